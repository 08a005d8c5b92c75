/*
 * One row of monthly statistics for a sub-merchant: its id and name, with the transaction amount,
 * credited amount and transaction count for the month.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

/**
 *@Description：子商户月数据统计
 *
 */
public class BranchMonthListResponse implements Serializable{

	private String mchtId;
	private String subMchtName;      //子商户名
	/**
	 * Integer wrappers, so a missing value stays null rather than 0 and summing rows needs a null
	 * check. An int total is also bounded at 2147483647, so large monthly amounts in small units
	 * can overflow when added.
	 */
	private Integer monthTxnAmt;        //月交易总额
	private Integer monthInAcctAmt;      //月入账总额
	private Integer monthCnt;            //月交易总笔数
	public String getMchtId() {
		return mchtId;
	}
	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}
	public String getSubMchtName() {
		return subMchtName;
	}
	public void setSubMchtName(String subMchtName) {
		this.subMchtName = subMchtName;
	}
	public Integer getMonthTxnAmt() {
		return monthTxnAmt;
	}
	public void setMonthTxnAmt(Integer monthTxnAmt) {
		this.monthTxnAmt = monthTxnAmt;
	}
	public Integer getMonthInAcctAmt() {
		return monthInAcctAmt;
	}
	public void setMonthInAcctAmt(Integer monthInAcctAmt) {
		this.monthInAcctAmt = monthInAcctAmt;
	}
	public Integer getMonthCnt() {
		return monthCnt;
	}
	public void setMonthCnt(Integer monthCnt) {
		this.monthCnt = monthCnt;
	}
	
	
	
}
