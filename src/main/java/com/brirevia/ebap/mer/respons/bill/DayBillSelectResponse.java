package com.brirevia.ebap.mer.respons.bill;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * Response body for a daily bill query. Each field is stored exactly as set; nothing here
 * computes, checks or defaults a value, so any field can be null.
 */
public class DayBillSelectResponse extends BaseRespondBean {
    // 总交易量
    private Long totalTxnAmt;
    // 总优惠金额
    private String totalDiscountAmt;
    // 总交易笔数
    private Long totalTxnCnt;
    // 总退款金额
    private Long totalRefundAmt;
    // 总手续费
    private Long totalFeeAmt;
    // 总入账金额
    private Long totalInAcctAmt;
    // 日账单Array
    private List<DayBillListResponse> dailyBill;
    // 入账状态
    private String inAcctStat;
    // 入账时间
    private String incctime;
    //二级商户佣金
    private Long twoMchtOutCommissionAmt;
    //二级商户增值服务费
    private Long twoMchtInTxnAmt;
    //二级商户入账金额
    private Long oneToTwoInAcctAmt;
    //平台商户佣金
    private Long platMchtOutCommissionAmt;
    //一级商户的佣金和增值服务费
    private Long oneMchtOutCommissionAmt;
    /**
     * No comment describes this field; its type matches the Long amount fields next to it.
     */
    private Long oneMchtInTxnAmt;
    //	日期总条数
    private Integer totalSize;
    //生活缴费
    private Long totalReceiptFeeAmt;
    //退款金额
    private Long totalReturnFeeAmt;
    /**
     * The only Double field here, so it does not hold exact decimal values the way the Long
     * amounts do.
     */
    private Double otherSetlFee;
    private String brno;
    /**
     * The name is close to totalInAcctAmt, but the two are separate fields with separate
     * accessors.
     */
    private Long totalInTxnAcctAmt;
    //总优惠券金额
    private Long totalIncentiveAmt;

    public Long getTotalTxnAmt() {
        return totalTxnAmt;
    }

    public void setTotalTxnAmt(Long totalTxnAmt) {
        this.totalTxnAmt = totalTxnAmt;
    }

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

    public Long getTotalRefundAmt() {
        return totalRefundAmt;
    }

    public void setTotalRefundAmt(Long totalRefundAmt) {
        this.totalRefundAmt = totalRefundAmt;
    }

    public Long getTotalFeeAmt() {
        return totalFeeAmt;
    }

    public void setTotalFeeAmt(Long totalFeeAmt) {
        this.totalFeeAmt = totalFeeAmt;
    }

    public Long getTotalInAcctAmt() {
        return totalInAcctAmt;
    }

    public void setTotalInAcctAmt(Long totalInAcctAmt) {
        this.totalInAcctAmt = totalInAcctAmt;
    }

    public List<DayBillListResponse> getDailyBill() {
        return dailyBill;
    }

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

    public Long getTwoMchtOutCommissionAmt() {
        return twoMchtOutCommissionAmt;
    }

    public void setTwoMchtOutCommissionAmt(Long twoMchtOutCommissionAmt) {
        this.twoMchtOutCommissionAmt = twoMchtOutCommissionAmt;
    }

    public Long getTwoMchtInTxnAmt() {
        return twoMchtInTxnAmt;
    }

    public void setTwoMchtInTxnAmt(Long twoMchtInTxnAmt) {
        this.twoMchtInTxnAmt = twoMchtInTxnAmt;
    }

    public Long getOneToTwoInAcctAmt() {
        return oneToTwoInAcctAmt;
    }

    public void setOneToTwoInAcctAmt(Long oneToTwoInAcctAmt) {
        this.oneToTwoInAcctAmt = oneToTwoInAcctAmt;
    }

    public Long getPlatMchtOutCommissionAmt() {
        return platMchtOutCommissionAmt;
    }

    public void setPlatMchtOutCommissionAmt(Long platMchtOutCommissionAmt) {
        this.platMchtOutCommissionAmt = platMchtOutCommissionAmt;
    }

    public Long getOneMchtOutCommissionAmt() {
        return oneMchtOutCommissionAmt;
    }

    public void setOneMchtOutCommissionAmt(Long oneMchtOutCommissionAmt) {
        this.oneMchtOutCommissionAmt = oneMchtOutCommissionAmt;
    }

    public Long getOneMchtInTxnAmt() {
        return oneMchtInTxnAmt;
    }

    public void setOneMchtInTxnAmt(Long oneMchtInTxnAmt) {
        this.oneMchtInTxnAmt = oneMchtInTxnAmt;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Integer totalSize) {
        this.totalSize = totalSize;
    }

    public Long getTotalReceiptFeeAmt() {
        return totalReceiptFeeAmt;
    }

    public void setTotalReceiptFeeAmt(Long totalReceiptFeeAmt) {
        this.totalReceiptFeeAmt = totalReceiptFeeAmt;
    }

    public Long getTotalReturnFeeAmt() {
        return totalReturnFeeAmt;
    }

    public void setTotalReturnFeeAmt(Long totalReturnFeeAmt) {
        this.totalReturnFeeAmt = totalReturnFeeAmt;
    }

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

    public Long getTotalInTxnAcctAmt() {
        return totalInTxnAcctAmt;
    }

    public void setTotalInTxnAcctAmt(Long totalInTxnAcctAmt) {
        this.totalInTxnAcctAmt = totalInTxnAcctAmt;
    }

    public Long getTotalIncentiveAmt() {
        return totalIncentiveAmt;
    }

    public void setTotalIncentiveAmt(Long totalIncentiveAmt) {
        this.totalIncentiveAmt = totalIncentiveAmt;
    }
}
