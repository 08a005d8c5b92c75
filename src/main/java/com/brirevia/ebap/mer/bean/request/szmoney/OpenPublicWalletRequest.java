/*
 * A wallet-opening request that extends BaseRequestBean with ten String fields for wallet, contact
 * and certificate data. Every value is stored exactly as given, with no validation, trimming or
 * cross-field checks.
 */
package com.brirevia.ebap.mer.bean.request.szmoney;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class OpenPublicWalletRequest extends BaseRequestBean {

	private String walletName;// 钱包名称
	private String purposes;// 用途
	private String contactName;// 联系人
	private String contactPhone;//联系电话
	private String contactCertType;//证件类型
	private String contactCertNo;//证件号码
	/**
	 * The effective and expiry dates are separate free-form Strings, so nothing here ensures the
	 * effective date comes before the expiry date or follows any date format.
	 */
	private String contactCertEffDate;//证件生效时间
	private String contactCertExpDate;//证件失效时间
	/**
	 * Stored and returned as received, with no decoding or verification in this bean.
	 */
	private String faceToken;//人脸识别加密串
	private String registerEmail;//注册邮箱
	
	public String getWalletName() {
		return walletName;
	}
	public void setWalletName(String walletName) {
		this.walletName = walletName;
	}
	public String getPurposes() {
		return purposes;
	}
	public void setPurposes(String purposes) {
		this.purposes = purposes;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		// No phone-number format check is made.
		this.contactPhone = contactPhone;
	}
	public String getContactCertType() {
		return contactCertType;
	}
	public void setContactCertType(String contactCertType) {
		// The certificate type and number are independent, so a number is not checked against its
		// type.
		this.contactCertType = contactCertType;
	}
	public String getContactCertNo() {
		return contactCertNo;
	}
	public void setContactCertNo(String contactCertNo) {
		this.contactCertNo = contactCertNo;
	}
	public String getContactCertEffDate() {
		return contactCertEffDate;
	}
	public void setContactCertEffDate(String contactCertEffDate) {
		this.contactCertEffDate = contactCertEffDate;
	}
	public String getContactCertExpDate() {
		return contactCertExpDate;
	}
	public void setContactCertExpDate(String contactCertExpDate) {
		this.contactCertExpDate = contactCertExpDate;
	}
	public String getFaceToken() {
		return faceToken;
	}
	public void setFaceToken(String faceToken) {
		this.faceToken = faceToken;
	}
	public String getRegisterEmail() {
		return registerEmail;
	}
	/**
	 * No email format check is made.
	 */
	public void setRegisterEmail(String registerEmail) {
		this.registerEmail = registerEmail;
	}
	
}
