package com.brirevia.ebap.mer.request.mine;

/**
 * 登录密码校验请求
 */
public class PasswordVerificationRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    private String mobilePhone;
    /**
     * pwdType is free text. The bean does not restrict it to any set of values.
     */
    private String pwdType;
    /**
     * userPwd and encryptCodeKey are stored as passed. This bean transforms neither of them.
     */
    private String userPwd;
    private String encryptCodeKey;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }
}
