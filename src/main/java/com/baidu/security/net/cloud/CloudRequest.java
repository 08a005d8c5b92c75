package com.baidu.security.net.cloud;

/**
 * 云请求：appkey、appsecret、时间戳和签名。
 */
public abstract class CloudRequest {
    private final String appKey;
    private final String appSecret;
    /**
     * Seconds since the epoch, fixed when the request object is created, not when it is sent.
     */
    private final long timestamp = System.currentTimeMillis() / 1000;

    public CloudRequest(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Recomputed on every call, and each subclass decides what goes into the signature.
     */
    public String getSign() {
        return computeSign();
    }

    public abstract String computeSign();
}
