/*
 * Wraps a Context in a ThrowingCallable that runs ProviderBridge.getContextId for it when call()
 * is invoked.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ContextIdSupplier implements ThrowingCallable {
    private final Context context;
    
    private ContextIdSupplier(final Context context) {
        this.context = context;
    }
    
    /**
     * Package-private factory; the constructor is private.
     */
    static ContextIdSupplier create(final Context context) {
        return new ContextIdSupplier(context);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getContextId(this.context);
    }
}
