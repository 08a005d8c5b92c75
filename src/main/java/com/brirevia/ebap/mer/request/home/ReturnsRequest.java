/*
 * Describes a refund against an earlier transaction. Four orig fields point back to the original
 * request and response. The rest give the refund amount, currency, notify URL, type, merchant,
 * user, channel and remark. The class sits on the BaseRequestBean envelope: an inherited fill
 * method supplies this request's own serial and time, and setters copy in the original values.
 * toString prints only the fields declared here.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.io.Serializable;

public class ReturnsRequest extends BaseRequestBean implements Serializable {

    /**
     * Holds the earlier request's serial and time, not this one's; the inherited reqSsn and reqTm
     * are overwritten on every fill call.
     */
    private String origReqSsn; //原请求序列号
    private String origReqTm; //原请求时间
    private String origRespSsn; //原应答序列号
    private String origRespTm; //原访问时间
    /**
     * Kept as text, and nothing here compares it with the original transaction's amount.
     */
    private String txnAmt; //交易金额(退货金额)
    private String txnCcyType; //交易币种
    private String backEndUrl; //后台通知URL
    private String txnTypeNo; //交易类型
    private String mchtNo; //商户编号
    private String userName; //用户
    /**
     * Separate from the inherited reqChnl, which the fill methods set themselves; only the caller
     * sets this field.
     */
    private String chlNo; //请求渠道代码
    /**
     * Separate from the inherited userNo, which the fill methods read from preferences.
     */
    private String userId; //客户
    private String orderRemark; //订单备注
    private String blackbox;
    private String systemtype;

    public String getOrigReqSsn() {
        return origReqSsn;
    }

    public void setOrigReqSsn(String origReqSsn) {
        this.origReqSsn = origReqSsn;
    }

    public String getOrigReqTm() {
        return origReqTm;
    }

    public void setOrigReqTm(String origReqTm) {
        this.origReqTm = origReqTm;
    }

    public String getOrigRespSsn() {
        return origRespSsn;
    }

    public void setOrigRespSsn(String origRespSsn) {
        this.origRespSsn = origRespSsn;
    }

    public String getOrigRespTm() {
        return origRespTm;
    }

    public void setOrigRespTm(String origRespTm) {
        this.origRespTm = origRespTm;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getTxnCcyType() {
        return txnCcyType;
    }

    public void setTxnCcyType(String txnCcyType) {
        this.txnCcyType = txnCcyType;
    }

    public String getBackEndUrl() {
        return backEndUrl;
    }

    public void setBackEndUrl(String backEndUrl) {
        this.backEndUrl = backEndUrl;
    }

    public String getTxnTypeNo() {
        return txnTypeNo;
    }

    public void setTxnTypeNo(String txnTypeNo) {
        this.txnTypeNo = txnTypeNo;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChlNo() {
        return chlNo;
    }

    public void setChlNo(String chlNo) {
        this.chlNo = chlNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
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
     * Leaves out the inherited envelope, so reqSsn and the other header fields do not appear in
     * this output. Unset fields print as null.
     */
    @Override
    public String toString() {
        return "ReturnsRequest{" +
                "origReqSsn='" + origReqSsn + '\'' +
                ", origReqTm='" + origReqTm + '\'' +
                ", origRespSsn='" + origRespSsn + '\'' +
                ", origRespTm='" + origRespTm + '\'' +
                ", txnAmt='" + txnAmt + '\'' +
                ", txnCcyType='" + txnCcyType + '\'' +
                ", backEndUrl='" + backEndUrl + '\'' +
                ", txnTypeNo='" + txnTypeNo + '\'' +
                ", mchtNo='" + mchtNo + '\'' +
                ", userName='" + userName + '\'' +
                ", chlNo='" + chlNo + '\'' +
                ", userId='" + userId + '\'' +
                ", orderRemark='" + orderRemark + '\'' +
                ", blackbox='" + blackbox + '\'' +
                ", systemtype='" + systemtype + '\'' +
                '}';
    }
}
