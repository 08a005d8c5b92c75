/*
 * Extends BaseRequestBean and declares Serializable itself. It carries a merchant id string, an
 * org code and a boolean that defaults to false.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.io.Serializable;

public class MchEetailInfoRequest extends BaseRequestBean implements Serializable {

	private String Mchid;
	private String orgCode;
	private boolean isHuiPayFlag;

	/**
	 * The field is named Mchid, but under JavaBeans rules getMchid/setMchid expose the property as
	 * mchid.
	 */
	public String getMchid() {
		return Mchid;
	}

	public void setMchid(String mchid) {
		Mchid = mchid;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	/**
	 * The is/set accessors expose this as huiPayFlag.
	 */
	public boolean isHuiPayFlag() {
		return isHuiPayFlag;
	}

	public void setHuiPayFlag(boolean isHuiPayFlag) {
		this.isHuiPayFlag = isHuiPayFlag;
	}

}
