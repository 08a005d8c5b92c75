/*
 * Request bean that adds six string fields to BaseRequestBean: an operation flag, the current and
 * new gesture passwords, a phone number, and visorTxnType and encryptCodeKey, which share their
 * names with the fields in LoginRequest.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 手势密码管理
 */
public class GestureManageRequest extends BaseRequestBean {
    /**
     * oprFlag is not checked against the other fields, so this class does not enforce which
     * passwords must be filled for a given flag.
     */
    private String oprFlag; //操作标志
    private String gesturePwd; //手势密码
    private String newGesturePwd; //新手势密码
    private String mobilePhone; //手机号
    private String visorTxnType; //SAM签名交易类型
    private String encryptCodeKey;
    public String getOprFlag() {
        return oprFlag;
    }

    public void setOprFlag(String oprFlag) {
        this.oprFlag = oprFlag;
    }

    public String getGesturePwd() {
        return gesturePwd;
    }

    public void setGesturePwd(String gesturePwd) {
        this.gesturePwd = gesturePwd;
    }

    public String getNewGesturePwd() {
        return newGesturePwd;
    }

    public void setNewGesturePwd(String newGesturePwd) {
        this.newGesturePwd = newGesturePwd;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getVisorTxnType() {
        return visorTxnType;
    }

    public void setVisorTxnType(String visorTxnType) {
        this.visorTxnType = visorTxnType;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }
}
