package com.baidu.security.util;

import android.content.Context;

import java.io.Closeable;

/**
 * 错误记录和安静关闭。
 */
public class ErrorReporter {
    public static void closeQuietly(Closeable closeable) {
        com.baidu.security.avp.api.c.FileUtils.closeQuietly(closeable);
    }

    public static void report(Throwable throwable) {
        // Only the throwable's toString is logged, with no stack trace, and only while
        // FeatureConfig.DEBUG is on.
        Logger2.log("AvpError", String.valueOf(throwable));
    }

    public static void report(Context context, String tag, String log) {
        Logger2.log(tag, log);
    }
}
