/*
 * Request bean that adds ten string fields to BaseRequestBean: merchant details (mchtNature,
 * mchtName, areaNo, mchtAddr, blNo), applicant details (apptName, certNo, apptPhone) and an SMS
 * check pair (authInfo, smsCode). Every accessor is a plain get or set with no validation, so
 * required-field, format and length rules must be enforced by the caller or the receiving side.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 商户申请
 */
public class MerchantApplicationRequest extends BaseRequestBean {


    private String mchtNature;
    private String mchtName;
    /**
     * areaNo is a free string, and nothing here ties it to a level or a parent area.
     */
    private String areaNo;
    private String mchtAddr;
    private String apptName;
    private String certNo;
    private String apptPhone;
    private String blNo;
    /**
     * authInfo and smsCode have the same names and types as the fields in SchuduleRequest, so code
     * that fills one request can fill the other in the same way.
     */
    private String authInfo;
    private String smsCode;

    public String getMchtNature() {
        return mchtNature;
    }

    public void setMchtNature(String mchtNature) {
        this.mchtNature = mchtNature;
    }

    public String getMchtName() {
        return mchtName;
    }

    public void setMchtName(String mchtName) {
        this.mchtName = mchtName;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getMchtAddr() {
        return mchtAddr;
    }

    public void setMchtAddr(String mchtAddr) {
        this.mchtAddr = mchtAddr;
    }

    public String getApptName() {
        return apptName;
    }

    public void setApptName(String apptName) {
        this.apptName = apptName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getApptPhone() {
        return apptPhone;
    }

    public void setApptPhone(String apptPhone) {
        this.apptPhone = apptPhone;
    }

    public String getBlNo() {
        return blNo;
    }

    public void setBlNo(String blNo) {
        this.blNo = blNo;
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
