/*
 * Status record for one merchant number, extending BaseRespondBean and adding number, state, code
 * and a time value with plain accessors.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

/**
 * 描述 微信实名认证状态
 */

public class WXRealNameResponse extends BaseRespondBean {
    private String tpamPagyMchtNo;//微信商户号
    private String authState;//认证状态
    private String authCode;//错误码
    /**
     * Primitive long, so an unset time reads 0 rather than null; this class fixes neither its unit
     * nor its epoch.
     */
    private long authTime;//认证时间
    public String getTpamPagyMchtNo() {
        return tpamPagyMchtNo;
    }

    public void setTpamPagyMchtNo(String tpamPagyMchtNo) {
        this.tpamPagyMchtNo = tpamPagyMchtNo;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }
}
