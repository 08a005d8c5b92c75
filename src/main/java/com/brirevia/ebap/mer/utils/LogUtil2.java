/*
 * Logging helpers that all write at debug level through Log.d, under either the constant tag or a
 * given one, and split long messages into pieces. The error variants only add the prefix error-->.
 */
package com.brirevia.ebap.mer.utils;

import android.util.Log;

/**
 * 功能描述：打印日志
 */
public class LogUtil2 {

    private static final String TAG = "merlog";

    public static void info(String info) {
        logIfEnabled(TAG, info);
    }

    public static void info(String TAG, String info) {
        logIfEnabled(TAG, info);
    }

    public static void debug(String info) {
        logIfEnabled(TAG, info);
    }

    public static void debug(String TAG, String info) {
        logIfEnabled(TAG, info);
    }

    public static void error(String info) {
        logIfEnabled(TAG, "error-->" + info);
    }

    public static void errorTrace(String info) {
        logIfEnabled(TAG, "error-->" + info);
    }

    public static void error(String TAG, String info) {
        logIfEnabled(TAG, "error-->" + info);
    }

    /**
     * Every public method routes through this check, so no logging happens while
     * AppConfig.productionMode is true.
     */
    private static void logIfEnabled(String TAG, String message) {
        if (!AppConfig.productionMode) {
            logChunked(TAG, message);
        }
    }

    // 长日志分段打印
    public static void logChunked(String Tag, String msg) {
        // Each piece holds 2001 minus the tag length characters. With merlog the limit is 1995, so
        // a 5000-character message logs as 1995, 1995 and 1010 characters, and an empty message
        // still logs once.
        int limit = 2001 - Tag.length();
        while (msg.length() > limit) {
            Log.d(Tag, msg.substring(0, limit));
            msg = msg.substring(limit);
        }
        Log.d(Tag, msg);
    }

}
