package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

/**
 * One shared instance, created when the class loads, is returned by getInstance. Its call()
 * returns ProviderBridge.getSingletonInfo().
 */
final class SingletonInfoSupplier implements ThrowingCallable {
    private static SingletonInfoSupplier instance;
    
    static SingletonInfoSupplier getInstance() {
        return SingletonInfoSupplier.instance;
    }
    
    @Override
    public Object call() {
        return ProviderBridge.getSingletonInfo();
    }
    
    static {
        SingletonInfoSupplier.instance = new SingletonInfoSupplier();
    }
}
