package com.lorvebex.sea;

/**
 * 系统代理的主机和端口。
 */
public class ProxyInfo extends BaseBean {
    public String host;
    /**
     * The port is kept as a string; callers parse it if they need a number.
     */
    public String port;
}
