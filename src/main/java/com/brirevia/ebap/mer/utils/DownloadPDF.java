package com.brirevia.ebap.mer.utils;

/**
 * 下载协议文件（与 DownloadNewVersion 相同）
 */
public class DownloadPDF extends DownloadNewVersion {

    public DownloadPDF(DownloadListener listener, String url, String dir) {
        super(listener, url, dir);
    }

    /**
     * Same as start2(): downloads on a new background thread.
     */
    public void start3() {
        start2();
    }
}
