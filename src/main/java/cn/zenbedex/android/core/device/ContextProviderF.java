package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderF implements ThrowingCallable {
    private final Context context;

    private ContextProviderF(Context context) {
        this.context = context;
    }

    static ContextProviderF create(Context context) {
        return new ContextProviderF(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectF(context);
    }
}
