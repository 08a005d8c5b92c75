package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderG implements ThrowingCallable {
    private Context context;

    private ContextProviderG(Context context) {
        this.context = context;
    }

    public static ContextProviderG create(Context context) {
        return new ContextProviderG(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectG(context);
    }
}
