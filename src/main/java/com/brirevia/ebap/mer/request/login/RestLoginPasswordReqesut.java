package com.brirevia.ebap.mer.request.login;

/**
 * 找回/重置登录密码请求
 */
public class RestLoginPasswordReqesut extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * All fields are plain strings with no validation done in this bean.
     */
    private String staffPhone;
    private String certType;
    private String certNo;
    private String smsCode;
    /**
     * loginPwd is stored exactly as passed to the setter. This bean does no hashing or encryption
     * of its own.
     */
    private String loginPwd;
    /**
     * encryptCodeKey is held beside the password as another plain string. Nothing here ties the
     * two together.
     */
    private String encryptCodeKey;
    private String visorTxnType;

    public String getStaffPhone() {
        return staffPhone;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }

    public String getVisorTxnType() {
        return visorTxnType;
    }

    public void setVisorTxnType(String visorTxnType) {
        this.visorTxnType = visorTxnType;
    }
}
