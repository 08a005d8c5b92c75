/*
 * Holds one consumption entry as three texts: its type, its amount and its points. Amount and
 * points stay Strings, so any sum across entries needs parsing by the caller.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class ComInfoResponse implements Serializable{
	// 消费类型
	private String consumeType;
	// 消费金额
	private String consumeAmt;
	// 消费积分
	private String consumePoint;

	public String getConsumeAmt() {
		return consumeAmt;
	}

	public void setConsumeAmt(String consumeAmt) {
		this.consumeAmt = consumeAmt;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}

	public String getConsumePoint() {
		return consumePoint;
	}

	public void setConsumePoint(String consumePoint) {
		this.consumePoint = consumePoint;
	}
}
