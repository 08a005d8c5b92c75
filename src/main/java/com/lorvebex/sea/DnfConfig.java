package com.lorvebex.sea;

/**
 * Dnf 配置，由 WxgzSdk.setDnf 写入。
 */
public class DnfConfig {
    public static String dnf = "";
}
