/*
 * Describes one marketing activity a transaction took part in, as a serializable bean of strings:
 * its number, its type code and type name, its name, its total amount, the split between
 * merchant-paid and platform-paid amounts, the budget side, the joining method and the user type.
 * ShopMarketResponse holds a list of these. Nothing here checks values or relates one amount to
 * another.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

public class ShopMarketActiveListResponse implements Serializable {
	//	活动编号
	private String activeNo;
	//	活动类型
	private String activeType;
	//	活动类型名子
	private String activeTypeNm;
	//  活动名子
	private String activeName;
	//	活动总金额
	private String activeAmt;
	//	商户补贴金额
	private String mchtPayAmt;
	//	平台支付金额
	private String bankPayAmt;
	//	支出预算机构
	private String budgetTp;
	//	参加活动方式
	private String methodNo;
	//　参加活动用户类型
	private String userBankTp;
	
	public String getActiveNo() {
		return activeNo;
	}
	public void setActiveNo(String activeNo) {
		this.activeNo = activeNo;
	}
	public String getActiveType() {
		return activeType;
	}
	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}
	public String getActiveTypeNm() {
		return activeTypeNm;
	}
	public void setActiveTypeNm(String activeTypeNm) {
		this.activeTypeNm = activeTypeNm;
	}
	public String getActiveName() {
		return activeName;
	}
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	/**
	 * activeAmt, mchtPayAmt and bankPayAmt are set separately, and the class never checks that the
	 * two parts add up to the total; for example, a total of 10.00 with parts 3.00 and 5.00 is
	 * stored as given.
	 */
	public String getActiveAmt() {
		return activeAmt;
	}
	public void setActiveAmt(String activeAmt) {
		this.activeAmt = activeAmt;
	}
	public String getMchtPayAmt() {
		return mchtPayAmt;
	}
	public void setMchtPayAmt(String mchtPayAmt) {
		this.mchtPayAmt = mchtPayAmt;
	}
	public String getBankPayAmt() {
		return bankPayAmt;
	}
	public void setBankPayAmt(String bankPayAmt) {
		this.bankPayAmt = bankPayAmt;
	}
	public String getBudgetTp() {
		return budgetTp;
	}
	public void setBudgetTp(String budgetTp) {
		this.budgetTp = budgetTp;
	}
	public String getMethodNo() {
		return methodNo;
	}
	public void setMethodNo(String methodNo) {
		this.methodNo = methodNo;
	}
	public String getUserBankTp() {
		return userBankTp;
	}
	public void setUserBankTp(String userBankTp) {
		this.userBankTp = userBankTp;
	}
	
}
