package com.bridalix.drisk;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * 读取小文本文件（如 /proc 下的文件）；读不到时返回 ""。
 */
public class ProcFile {
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // NUL bytes become spaces, so /proc/<pid>/cmdline reads as space-separated arguments.
            return out.toString("UTF-8").replace('\0', ' ');
        } catch (Exception e) {
            // A missing file or lack of permission gives "", the same result as an empty file.
            return "";
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
