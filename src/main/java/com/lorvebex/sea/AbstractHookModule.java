package com.lorvebex.sea;

import android.content.Context;

/**
 * 一组方法 Hook 的模块。
 */
public abstract class AbstractHookModule extends Interceptor {
    /**
     * Only passes the context to Interceptor.
     */
    public AbstractHookModule(Context context) {
        super(context);
    }
}
