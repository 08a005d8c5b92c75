/*
 * Splits the amounts of one promotion by type into the merchant's share, the reduction and the
 * bank's share, all held as text. It is Serializable and has no base class, so it carries only
 * these four fields and no response status. Nothing ties the three shares to one another.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class ActiveAmtInfoResponse implements Serializable{
	//活动类型
	private String activeType;
	//商家出资金额
	private String mchtPayAmt;
	//减免金额
	private String userOrgPayAmt;
	//银行出资金额
	private String bankPayAmt;

	public String getActiveType() {
		return activeType;
	}

	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}

	public String getMchtPayAmt() {
		return mchtPayAmt;
	}

	public void setMchtPayAmt(String mchtPayAmt) {
		this.mchtPayAmt = mchtPayAmt;
	}

	public String getUserOrgPayAmt() {
		return userOrgPayAmt;
	}

	public void setUserOrgPayAmt(String userOrgPayAmt) {
		this.userOrgPayAmt = userOrgPayAmt;
	}

	public String getBankPayAmt() {
		return bankPayAmt;
	}

	public void setBankPayAmt(String bankPayAmt) {
		this.bankPayAmt = bankPayAmt;
	}
}
