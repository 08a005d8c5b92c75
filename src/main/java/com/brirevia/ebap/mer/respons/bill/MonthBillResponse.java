package com.brirevia.ebap.mer.respons.bill;

/**
 * 月账单
 */
public class MonthBillResponse implements java.io.Serializable {
    /**
     * This is one month row. txnTime and inAcctAmt are strings and are not parsed here.
     */
    private String txnTime;
    private String inAcctAmt;

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public String getInAcctAmt() {
        return inAcctAmt;
    }

    public void setInAcctAmt(String inAcctAmt) {
        this.inAcctAmt = inAcctAmt;
    }
}
