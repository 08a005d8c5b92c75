/*
 * Bundles one summed refund amount with the sub-transaction rows it covers, and
 * TransactionDetailsResponse holds one as relatedTrans; nothing here checks that the total matches
 * the list.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;
import java.util.List;

public class ToatalRefundAmtResponse implements Serializable{
	
	/**
	 * 汇总退款金额
	 */
	private String totalRefundAmt;
	
	/**
	 * 子交易详情
	 */
	private List<ReturnsListResponse> relatedList;
	public String getTotalRefundAmt() {
		return totalRefundAmt;
	}
	public void setTotalRefundAmt(String totalRefundAmt) {
		this.totalRefundAmt = totalRefundAmt;
	}
	/**
	 * Returns the stored list itself, so a caller's changes show in this object, and it is null
	 * until set.
	 */
	public List<ReturnsListResponse> getRelatedList() {
		return relatedList;
	}
	public void setRelatedList(List<ReturnsListResponse> relatedList) {
		this.relatedList = relatedList;
	}
	
	
	
}
