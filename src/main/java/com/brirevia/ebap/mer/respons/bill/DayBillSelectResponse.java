/*
 * Holds the totals and the per-day rows of a daily bill query, on top of whatever BaseRespondBean
 * carries. It is a plain bean: each field is written and read only through its matching accessor,
 * with no checks, defaults or derived values, so a field stays null until its setter is called.
 * Most money fields are Strings, the trade count is a Long, the row count an Integer and one fee a
 * Double. Callers that sum or compare these amounts must parse them and handle null themselves.
 */
package com.brirevia.ebap.mer.respons.bill;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class DayBillSelectResponse extends BaseRespondBean {
    // 总交易量
    private String totalTxnAmt;
    // 总优惠金额
    private String totalDiscountAmt;
    // 总交易笔数
    private Long totalTxnCnt;
    // 总退款金额
    private String totalRefundAmt;
    // 总手续费
    private String totalFeeAmt;
    // 总入账金额
    private String totalInAcctAmt;
    // 日账单Array
    private List<DayBillListResponse> dailyBill;
    // 入账状态
    private String inAcctStat;
    // 入账时间
    private String incctime;
    //二级商户佣金
    private String twoMchtOutCommissionAmt;
    //二级商户增值服务费
    private String twoMchtInTxnAmt;
    //二级商户入账金额
    private String oneToTwoInAcctAmt;
    //平台商户佣金
    private String platMchtOutCommissionAmt;
    //一级商户的佣金和增值服务费
    private String oneMchtOutCommissionAmt;
    /**
     * No comment describes this field; its type matches the amount fields next to it.
     */
    private String oneMchtInTxnAmt;
    //	日期总条数
    private Integer totalSize;
    //生活缴费
    private String totalReceiptFeeAmt;
    //退款金额
    private String totalReturnFeeAmt;
    /**
     * The only Double field here; the other amounts are yuan texts ("12.50"), as the
     * screen formats them (a Long could not carry the cents).
     */
    private Double otherSetlFee;
    private String brno;
    /**
     * This amount text has no description here. It sits beside totalInAcctAmt but is a separate
     * field, so setting one leaves the other unchanged.
     */
    private String totalInTxnAcctAmt;
    //总优惠券金额
    private String totalIncentiveAmt;

    /**
     * Returns the stored text as it is, with no parsing or formatting, and null until
     * setTotalTxnAmt runs.
     */
    public String getTotalTxnAmt() {
        return totalTxnAmt;
    }

    public void setTotalTxnAmt(String totalTxnAmt) {
        this.totalTxnAmt = totalTxnAmt;
    }

    /**
     * A Long rather than a long, so an unset count reads as null. Unboxing it into a long without
     * a check throws NullPointerException.
     */
    public Long getTotalTxnCnt() {
        return totalTxnCnt;
    }

    public void setTotalTxnCnt(Long totalTxnCnt) {
        this.totalTxnCnt = totalTxnCnt;
    }

    public String getTotalDiscountAmt() {
        return totalDiscountAmt;
    }

    public void setTotalDiscountAmt(String totalDiscountAmt) {
        this.totalDiscountAmt = totalDiscountAmt;
    }

    public String getTotalRefundAmt() {
        return totalRefundAmt;
    }

    public void setTotalRefundAmt(String totalRefundAmt) {
        this.totalRefundAmt = totalRefundAmt;
    }

    public String getTotalFeeAmt() {
        return totalFeeAmt;
    }

    public void setTotalFeeAmt(String totalFeeAmt) {
        this.totalFeeAmt = totalFeeAmt;
    }

    public String getTotalInAcctAmt() {
        return totalInAcctAmt;
    }

    public void setTotalInAcctAmt(String totalInAcctAmt) {
        this.totalInAcctAmt = totalInAcctAmt;
    }

    /**
     * Returns the same list object that was set, or null if none was. An empty list and a missing
     * one are different states for callers.
     */
    public List<DayBillListResponse> getDailyBill() {
        return dailyBill;
    }

    /**
     * Keeps the caller's list itself, so anything the caller adds to it afterwards appears in this
     * response too.
     */
    public void setDailyBill(List<DayBillListResponse> dailyBill) {
        this.dailyBill = dailyBill;
    }

    public String getInAcctStat() {
        return inAcctStat;
    }

    public void setInAcctStat(String inAcctStat) {
        this.inAcctStat = inAcctStat;
    }

    public String getIncctime() {
        return incctime;
    }

    public void setIncctime(String incctime) {
        this.incctime = incctime;
    }

    public String getTwoMchtOutCommissionAmt() {
        return twoMchtOutCommissionAmt;
    }

    public void setTwoMchtOutCommissionAmt(String twoMchtOutCommissionAmt) {
        this.twoMchtOutCommissionAmt = twoMchtOutCommissionAmt;
    }

    public String getTwoMchtInTxnAmt() {
        return twoMchtInTxnAmt;
    }

    public void setTwoMchtInTxnAmt(String twoMchtInTxnAmt) {
        this.twoMchtInTxnAmt = twoMchtInTxnAmt;
    }

    public String getOneToTwoInAcctAmt() {
        return oneToTwoInAcctAmt;
    }

    public void setOneToTwoInAcctAmt(String oneToTwoInAcctAmt) {
        this.oneToTwoInAcctAmt = oneToTwoInAcctAmt;
    }

    public String getPlatMchtOutCommissionAmt() {
        return platMchtOutCommissionAmt;
    }

    public void setPlatMchtOutCommissionAmt(String platMchtOutCommissionAmt) {
        this.platMchtOutCommissionAmt = platMchtOutCommissionAmt;
    }

    public String getOneMchtOutCommissionAmt() {
        return oneMchtOutCommissionAmt;
    }

    public void setOneMchtOutCommissionAmt(String oneMchtOutCommissionAmt) {
        this.oneMchtOutCommissionAmt = oneMchtOutCommissionAmt;
    }

    public String getOneMchtInTxnAmt() {
        return oneMchtInTxnAmt;
    }

    public void setOneMchtInTxnAmt(String oneMchtInTxnAmt) {
        this.oneMchtInTxnAmt = oneMchtInTxnAmt;
    }

    /**
     * May return null. Assigning it to an int without a check throws NullPointerException when it
     * was never set.
     */
    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public String getTotalReceiptFeeAmt() {
        return totalReceiptFeeAmt;
    }

    public void setTotalReceiptFeeAmt(String totalReceiptFeeAmt) {
        this.totalReceiptFeeAmt = totalReceiptFeeAmt;
    }

    public String getTotalReturnFeeAmt() {
        return totalReturnFeeAmt;
    }

    public void setTotalReturnFeeAmt(String totalReturnFeeAmt) {
        this.totalReturnFeeAmt = totalReturnFeeAmt;
    }

    /**
     * Unlike the String amounts, this is a binary floating-point value, so sums such as 0.1 + 0.2
     * give 0.30000000000000004 rather than 0.3.
     */
    public Double getOtherSetlFee() {
        return otherSetlFee;
    }

    public void setOtherSetlFee(Double otherSetlFee) {
        this.otherSetlFee = otherSetlFee;
    }

    public String getBrno() {
        return brno;
    }

    public void setBrno(String brno) {
        this.brno = brno;
    }

    /**
     * Returned exactly as set. Nothing here derives it from totalInAcctAmt or the daily rows.
     */
    public String getTotalInTxnAcctAmt() {
        return totalInTxnAcctAmt;
    }

    public void setTotalInTxnAcctAmt(String totalInTxnAcctAmt) {
        this.totalInTxnAcctAmt = totalInTxnAcctAmt;
    }

    /**
     * Like the other totals, this value is stored as given and not checked against the rows in
     * dailyBill.
     */
    public String getTotalIncentiveAmt() {
        return totalIncentiveAmt;
    }

    public void setTotalIncentiveAmt(String totalIncentiveAmt) {
        this.totalIncentiveAmt = totalIncentiveAmt;
    }
}
