package com.lorvebex.sea;

/**
 * 应用配置文本的持有者。
 */
public class ConfigManager {
    public AppConfig config;

    public static class AppConfig {
        public String text;
    }

    public static class ConfigHolder {
        /**
         * This field is not final, so it can be replaced. Readers see a null config until one is
         * set.
         */
        public static ConfigManager manager = new ConfigManager();
    }
}
