package cn.zenbedex.android.core.device;

import cn.zenbedex.android.config.ConfigHolder;
import cn.zenbedex.android.core.callback.ThrowingCallable;

final class ConfigProvider implements ThrowingCallable {
    private ConfigHolder config;

    private ConfigProvider(ConfigHolder config) {
        this.config = config;
    }

    public static ConfigProvider create(ConfigHolder config) {
        return new ConfigProvider(config);
    }

    @Override
    public Object call() throws Throwable {
        return DeviceCollector.collectWithConfig(config);
    }
}
