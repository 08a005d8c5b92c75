/*
 * Returns a wallet's limits and loss-report state as strings: the balance cap, single-trade cap,
 * remaining daily and yearly amounts, and the state value, on top of BaseRespondBean's fields.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

public class SigitalYuanPersonalMountRespons extends BaseRespondBean implements Serializable {

	/**
	 * The limits are text, so checking a trade against them needs parsing first. An unset limit
	 * reads as null, which callers must not treat as zero.
	 */
	private String wltBalLmt; // 钱包余额限额
	private String wltSngTxAmtLmt; // 钱包单笔交易限额
	private String wltDlRemAmtLmt; // 钱包日累计限额余额
	private String wltAnlTtlAmtLmt; // 钱包年累计交易限额余额

	private String mountState; // 挂失状态

	public String getWltBalLmt() {
		return wltBalLmt;
	}

	public void setWltBalLmt(String wltBalLmt) {
		this.wltBalLmt = wltBalLmt;
	}

	public String getWltSngTxAmtLmt() {
		return wltSngTxAmtLmt;
	}

	public void setWltSngTxAmtLmt(String wltSngTxAmtLmt) {
		this.wltSngTxAmtLmt = wltSngTxAmtLmt;
	}

	public String getWltDlRemAmtLmt() {
		return wltDlRemAmtLmt;
	}

	public void setWltDlRemAmtLmt(String wltDlRemAmtLmt) {
		this.wltDlRemAmtLmt = wltDlRemAmtLmt;
	}

	public String getWltAnlTtlAmtLmt() {
		return wltAnlTtlAmtLmt;
	}

	public void setWltAnlTtlAmtLmt(String wltAnlTtlAmtLmt) {
		this.wltAnlTtlAmtLmt = wltAnlTtlAmtLmt;
	}

	public String getMountState() {
		return mountState;
	}

	public void setMountState(String mountState) {
		this.mountState = mountState;
	}

}
