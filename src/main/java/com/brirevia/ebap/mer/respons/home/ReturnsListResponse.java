package com.brirevia.ebap.mer.respons.home;

/**
 * 关联退款记录
 */
public class ReturnsListResponse implements java.io.Serializable {
    /**
     * This is a list element with no response code of its own, unlike the classes that extend
     * BaseRespondBean.
     */
    private String origRespSsn;
    private String origRespTm;
    /**
     * txnAmt and payAmt are separate strings. No relation between them is checked here.
     */
    private String txnAmt;
    private String payAmt;
    private String transDate;
    private String orderStatus;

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

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
