/*
 * Carries the result of a fee-discount query: a total string, a list of detail objects and a mons
 * string, on top of whatever BaseRespondBean holds.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.ArrayList;

public class QueryMchtFeeDiscountInfoResponse extends BaseRespondBean{
	private String feeDiscountTotal;
	private ArrayList<MchtFeeDiscountInfoListResponse> mchtFeeDiscountInfoList;
	private String mons;
	public String getFeeDiscountTotal() {
		return feeDiscountTotal;
	}
	public void setFeeDiscountTotal(String feeDiscountTotal) {
		this.feeDiscountTotal = feeDiscountTotal;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this response; it
	 * is null until the setter runs.
	 */
	public ArrayList<MchtFeeDiscountInfoListResponse> getMchtFeeDiscountInfoList() {
		return mchtFeeDiscountInfoList;
	}
	public void setMchtFeeDiscountInfoList(ArrayList<MchtFeeDiscountInfoListResponse> mchtFeeDiscountInfoList) {
		this.mchtFeeDiscountInfoList = mchtFeeDiscountInfoList;
	}
	public String getMons() {
		return mons;
	}
	public void setMons(String mons) {
		this.mons = mons;
	}

}
