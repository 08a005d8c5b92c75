package com.brirevia.ebap.mer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件到指定目录，回调进度。
 */
public class DownloadNewVersion {

    public interface DownloadListener {
        void onProgress(int max, int increment);

        void onError(ErrorCode errorCode);

        void onSuccess(File file);
    }

    public enum ErrorCode {
        URL_ERROR, HTTP_ERROR, IO_ERROR
    }

    private final DownloadListener listener;
    private final String url;
    private final String dir;

    public DownloadNewVersion(DownloadListener listener, String url, String dir) {
        this.listener = listener;
        this.url = url;
        this.dir = dir;
    }

    /**
     * Each call starts a new thread that runs download(), so every listener callback arrives off
     * the main thread.
     */
    public void start2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    private void download() {
        HttpURLConnection conn;
        try {
            // Any failure to parse the URL or open the connection is reported as URL_ERROR, before
            // any request is sent.
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            listener.onError(ErrorCode.URL_ERROR);
            return;
        }
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onError(ErrorCode.HTTP_ERROR);
                return;
            }
            new File(dir).mkdirs();
            String name = new URL(url).getPath();
            // Keeps the last path segment; a URL ending in '/' leaves it empty, and the file is
            // then named "download".
            name = name.substring(name.lastIndexOf('/') + 1);
            File file = new File(dir, name.isEmpty() ? "download" : name);
            // This is -1 when the server sends no length. It is passed on as is, and the increment
            // is this chunk's byte count, not a running total.
            int max = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    listener.onProgress(max, n);
                }
            }
            listener.onSuccess(file);
        } catch (Exception e) {
            LogUtil2.error("下载失败：" + e.getMessage());
            listener.onError(ErrorCode.IO_ERROR);
        } finally {
            // Runs on every path after the connection opens, including the non-200 return.
            conn.disconnect();
        }
    }
}
