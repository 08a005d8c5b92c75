/*
 * Request bean that adds two independent string fields, osType and paramKey, to BaseRequestBean,
 * each with a plain getter and setter.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * Description 查询新版信息
 */

public class NewAppDataRequest extends BaseRequestBean {
    private String osType;
    private String paramKey;

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }
}
