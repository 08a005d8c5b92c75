package com.baidu.security.net.proxy;

/**
 * 代理主机和端口；主机为 null 表示不用代理。
 */
public class ProxyInfo {
    private final String host;
    private final int port;

    /**
     * port is -1 when none is configured.
     */
    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
