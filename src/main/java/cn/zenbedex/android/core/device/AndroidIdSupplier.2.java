package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class AndroidIdSupplier implements ThrowingCallable {
    private Context context;
    
    private AndroidIdSupplier(final Context context) {
        this.context = context;
    }
    
    public static AndroidIdSupplier create(final Context context) {
        return new AndroidIdSupplier(context);
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getAndroidId(this.context);
    }
}
