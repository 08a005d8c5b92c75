/*
 * Extends BaseRequestBean with contextNo, mblPhNo and verifyCode. The first two use the same names
 * as in SmsDcepSendRequest, so a value sent there can be carried here together with the entered
 * code.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class SmsDcepCheckRequest extends BaseRequestBean {

	private String contextNo;
	
	private String mblPhNo;
	
	private String verifyCode;

	public String getMblPhNo() {
		return mblPhNo;
	}

	public void setMblPhNo(String mblPhNo) {
		this.mblPhNo = mblPhNo;
	}

	public String getContextNo() {
		return contextNo;
	}

	public void setContextNo(String contextNo) {
		this.contextNo = contextNo;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * The code is stored as given, and any comparison happens outside this bean.
	 */
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
	
}
