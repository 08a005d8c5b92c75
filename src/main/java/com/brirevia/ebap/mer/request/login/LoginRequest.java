/*
 * Request bean that adds eight string fields to BaseRequestBean: login credentials (loginNo,
 * pwdType, userPwd) and the results of a risk check (visorTxnType, finalDecision, finalDealType,
 * visorRespSsn), plus encryptCodeKey. The accessors only store and return values, with no checks.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 登录
 */
public class LoginRequest extends BaseRequestBean {
    private String loginNo;
    /**
     * pwdType and userPwd are stored independently, and nothing here checks that they agree with
     * each other.
     */
    private String pwdType;
    private String userPwd;
    //SAM签名
    private String visorTxnType;
    //决策结果
    private String finalDecision;
    //风险处置
    private String finalDealType;
    /**
     * visorRespSsn is set only through its setter, and nothing in this class derives it from the
     * other risk fields.
     */
    private String visorRespSsn;
    /**
     * encryptCodeKey also appears with the same name in GestureManageRequest, and in both classes
     * it is a plain string.
     */
    private String encryptCodeKey;

    public String getLoginNo() {
        return loginNo;
    }

    public void setLoginNo(String loginNo) {
        this.loginNo = loginNo;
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

    public String getVisorTxnType() {
        return visorTxnType;
    }

    public void setVisorTxnType(String visorTxnType) {
        this.visorTxnType = visorTxnType;
    }

    public String getFinalDecision() {
        return finalDecision;
    }

    public void setFinalDecision(String finalDecision) {
        this.finalDecision = finalDecision;
    }

    public String getFinalDealType() {
        return finalDealType;
    }

    public void setFinalDealType(String finalDealType) {
        this.finalDealType = finalDealType;
    }

    public String getVisorRespSsn() {
        return visorRespSsn;
    }

    public void setVisorRespSsn(String visorRespSsn) {
        this.visorRespSsn = visorRespSsn;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }
}
