package com.baidu.security.config;

import com.baidu.security.avp.api.b.FeatureConfig;

/**
 * 云上报的日志标签和调试开关。
 */
public class AppConfig {
    public static final String LOG_TAG = "AvpRelay";
    /**
     * Copied once at class load, so setting FeatureConfig.DEBUG afterwards does not change it.
     */
    public static boolean DEBUG = FeatureConfig.DEBUG;
}
