/*
 * Carries the home-page totals for received payments and refunds as strings, on top of
 * BaseRespondBean, so callers parse them before doing any arithmetic.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

public class StatisticsQryResponse extends BaseRespondBean implements Serializable{

	/**
	 * Count of receipts, kept as text like the amount below it.
	 */
	private String receiptCount;
	//收款总金额 
	private String receiptAmtTotal;
	/**
	 * Refund count, paired with rfdAmtTotal below.
	 */
	private String rfdCount;
	//退款总金额 
	private String rfdAmtTotal;
	public String getReceiptCount() {
		return receiptCount;
	}
	public void setReceiptCount(String receiptCount) {
		this.receiptCount = receiptCount;
	}
	public String getReceiptAmtTotal() {
		return receiptAmtTotal;
	}
	public void setReceiptAmtTotal(String receiptAmtTotal) {
		this.receiptAmtTotal = receiptAmtTotal;
	}
	public String getRfdCount() {
		return rfdCount;
	}
	public void setRfdCount(String rfdCount) {
		this.rfdCount = rfdCount;
	}
	public String getRfdAmtTotal() {
		return rfdAmtTotal;
	}
	public void setRfdAmtTotal(String rfdAmtTotal) {
		this.rfdAmtTotal = rfdAmtTotal;
	}
	
}
