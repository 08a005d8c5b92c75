/*
 * Wraps one Context in a ThrowingCallable whose call() returns ProviderBridge.getAndroidId for it,
 * deferring the lookup until a caller runs call().
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextAndroidIdSupplier implements ThrowingCallable {
    private Context context;
    
    private ContextAndroidIdSupplier(final Context context) {
        this.context = context;
    }
    
    /**
     * Public factory; the constructor is private.
     */
    public static ContextAndroidIdSupplier create(final Context context) {
        return new ContextAndroidIdSupplier(context);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getAndroidId(this.context);
    }
}
