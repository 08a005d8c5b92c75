package com.brirevia.ebap.mer.respons.bill;

/**
 * 日账单明细
 */
public class DayBillListResponse implements java.io.Serializable {
    /**
     * txnTime and txnDate are kept as separate strings, with no format enforced.
     */
    private String txnTime;
    /**
     * txnType and transType are two separate fields. Neither is derived from the other.
     */
    private String txnType;
    private String transType;
    /**
     * The amounts are strings. Nothing here parses them or checks that txnAmt, feeAmt, discountAmt
     * and inAcctAmt add up.
     */
    private String txnAmt;
    private String feeAmt;
    private String discountAmt;
    private String inAcctAmt;
    private String inAcctStat;
    private String txnDate;

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public String getInAcctAmt() {
        return inAcctAmt;
    }

    public void setInAcctAmt(String inAcctAmt) {
        this.inAcctAmt = inAcctAmt;
    }

    public String getInAcctStat() {
        return inAcctStat;
    }

    public void setInAcctStat(String inAcctStat) {
        this.inAcctStat = inAcctStat;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }
}
