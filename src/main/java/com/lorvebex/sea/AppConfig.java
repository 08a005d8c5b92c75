package com.lorvebex.sea;

/**
 * 崩溃日志目录（channel），由 WxgzHellper.init 设置；为 null 时不发送。
 */
public class AppConfig {
    /**
     * Absolute path of files/wxgz_crash once init has run, and null before that.
     */
    public static String channel;
}
