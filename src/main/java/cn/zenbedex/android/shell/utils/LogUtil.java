package cn.zenbedex.android.shell.utils;

import android.util.Log;

import cn.zenbedex.android.core.config.ClientConfig;

/**
 * SDK日志，仅在开启调试或日志时输出。
 */
public class LogUtil {
    private static final String TAG = "FMAgent";

    public static void info(String msg) {
        // Either flag turns output on. With both off, nothing is logged, errors included.
        if (ClientConfig.debugEnabled || ClientConfig.logEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void err(String msg) {
        if (ClientConfig.debugEnabled || ClientConfig.logEnabled) {
            Log.e(TAG, msg);
        }
    }
}
