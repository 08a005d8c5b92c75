/*
 * A stateless shared instance whose call returns ProviderFactory.fallbackId(), for use wherever a
 * ThrowingCallable is expected.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class FallbackIdSupplier  implements ThrowingCallable {
    private static FallbackIdSupplier instance = new FallbackIdSupplier();

    static FallbackIdSupplier getInstance() {
        return instance;
    }

    @Override
    public Object call() {
        return ProviderFactory.fallbackId();
    }
}
