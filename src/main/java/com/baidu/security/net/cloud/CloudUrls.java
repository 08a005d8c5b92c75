package com.baidu.security.net.cloud;

import com.baidu.security.avp.api.b.FeatureConfig;

/**
 * 云上报地址，由服务域名（FeatureConfig.SERVER_DOMAIN）组成。
 */
public class CloudUrls {
    public static String getBaseUrl() {
        String domain = FeatureConfig.SERVER_DOMAIN;
        return (domain.startsWith("http") ? domain : "http://" + domain) + "/avp/relay";
    }
}
