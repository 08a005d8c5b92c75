/*
 * Extends BaseRequestBean with four Strings: walletId, contextNo, pinBlock and randomPwd.
 * contextNo has the same name as in the SMS send and check requests. Each value is stored and
 * returned exactly as given, with no encoding or checking here.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class SmsDcepMountRequest extends BaseRequestBean {

	private String walletId;
	
	private String contextNo;
	
	private String pinBlock;
	
	private String randomPwd;

	public String getWalletId() {
		return walletId;
	}

	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}

	public String getContextNo() {
		return contextNo;
	}

	public void setContextNo(String contextNo) {
		this.contextNo = contextNo;
	}

	public String getPinBlock() {
		return pinBlock;
	}

	/**
	 * The pin block is held as an opaque String, and this bean neither builds nor parses it.
	 */
	public void setPinBlock(String pinBlock) {
		this.pinBlock = pinBlock;
	}

	public String getRandomPwd() {
		return randomPwd;
	}

	public void setRandomPwd(String randomPwd) {
		this.randomPwd = randomPwd;
	}
	
}
