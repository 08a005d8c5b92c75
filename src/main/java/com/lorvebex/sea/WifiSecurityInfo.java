package com.lorvebex.sea;

/**
 * Wi-Fi 安全信息：VPN、加密方式和安全等级。
 */
public class WifiSecurityInfo extends BaseBean {
    public boolean useVpn;
    public String securityName;
    /**
     * No range is checked here; the value is stored as given.
     */
    public int securityLevel;
}
