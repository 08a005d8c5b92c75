package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderC implements ThrowingCallable {
    private final Context context;

    private ContextProviderC(Context context) {
        this.context = context;
    }

    static ContextProviderC create(Context context) {
        return new ContextProviderC(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectC(context);
    }
}
