/*
 * A transaction-list request that extends BaseRequestBean with a wallet id, a type code, a trade
 * number, a numeric index and a begin/end time range. All values pass through unchecked.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class SZPersionTranstionListRequest extends BaseRequestBean {


	private String walletId;
	private String wltTdRType;
	private String lastTradeNo;
	/**
	 * Declared as Number, so any subclass such as Integer, Long or BigDecimal is accepted, and so
	 * is null. Callers must pick the conversion, such as intValue or longValue, when reading it.
	 */
	private Number listMaxIndex;
	private String beginTime;
	private String endTime;
	
	public String getWalletId() {
		return walletId;
	}
	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}
	public String getWltTdRType() {
		return wltTdRType;
	}
	public void setWltTdRType(String wltTdRType) {
		this.wltTdRType = wltTdRType;
	}
	public String getLastTradeNo() {
		return lastTradeNo;
	}
	public void setLastTradeNo(String lastTradeNo) {
		this.lastTradeNo = lastTradeNo;
	}
	public Number getListMaxIndex() {
		return listMaxIndex;
	}
	public void setListMaxIndex(Number listMaxIndex) {
		this.listMaxIndex = listMaxIndex;
	}
	public String getBeginTime() {
		return beginTime;
	}
	/**
	 * Begin and end times are Strings, and no ordering or format between them is checked.
	 */
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
}
