/*
 * Summarises the marketing applied to a payment: the activity, paid, subsidy, platform and
 * transaction amounts as strings, plus the list of ShopMarketActiveListResponse entries that took
 * part. Each accessor just reads or replaces one field.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;
import java.util.List;

public class ShopMarketResponse implements Serializable {
	//	活动总金额
	private String activeAmt;
	//	实际支付金额
	private String payAmt;
	//	商户补贴金额
	private String mchtIncAmt;
    //	平台支付总金额
	private String bankPayAmt;
	//	交易总金额(扣除优惠券，支付券)
	private String txnAmt;
	//	商户补贴金额(商户的促销喊账目)
	private String mchtPayAmt;
	//	参加活动列表
	private List<ShopMarketActiveListResponse> activeList;
	
	public String getActiveAmt() {
		return activeAmt;
	}
	public void setActiveAmt(String activeAmt) {
		this.activeAmt = activeAmt;
	}
	public String getPayAmt() {
		return payAmt;
	}
	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}
	public String getTxnAmt() {
		return txnAmt;
	}
	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}
	/**
	 * The list is returned by reference and is never used to recompute the totals, so a caller
	 * that changes activeList or an amount must keep the two consistent itself.
	 */
	public List<ShopMarketActiveListResponse> getActiveList() {
		return activeList;
	}
	public void setActiveList(List<ShopMarketActiveListResponse> activeList) {
		this.activeList = activeList;
	}
	public String getBankPayAmt() {
		return bankPayAmt;
	}
	public void setBankPayAmt(String bankPayAmt) {
		this.bankPayAmt = bankPayAmt;
	}
	/**
	 * mchtPayAmt and mchtIncAmt are separate fields with their own accessors; setting one leaves
	 * the other untouched.
	 */
	public String getMchtPayAmt() {
		return mchtPayAmt;
	}
	public void setMchtPayAmt(String mchtPayAmt) {
		this.mchtPayAmt = mchtPayAmt;
	}
	public String getMchtIncAmt() {
		return mchtIncAmt;
	}
	public void setMchtIncAmt(String mchtIncAmt) {
		this.mchtIncAmt = mchtIncAmt;
	}

	
}
