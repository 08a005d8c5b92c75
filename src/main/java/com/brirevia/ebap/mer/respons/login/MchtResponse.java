/*
 * Serializable record of one merchant, the element type of the merchant list in LoginResponse,
 * holding identity, classification and flag fields behind plain accessors. Unlike the response
 * beans it does not extend BaseRespondBean.
 */
package com.brirevia.ebap.mer.respons.login;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops data written under the earlier shape from being read back.
 */
public class MchtResponse implements Serializable {
	private String mchtId;// 商户代码
	private String mchtName;// 商户名称
	private String mchtState;// 状态
	private String exitSubMcht;// 是否含有子商户
	/**
	 * Primitive, so it reads false until set and can never be null, unlike the String fields
	 * around it.
	 */
	private boolean xSelect;// 是否选中
	private String areaNo;//商 户 区 域
	private String mccNo;// mcc编码
	private String mchtType;// 商户类型
	private String mchtNat;// 商户性质
	private String mchtSimName;// 商户简称
	private String orgId;// 机构代码
	private String dynamicFlag;// 签购单是否打印二维码
	/**
	 * Also primitive, so it is false rather than null when no value has been set.
	 */
	private boolean ecnyFlag;// 数字人民币是否开通
	/**
	 * Stored as text; nothing here restricts it to the two codes in its comment.
	 */
	private String isNewMcht; // 是否需要填写经纬度   是 1 否 2
	
	public String getMchtId() {
		return mchtId;
	}

	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}

	public String getMchtName() {
		return mchtName;
	}

	public void setMchtName(String mchtName) {
		this.mchtName = mchtName;
	}

	public String getMchtState() {
		return mchtState;
	}

	public void setMchtState(String mchtState) {
		this.mchtState = mchtState;
	}

	public String getExitSubMcht() {
		return exitSubMcht;
	}

	public void setExitSubMcht(String exitSubMcht) {
		this.exitSubMcht = exitSubMcht;
	}

	public boolean isxSelect() {
		return xSelect;
	}

	public void setxSelect(boolean xSelect) {
		this.xSelect = xSelect;
	}

	public String getAreaNo() {
		return areaNo;
	}

	public void setAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}

	public String getMccNo() {
		return mccNo;
	}

	public void setMccNo(String mccNo) {
		this.mccNo = mccNo;
	}

	public String getMchtType() {
		return mchtType;
	}

	public void setMchtType(String mchtType) {
		this.mchtType = mchtType;
	}

	public String getMchtNat() {
		return mchtNat;
	}

	public void setMchtNat(String mchtNat) {
		this.mchtNat = mchtNat;
	}

	public String getMchtSimName() {
		return mchtSimName;
	}

	public void setMchtSimName(String mchtSimName) {
		this.mchtSimName = mchtSimName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getDynamicFlag() {
		return dynamicFlag;
	}

	public void setDynamicFlag(String dynamicFlag) {
		this.dynamicFlag = dynamicFlag;
	}

	public boolean isEcnyFlag() {
		return ecnyFlag;
	}

	public void setEcnyFlag(boolean ecnyFlag) {
		this.ecnyFlag = ecnyFlag;
	}

	public String getIsNewMcht() {
		return isNewMcht;
	}

	public void setIsNewMcht(String isNewMcht) {
		this.isNewMcht = isNewMcht;
	}
}
