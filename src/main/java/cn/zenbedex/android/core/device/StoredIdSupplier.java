/*
 * A callable that keeps a context so that ProviderFactory.storedId can read the stored ID later.
 * Each invocation performs that read again.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class StoredIdSupplier implements ThrowingCallable {
    private Context context;

    private StoredIdSupplier(Context paramContext) {
        this.context = paramContext;
    }

    public static StoredIdSupplier of(Context paramContext) {
        return new StoredIdSupplier(paramContext);
    }

    @Override
    public Object call() {
        return ProviderFactory.storedId(this.context);
    }
}
