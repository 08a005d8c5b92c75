/*
 * Carries the outcome of an identity check as one string, staffCheckResult, on top of the shared
 * reply fields that BaseRespondBean defines.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

public class IdCheckRespons extends BaseRespondBean implements Serializable {

	private String staffCheckResult;

	public String getStaffCheckResult() {
		return staffCheckResult;
	}

	public void setStaffCheckResult(String staffCheckResult) {
		this.staffCheckResult = staffCheckResult;
	}
	
	

}
