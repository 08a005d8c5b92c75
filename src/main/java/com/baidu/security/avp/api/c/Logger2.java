package com.baidu.security.avp.api.c;

import android.util.Log;

import com.baidu.security.avp.api.b.FeatureConfig;

/**
 * 杀毒 SDK 载入过程的日志（DEBUG 时输出）。
 */
public class Logger2 {
    public static void log(String tag, String msg) {
        // Logs at debug level only, and only while FeatureConfig.DEBUG is on at call time.
        if (FeatureConfig.DEBUG) Log.d(tag, msg);
    }
}
