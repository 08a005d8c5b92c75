/*
 * Request bean that adds three string fields to BaseRequestBean: staffPhone, plus authInfo and
 * smsCode, which share their names with the fields in MerchantApplicationRequest. None of them is
 * validated.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 商户申请进度查询
 */
public class SchuduleRequest extends BaseRequestBean {

    private String staffPhone;
    private String authInfo;
    private String smsCode;


    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
