package com.lorvebex.sea;

import android.content.Context;

/**
 * 一个 Hook 的安装者：持有 Hook 表（newWrapper）和开关。
 */
public abstract class ServiceHookBase {
    public final Context context;
    public boolean enabled;
    public final Interceptor interceptor;

    public ServiceHookBase(Context context) {
        this.context = context;
        // Calls the abstract newWrapper from the constructor, so subclass fields are not yet set
        // when it runs.
        this.interceptor = newWrapper();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract Interceptor newWrapper();

    public abstract void install(ClassLoader loader);
}
