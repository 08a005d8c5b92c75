package com.baidu.security.avp.api.model;

/**
 * 系统漏洞风险。
 */
public class AvpVulnRisk {
    public String name;
    /**
     * Public fields with no checks; level is 0 until set.
     */
    public int level;
}
