/*
 * The smallest of the SMS requests: it extends BaseRequestBean with just contextNo and mblPhNo,
 * the same two fields SmsDcepCheckRequest also carries.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class SmsDcepSendRequest extends BaseRequestBean {

	private String contextNo;
	
	private String mblPhNo;

	public String getContextNo() {
		return contextNo;
	}

	public void setContextNo(String contextNo) {
		this.contextNo = contextNo;
	}

	public String getMblPhNo() {
		return mblPhNo;
	}

	public void setMblPhNo(String mblPhNo) {
		this.mblPhNo = mblPhNo;
	}
	
	
}
