package com.lorvebex.sea;

/**
 * 不在白名单内的访问域名。
 */
public class DangerUrlInfo extends BaseBean {
    /**
     * Carries the BaseBean device fields alongside the reported URL.
     */
    public String url;
}
