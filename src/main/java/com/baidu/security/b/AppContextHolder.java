package com.baidu.security.b;

import android.content.Context;

/**
 * 杀毒组件使用的应用 Context。
 */
public class AppContextHolder {
    private static Context context;

    public static void setContext(Context ctx) {
        // Only the application context is kept, so this static field does not hold an Activity.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
