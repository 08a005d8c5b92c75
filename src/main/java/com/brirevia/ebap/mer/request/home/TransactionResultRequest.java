/*
 * Request bean with eleven independent string fields on top of BaseRequestBean, each exposed
 * through a plain getter and setter. No setter validates or converts its input, so a field stays
 * null until it is set and holds whatever string it was given.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 交易结果
 */
public class TransactionResultRequest extends BaseRequestBean {
    private String chlNo;
    private String origReqSsn;
    private String origRespSsn;
    /**
     * txnTypeNo and transType are separate fields, and setting one never changes the other, so a
     * caller must fill whichever one the receiving side reads.
     */
    private String txnTypeNo;
    private String userId;//柜员号
    private String mchtNo;//门店编号
    /**
     * tokenPayInfo is held as an opaque string, and this class neither parses nor checks it.
     */
    private String tokenPayInfo;
    private String mchtNat;
    /**
     * origRespTm is a String rather than a date type, so any format or ordering rule is left to
     * the caller.
     */
    private String origRespTm;
    private String transType;
    /**
     * dynamicFlag is a String rather than a boolean, so any value, including empty, is accepted as
     * it is.
     */
    private String dynamicFlag;



    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getChlNo() {
        return chlNo;
    }

    public void setChlNo(String chlNo) {
        this.chlNo = chlNo;
    }

    public String getOrigReqSsn() {
        return origReqSsn;
    }

    public void setOrigReqSsn(String origReqSsn) {
        this.origReqSsn = origReqSsn;
    }

    public String getOrigRespSsn() {
        return origRespSsn;
    }

    public void setOrigRespSsn(String origRespSsn) {
        this.origRespSsn = origRespSsn;
    }

    public String getTxnTypeNo() {
        return txnTypeNo;
    }

    public void setTxnTypeNo(String txnTypeNo) {
        this.txnTypeNo = txnTypeNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getTokenPayInfo() {
        return tokenPayInfo;
    }

    public void setTokenPayInfo(String tokenPayInfo) {
        this.tokenPayInfo = tokenPayInfo;
    }

    public String getMchtNat() {
        return mchtNat;
    }

    public void setMchtNat(String mchtNat) {
        this.mchtNat = mchtNat;
    }

    public String getOrigRespTm() {
        return origRespTm;
    }

    public void setOrigRespTm(String origRespTm) {
        this.origRespTm = origRespTm;
    }

    public String getDynamicFlag() {
        return dynamicFlag;
    }

    public void setDynamicFlag(String dynamicFlag) {
        this.dynamicFlag = dynamicFlag;
    }
}
