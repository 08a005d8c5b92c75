/*
 * Request bean that adds one string field, adPst, to BaseRequestBean.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 广告
 */
public class AdvertisingRequest extends BaseRequestBean{
    private String adPst;

    public String getAdPst() {
        return adPst;
    }

    public void setAdPst(String adPst) {
        this.adPst = adPst;
    }
}
