package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * A callable that holds a context and passes it to ProviderFactory.fromSettings on each call.
 * Nothing is read until the caller invokes it.
 */
final class SettingsSupplier  implements ThrowingCallable {
    private final Context context;

    private SettingsSupplier(Context paramContext) {
        this.context = paramContext;
    }

    static SettingsSupplier of(Context paramContext) {
        return new SettingsSupplier(paramContext);
    }

    @Override
    public Object call() {
        return ProviderFactory.fromSettings(this.context);
    }
}
