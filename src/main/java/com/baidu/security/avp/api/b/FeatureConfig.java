package com.baidu.security.avp.api.b;

import com.torvatec.ifm.core.util.PropertiesUtil;

/**
 * 杀毒 SDK 的开关和云服务域名（默认域名取自配置文件 http.server.avcloud.domain）。
 */
public class FeatureConfig {
    /**
     * Both Logger2 classes check this on every call. config.AppConfig.DEBUG copies it only once.
     */
    public static boolean DEBUG = false;
    public static final String DEFAULT_DOMAIN = PropertiesUtil.getSysProValue("http.server.avcloud.domain", "");
    /**
     * CloudUrls reads SERVER_DOMAIN on each call, so a change applies to later reports.
     */
    public static String SERVER_DOMAIN = DEFAULT_DOMAIN;
}
