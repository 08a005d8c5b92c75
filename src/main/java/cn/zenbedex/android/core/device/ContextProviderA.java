package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderA implements ThrowingCallable {
    private Context context;

    private ContextProviderA(Context context) {
        this.context = context;
    }

    public static ContextProviderA create(Context context) {
        return new ContextProviderA(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectA(context);
    }
}
