package com.brirevia.ebap.mer.request.login;

/**
 * 版本查询请求
 */
public class VersionQueryRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * osType is free text. No fixed set of values is enforced here.
     */
    private String osType;

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
