/*
 * A stateless shared instance that, when called, returns the Android ID from ProviderFactory.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class AndroidIdSupplier implements ThrowingCallable {
    private static AndroidIdSupplier instance = new AndroidIdSupplier();

    static AndroidIdSupplier getInstance() {
        return instance;
    }

    @Override
    public Object call() {
        return ProviderFactory.androidId();
    }
}
