/*
 * Works out the exact byte length of a multipart/form-data body made of one optional text field
 * and any number of files. The length is built from the same pieces the body contains: a boundary
 * line, a Content-Disposition header, a Content-Type header, the content, and a CRLF between each.
 * The boundary token comes from getBondaryRandom, is wrapped with dashes by getBoundary, and must
 * be the same token used to write the body. Otherwise the computed Content-Length will not match.
 * Strings are measured in the platform default charset.
 */
package com.torvatec.ifm.core.client;

import com.torvatec.ifm.core.util.FmConstances;
import com.torvatec.ifm.core.util.FmUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.util.UUID;

/**
 * 说明：文件上传报文拼接
 *
 */
public class HttpClientUtil {


    /**
     * Asks the file channel for the size. If the file cannot be opened, it falls back to
     * File.length(), and the finally block closes the stream and channel, ignoring any close
     * error.
     */
    public static long getFileLength(File file) {
        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            fis = new FileInputStream(file);
            fc = fis.getChannel();
            return fc.size();
        } catch (Exception e) {
            // 无法通过通道读取时退回到 File.length()
            return file.length();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fc != null) {
                    fc.close();
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * The byte count of one line break, added wherever the body has a CRLF.
     */
    private static int crlfLength = FmConstances.CRLF.length;
    private static String boundarySign = "-";

    /**
     * A UUID without hyphens: 32 lowercase hex characters.
     */
    public static String getBondaryRandom() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }

    /**
     * Puts 29 dashes in front of the token, and two more after it for the closing line. For a
     * 32-character UUID token, the result is 61 characters, or 63 for the closing line.
     */
    public static String getBoundary(boolean endsign, String boundary) {
        StringBuffer str = new StringBuffer();
        for (int i = 1; i <= 29; i++) {
            str.append(boundarySign);
        }
        str.append(boundary);
        if (endsign) {
            for (int i = 1; i <= 2; i++) {
                str.append(boundarySign);
            }

        }
        return str.toString();
    }

    /**
     * 内容描述
     */
    public static String getContentDisposition(String name, String filename, String boundary) {
        StringBuffer str = new StringBuffer();
        str.append("Content-Disposition");
        str.append(":");
        str.append("form-data; ");
        str.append("name=\"" + name + "\"");
        // The filename part is added only when the name has non-whitespace text, so text fields
        // carry only name="…".
        if (filename != null && filename.trim().length() > 0) {
            str.append("; filename=\"" + filename + "\"");
        }
        return str.toString();
    }

    /**
     * 内容格式描述
     */
    public static String getFromContentType(String contentType) {
        return "Content-Type:" + contentType;
    }

    /**
     * Byte length in the default charset; null counts as 0.
     */
    public static int getContentLength(String body) {
        if (body == null) {
            return 0;
        }
        return body.getBytes().length;
    }

    /**
     * 获取http的ContentLength字段长度
     */
    public static int getContentLength(String name, String value, String boundary, String[] path) {
        File[] files = null;
        if (path != null && path.length > 0) {
            files = new File[path.length];
            for (int i = 0; i < path.length; i++) {
                files[i] = new File(path[i]);
            }
        }
        return getContentLength(name, value, boundary, files);
    }

    /**
     * 获取http的ContentLength字段
     */
    public static int getContentLength(String formFieldName, String formFieldValue, String boundary, File[] files) {
        // The total is opening boundary, CRLF, disposition, CRLF, type, CRLF, CRLF, content, CRLF
        // for the field and again for each file, then the closing boundary and CRLF. A blank field
        // name skips the field part.
        int contentLength = 0;
        String boundaryStr = getBoundary(false, boundary);


        if (FmUtil.isNotBlank(formFieldName)) {
            contentLength = boundaryStr.getBytes().length;
            contentLength += crlfLength;
            contentLength += getContentDisposition(formFieldName, null, boundaryStr).getBytes().length;
            contentLength += crlfLength;
            contentLength += getFromContentType("application/plain").getBytes().length;
            contentLength += crlfLength;
            contentLength += crlfLength;

            if (formFieldValue != null && formFieldValue.length() > 0) {
                contentLength += formFieldValue.getBytes().length;
            } else {
                contentLength += crlfLength;
            }

            contentLength += crlfLength;
        }
        if (files != null && files.length > 0) {
            int i = 0;
            for (File file : files) {
                contentLength += boundaryStr.getBytes().length;
                contentLength += crlfLength;
                // File parts are named file0, file1, … in array order, so the writer must use the
                // same names.
                contentLength += getContentDisposition("file" + i, file.getName(), boundaryStr).getBytes().length;
                contentLength += crlfLength;
                contentLength += getFromContentType("application/octet-stream").getBytes().length;
                contentLength += crlfLength;
                contentLength += crlfLength;
                // Size from getFileLength, narrowed to int.
                contentLength += (int) getFileLength(file);
                contentLength += crlfLength;
                i++;
            }
        }
        contentLength += getBoundary(true, boundary).getBytes().length;
        contentLength += crlfLength;
        return contentLength;
    }


}
