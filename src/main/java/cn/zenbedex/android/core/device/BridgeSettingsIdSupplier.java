/*
 * Wraps one Context in a ThrowingCallable whose call() returns ProviderBridge.getSettingsId for
 * that Context, so the lookup can be built now and run later.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class BridgeSettingsIdSupplier implements ThrowingCallable {
    private final Context context;
    
    private BridgeSettingsIdSupplier(final Context context) {
        this.context = context;
    }
    
    /**
     * The only way to build one, since the constructor is private.
     */
    static BridgeSettingsIdSupplier create(final Context context) {
        return new BridgeSettingsIdSupplier(context);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getSettingsId(this.context);
    }
}
