package com.lorvebex.sea;

import android.content.Context;

/**
 * 系统服务接口的 Hook 提供者（同 BaseServiceProvider）。
 */
public abstract class ServiceProvider extends BaseServiceProvider {
    /**
     * Adds nothing; all behaviour comes from BaseServiceProvider, given the same context.
     */
    public ServiceProvider(Context context) {
        super(context);
    }
}
