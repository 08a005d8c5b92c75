package com.baidu.security.net;

/**
 * 下载进度回调。
 */
public interface DownloadListener {
    /**
     * done counts the bytes written so far. total is the length given to saveToFile and may be 0
     * or negative when the length is unknown.
     */
    void onProgress(long done, long total);
}
