package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderD implements ThrowingCallable {
    private final Context context;

    private ContextProviderD(Context context) {
        this.context = context;
    }

    static ContextProviderD create(Context context) {
        return new ContextProviderD(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectD(context);
    }
}
