package com.brirevia.ebap.mer.bean.request.szmoney;

/**
 * 参数查询请求
 */
public class WalletDetaRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * Names the parameter to query; no value is checked here.
     */
    private String paramKey;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }
}
