/*
 * Carries the outcome of an SMS code request as three text fields on top of what BaseRespondBean
 * holds; the accessors only read and write them, with no checks, so null or any value is kept as
 * given.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

/****
 * 
* @ClassName: SmsDecpCodeRespons 
* @Description: 短信下发实体
*
 */
public class SmsDecpCodeRespons extends BaseRespondBean implements Serializable {
	private String contextNo;
	private String sendCodeState;
	private String verifyCodeState;

	public String getContextNo() {
		return contextNo;
	}

	public void setContextNo(String contextNo) {
		this.contextNo = contextNo;
	}

	public String getSendCodeState() {
		return sendCodeState;
	}

	public void setSendCodeState(String sendCodeState) {
		this.sendCodeState = sendCodeState;
	}

	public String getVerifyCodeState() {
		return verifyCodeState;
	}

	public void setVerifyCodeState(String verifyCodeState) {
		this.verifyCodeState = verifyCodeState;
	}

	@Override
	public String toString() {
		// Shows only this class's three fields and not inherited ones; a null field prints as
		// null.
		return "SmsDecpCodeRespons{" + "contextNo='" + contextNo + '\'' + ", sendCodeState='" + sendCodeState + '\'' + ", VerifyCodeState='" + verifyCodeState + '\'' + '}';
	}
}
