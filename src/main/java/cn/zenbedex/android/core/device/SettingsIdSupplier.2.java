package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class SettingsIdSupplier implements ThrowingCallable {
    private final Context context;
    
    private SettingsIdSupplier(final Context context) {
        this.context = context;
    }
    
    static SettingsIdSupplier create(final Context context) {
        return new SettingsIdSupplier(context);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getSettingsId(this.context);
    }
}
