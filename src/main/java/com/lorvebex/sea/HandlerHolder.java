package com.lorvebex.sea;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK 自己的工作线程上的 Handler。
 */
public class HandlerHolder {
    private static Handler handler;

    public static synchronized Handler get() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("wxgz-worker");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
