/*
 * One row of the monitoring data for a given day: the date plus transaction total, credited total
 * and transaction count, all held as strings and returned unchanged.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

/**
 * 实时监控数据
 *
 */
public class BranchDayListResponse implements Serializable{
	private String txnDate;            //当天日期
	/**
	 * These amounts and the count are strings, unlike the Integer totals in
	 * BranchMonthListResponse, so callers must parse them before any arithmetic.
	 */
	private String monthTxnAmt;        //月交易总额
	private String monthInAcctAmt;      //月入账总额
	private String monthCnt;            //月交易总笔数
	public String getTxnDate() {
		return txnDate;
	}
	public void setTxnDate(String txnDate) {
		this.txnDate = txnDate;
	}
	public String getMonthTxnAmt() {
		return monthTxnAmt;
	}
	public void setMonthTxnAmt(String monthTxnAmt) {
		this.monthTxnAmt = monthTxnAmt;
	}
	public String getMonthInAcctAmt() {
		return monthInAcctAmt;
	}
	public void setMonthInAcctAmt(String monthInAcctAmt) {
		this.monthInAcctAmt = monthInAcctAmt;
	}
	public String getMonthCnt() {
		return monthCnt;
	}
	public void setMonthCnt(String monthCnt) {
		this.monthCnt = monthCnt;
	}
	
}
