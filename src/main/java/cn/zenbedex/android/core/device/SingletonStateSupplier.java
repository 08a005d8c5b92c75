package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * One shared instance, created at class load and handed out by getInstance, whose call() returns
 * ProviderBridge.getSingletonState().
 */
final class SingletonStateSupplier implements ThrowingCallable {
    private static SingletonStateSupplier instance;
    
    static SingletonStateSupplier getInstance() {
        return SingletonStateSupplier.instance;
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getSingletonState();
    }
    
    static {
        SingletonStateSupplier.instance = new SingletonStateSupplier();
    }
}
