package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderB implements ThrowingCallable {
    private Context context;

    private ContextProviderB(Context context) {
        this.context = context;
    }

    public static ContextProviderB create(Context context) {
        return new ContextProviderB(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectB(context);
    }
}
