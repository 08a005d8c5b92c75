/*
 * Carries one page of a personal wallet's transaction statistics: income and payment totals, a
 * next-page indicator, and that page's transaction records, on top of BaseRespondBean's fields.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class SigitalYuanPersionStatisticsListResponse extends BaseRespondBean{
	/**
	 * Held as text rather than a boolean, so callers must compare the string value. Null means the
	 * field was never set.
	 */
	private String hasNextPage;// 是否有下一页
	private String totalIncome;// 收入交易总额
	private String totalPayment;// 付款交易总额
	/**
	 * The list reference is stored and returned as is. Each element also extends BaseRespondBean.
	 */
	private List<SigitalYuanPersionTransactionListResponse> walletTRList;

	public String getHasNextPage() {
		return hasNextPage;
	}

	public void setHasNextPage(String hasNextPage) {
		this.hasNextPage = hasNextPage;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTotalPayment() {
		return totalPayment;
	}

	public void setTotalPayment(String totalPayment) {
		this.totalPayment = totalPayment;
	}

	public List<SigitalYuanPersionTransactionListResponse> getWalletTRList() {
		return walletTRList;
	}

	public void setWalletTRList(List<SigitalYuanPersionTransactionListResponse> walletTRList) {
		this.walletTRList = walletTRList;
	}

	
}
