/*
 * Holds a merchant's descriptive profile as a flat set of string properties: names, category
 * descriptions, address and region parts, owner and contact details, licence-style dates and
 * numbers, and customer identifiers. Each getter returns the field as stored, and each setter
 * overwrites it with no checks. Null, empty or malformed values therefore pass straight through,
 * and dates stay in whatever text form the caller supplied. Several values appear twice, once as a
 * plain field and once as an unEncrypt or Ecypt variant. The bean never derives one from the
 * other, so the code that fills it must set each copy itself.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import java.io.Serializable;

/**
 * Used in this package as the mchBaseInfo part of MchEetailInfoRespons. It does not extend
 * BaseRespondBean, so on its own it carries none of that class's fields.
 */
public class MchBaseInfoRespons implements Serializable {

	private String mchName;

	private String mccDesc;

	private String mccGroupDesc;

	private String mchAddr;

	private String ownerName;

	/**
	 * ownerPhone, cmPhone and tlrPhone each hold a separate contact number, and none is filled
	 * from another. Of the three, only ownerPhone has an unEncrypt counterpart,
	 * unEncryptOwnerPhone.
	 */
	private String ownerPhone;

	private String cmName;

	private String cmPhone;

	/**
	 * Effective and expiry dates are kept as text, so comparing or sorting them needs parsing by
	 * the caller. An unset date reads back as null.
	 */
	private String blEffDate;

	private String blType;

	private String blExpDate;

	private String blExpType;

	/**
	 * blNo and blNoEcypt are separate fields with no link between them, so setting one leaves the
	 * other unchanged.
	 */
	private String blNo;

	private String blNoEcypt;

	private String ownerCertType;

	/**
	 * Stored independently of unEncryptOwnerCertNo. Nothing here copies between the two, so they
	 * can disagree, or one can be null while the other is set.
	 */
	private String ownerCertNo;

	private String ownerCertEffDate;

	private String ownerCertExpDate;

	/**
	 * As far as this bean goes, ecifCustomerNo and custId are unrelated free-form strings, and
	 * either may be null while the other is set.
	 */
	private String ecifCustomerNo;

	private String custId;

	//未加密证件号码
	private String unEncryptOwnerCertNo;
	
	//省
	private String provinceName;
	//市
	private String cityName;
	//县
	private String areaName;
	//镇
	private String townsName;
	//未加密联系电话
	private String unEncryptOwnerPhone;
	
	private String mchNat;
	
	private String tlrName;
	
	private String tlrPhone;
	
	/**
	 * Declared last but paired with ownerName. Like the other unEncrypt fields, it must be set
	 * explicitly, because the accessors do no conversion.
	 */
	private String unEncryptOwnerName;
	
	public String getMchName() {
		return mchName;
	}

	public void setMchName(String mchName) {
		this.mchName = mchName;
	}

	public String getMccDesc() {
		return mccDesc;
	}

	public void setMccDesc(String mccDesc) {
		this.mccDesc = mccDesc;
	}

	public String getMccGroupDesc() {
		return mccGroupDesc;
	}

	public void setMccGroupDesc(String mccGroupDesc) {
		this.mccGroupDesc = mccGroupDesc;
	}

	public String getMchAddr() {
		return mchAddr;
	}

	public void setMchAddr(String mchAddr) {
		this.mchAddr = mchAddr;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	public String getUnEncryptOwnerPhone() {
		return unEncryptOwnerPhone;
	}

	public void setUnEncryptOwnerPhone(String unEncryptOwnerPhone) {
		this.unEncryptOwnerPhone = unEncryptOwnerPhone;
	}

	public String getCmName() {
		return cmName;
	}

	public void setCmName(String cmName) {
		this.cmName = cmName;
	}

	public String getCmPhone() {
		return cmPhone;
	}

	public void setCmPhone(String cmPhone) {
		this.cmPhone = cmPhone;
	}

	public String getBlEffDate() {
		return blEffDate;
	}

	public void setBlEffDate(String blEffDate) {
		this.blEffDate = blEffDate;
	}

	public String getBlType() {
		return blType;
	}

	public void setBlType(String blType) {
		this.blType = blType;
	}

	public String getBlExpDate() {
		return blExpDate;
	}

	public void setBlExpDate(String blExpDate) {
		this.blExpDate = blExpDate;
	}

	public String getBlExpType() {
		return blExpType;
	}

	public void setBlExpType(String blExpType) {
		this.blExpType = blExpType;
	}

	public String getBlNo() {
		return blNo;
	}

	public void setBlNo(String blNo) {
		this.blNo = blNo;
	}

	public String getBlNoEcypt() {
		return blNoEcypt;
	}

	public void setBlNoEcypt(String blNoEcypt) {
		this.blNoEcypt = blNoEcypt;
	}

	public String getOwnerCertType() {
		return ownerCertType;
	}

	public void setOwnerCertType(String ownerCertType) {
		this.ownerCertType = ownerCertType;
	}

	public String getOwnerCertNo() {
		return ownerCertNo;
	}

	public void setOwnerCertNo(String ownerCertNo) {
		this.ownerCertNo = ownerCertNo;
	}

	public String getOwnerCertEffDate() {
		return ownerCertEffDate;
	}

	public void setOwnerCertEffDate(String ownerCertEffDate) {
		this.ownerCertEffDate = ownerCertEffDate;
	}

	public String getOwnerCertExpDate() {
		return ownerCertExpDate;
	}

	public void setOwnerCertExpDate(String ownerCertExpDate) {
		this.ownerCertExpDate = ownerCertExpDate;
	}

	public String getEcifCustomerNo() {
		return ecifCustomerNo;
	}

	public void setEcifCustomerNo(String ecifCustomerNo) {
		this.ecifCustomerNo = ecifCustomerNo;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getUnEncryptOwnerCertNo() {
		return unEncryptOwnerCertNo;
	}

	public void setUnEncryptOwnerCertNo(String unEncryptOwnerCertNo) {
		this.unEncryptOwnerCertNo = unEncryptOwnerCertNo;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getTownsName() {
		return townsName;
	}

	public void setTownsName(String townsName) {
		this.townsName = townsName;
	}

	public String getMchNat() {
		return mchNat;
	}

	public void setMchNat(String mchNat) {
		this.mchNat = mchNat;
	}

	public String getTlrName() {
		return tlrName;
	}

	public void setTlrName(String tlrName) {
		this.tlrName = tlrName;
	}

	public String getTlrPhone() {
		return tlrPhone;
	}

	public void setTlrPhone(String tlrPhone) {
		this.tlrPhone = tlrPhone;
	}

	public String getUnEncryptOwnerName() {
		return unEncryptOwnerName;
	}

	public void setUnEncryptOwnerName(String unEncryptOwnerName) {
		this.unEncryptOwnerName = unEncryptOwnerName;
	}
	
	

}
