/*
 * Carries a payment that sends a scanned pay string together with an amount. tokenPayInfo holds
 * the string, and the other fields give amount, activity amount, currency, type, channel,
 * merchant, user and description. It rides on the BaseRequestBean envelope and has no logic beyond
 * accessors and toString.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.io.Serializable;

public class SweptRequest extends BaseRequestBean implements Serializable {

    /**
     * txnAmt and activeAmt are both strings; nothing here relates one to the other or checks their
     * format.
     */
    private String txnAmt; //交易金额
    /**
     * toString prints this value in full along with the other fields.
     */
    private String tokenPayInfo; //扫码支付串
    private String txnTypeNo; //交易类型
    /**
     * Separate from the inherited reqChnl, which the fill methods set to their own value.
     */
    private String chlNo; //请求渠道代码
    private String mchtNo; //商户编号
    private String activeAmt;//活动金额
    private String txnCcyType;//币种
    private String txnDesc;//交易描述
    /**
     * Separate from the inherited userNo, which the fill methods read from preferences.
     */
    private String userId;
    private String userName;
    private String blackbox;
    private String systemtype;

    public String getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getTxnTypeNo() {
        return txnTypeNo;
    }

    public void setTxnTypeNo(String txnTypeNo) {
        this.txnTypeNo = txnTypeNo;
    }

    public String getChlNo() {
        return chlNo;
    }

    public void setChlNo(String chlNo) {
        this.chlNo = chlNo;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getTxnCcyType() {
        return txnCcyType;
    }

    public void setTxnCcyType(String txnCcyType) {
        this.txnCcyType = txnCcyType;
    }

    public String getTokenPayInfo() {
        return tokenPayInfo;
    }

    public void setTokenPayInfo(String tokenPayInfo) {
        this.tokenPayInfo = tokenPayInfo;
    }

    public String getTxnDesc() {
        return txnDesc;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getActiveAmt() {
        return activeAmt;
    }

    public void setActiveAmt(String activeAmt) {
        this.activeAmt = activeAmt;
    }

    public String getBlackbox() {
        return blackbox;
    }

    public void setBlackbox(String blackbox) {
        this.blackbox = blackbox;
    }

    public String getSystemtype() {
        return systemtype;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    /**
     * Lists only the fields declared in this class; inherited envelope fields such as reqSsn and
     * tokenId are left out.
     */
    @Override
    public String toString() {
        return "SweptRequest{" +
                "txnAmt='" + txnAmt + '\'' +
                ", tokenPayInfo='" + tokenPayInfo + '\'' +
                ", txnTypeNo='" + txnTypeNo + '\'' +
                ", chlNo='" + chlNo + '\'' +
                ", mchtNo='" + mchtNo + '\'' +
                ", activeAmt='" + activeAmt + '\'' +
                ", txnCcyType='" + txnCcyType + '\'' +
                ", txnDesc='" + txnDesc + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", blackbox='" + blackbox + '\'' +
                ", systemtype='" + systemtype + '\'' +
                '}';
    }
}
