package com.baidu.security.util;

import android.util.Log;

import com.baidu.security.avp.api.b.FeatureConfig;

/**
 * 杀毒组件的日志（DEBUG 时输出）。
 */
public class Logger2 {
    public static void log(String tag, String msg) {
        if (FeatureConfig.DEBUG) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        // Same as log. All three methods depend on FeatureConfig.DEBUG at call time.
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (FeatureConfig.DEBUG) Log.i(tag, msg);
    }
}
