package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.callback.ThrowingCallable;

final class SingletonProvider implements ThrowingCallable {
    private static SingletonProvider instance = new SingletonProvider();

    static SingletonProvider getInstance() {
        return instance;
    }

    @Override
    public Object call() throws Throwable {
        return DeviceCollector.collectWithoutContext();
    }
}
