package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextProviderE implements ThrowingCallable {
    private Context context;

    private ContextProviderE(Context context) {
        this.context = context;
    }

    public static ContextProviderE create(Context context) {
        return new ContextProviderE(context);
    }

    @Override
    public Object call() {
        return DeviceCollector.collectE(context);
    }
}
