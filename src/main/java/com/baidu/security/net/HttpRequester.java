package com.baidu.security.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.security.net.proxy.ProxyInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * HttpClient 的辅助：系统代理、User-Agent、读取回复正文和保存下载文件。
 */
public class HttpRequester {
    /**
     * 系统 HTTP 代理；没有时主机为 null。
     */
    public static ProxyInfo getProxy(Context context) {
        // Reads only the JVM properties http.proxyHost and http.proxyPort.
        String host = System.getProperty("http.proxyHost");
        int port = -1;
        try {
            // A missing or non-numeric port gives -1, even when a host is set.
            port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
        } catch (NumberFormatException ignored) {
        }
        return new ProxyInfo(TextUtils.isEmpty(host) ? null : host, port);
    }

    public static String getUserAgent(Context context) {
        return "AvpSdk (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * 读取正文（gzip 时先解压）；读取失败时返回 null。
     */
    public static String readString(InputStream in, boolean gzip) {
        try {
            // With gzip true, a body that is not gzip fails here and the method returns null.
            InputStream source = gzip ? new GZIPInputStream(in) : in;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) > 0) out.write(buffer, 0, n);
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 写入文件；长度已知而读到的字节不足时为网络错误。
     */
    public static boolean saveToFile(InputStream in, File file, int len, DownloadListener listener)
            throws NetworkErrorException, IOException {
        // An existing file at this path is overwritten.
        OutputStream out = new FileOutputStream(file);
        long done = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Reports progress after every chunk, so at most one call per 8192 bytes.
                if (listener != null) listener.onProgress(done, len);
            }
        } finally {
            // The file is closed even when reading throws.
            out.close();
        }
        // len <= 0 means the length is unknown, so no check is made. For example, len 1000 with
        // 600 bytes read throws "incomplete download 600/1000" after the 600 bytes are written.
        if (len > 0 && done < len) throw new NetworkErrorException("incomplete download " + done + "/" + len);
        return true;
    }
}
