package com.brirevia.ebap.mer.request.mine;

/**
 * 修改登录密码请求
 */
public class UpdateLoginPasswordRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * oldPwd and newPwd are stored as given. Nothing here compares them or checks that they
     * differ.
     */
    private String oldPwd;
    private String newPwd;
    private String encryptCodeKey;

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getEncryptCodeKey() {
        return encryptCodeKey;
    }

    public void setEncryptCodeKey(String encryptCodeKey) {
        this.encryptCodeKey = encryptCodeKey;
    }
}
