/*
 * One row of receipt data: a trade date, a sub-merchant name, the day's amount and count, and a
 * gathered amount and count. ListResponse and MonthReceiptResponse hold their lists as these rows.
 * The day count is an Integer while the gathered count is a String, so the two counts are read and
 * compared differently, and the class does not relate the gathered pair to the daily pair.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class ReceiptListResponse implements Serializable {
	// 交易日期
	private String txnDate;
	//子商户名称
	private String subMchtName;
	// 当日收款总金额
	private String dayAmt;
	// 当日收款总笔数
	private Integer dayCnt;
	//归集金额
	private String gatherAmt;
	//归集数量
	private String gatherCnt;

	public String getGatherAmt() {
		return gatherAmt;
	}

	public void setGatherAmt(String gatherAmt) {
		this.gatherAmt = gatherAmt;
	}

	public String getGatherCnt() {
		return gatherCnt;
	}

	public void setGatherCnt(String gatherCnt) {
		this.gatherCnt = gatherCnt;
	}

	public String getTxnDate() {
		return txnDate;
	}

	public void setTxnDate(String txnDate) {
		this.txnDate = txnDate;
	}

	public String getSubMchtName() {
		return subMchtName;
	}

	public void setSubMchtName(String subMchtName) {
		this.subMchtName = subMchtName;
	}

	public String getDayAmt() {
		return dayAmt;
	}

	public void setDayAmt(String dayAmt) {
		this.dayAmt = dayAmt;
	}

	public Integer getDayCnt() {
		return dayCnt;
	}

	public void setDayCnt(Integer dayCnt) {
		this.dayCnt = dayCnt;
	}
}
