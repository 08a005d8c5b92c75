package cn.zenbedex.android.shell.settings;

import cn.zenbedex.android.shell.FMAgent;

/**
 * SDK的默认配置（未配置的地址为null）。
 */
public class Constants {
    public static final String VERSION = "3.6.0";
    public static final String DEFAULT_ENV_TYPE = FMAgent.ENV_PRODUCTION;
    /**
     * Null here means no address, partner code, domain or app name until one is configured.
     */
    public static final String DEFAULT_DOUBLE_URL = null;
    public static final String DEFAULT_PROXY_URL = null;
    public static final String DEFAULT_CUSTOM_URL = null;
    public static final String DEFAULT_PARTNER_CODE = null;
    public static final String DEFAULT_DOMAIN = null;
    public static final String DEFAULT_APPNAME = null;
}
