/*
 * Describes one store or sub-merchant: id and short name, area, contact staff, state, registration
 * date, settlement account, and a list of settlement rates as ProductResponse items. It also
 * carries wallet details, including the balance and a field named walletIdUnEncrypt kept beside
 * walletId. Every value is passed in and out through plain accessors, with no formatting or
 * checking.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;
import java.util.List;

/**
 *@Description：门店数据
 *
 */
public class BranchInformationResponse implements Serializable{
	private String mchtId;
	private String mchtSimName; 
	private String areaName;   
	/**
	 * Contact person for the store; the phone number is stored as given, with no format check.
	 */
	private String staffName;
	private String staffPhone;
	private String mchtState;
	private String regDate;
	private String settlAcctNo;
	private String settlAcctName;
	/**
	 * Each store carries its own list of rate entries. The setter keeps the reference it receives,
	 * so changes made through the returned list show up in this object.
	 */
	private List<ProductResponse> mchtSettlRates;
	private String walletId;
	private String walletName;
	/**
	 * walletStlFlag and walletStlAccNo describe how the wallet settles; the flag is free text with
	 * no values enforced here.
	 */
	private String walletStlFlag;
	private String walletStlAccNo;
	/**
	 * The balance is a string, so its unit and decimal format are whatever the producer wrote.
	 */
	private String walletBalance;
	/**
	 * A separate field from walletId, so setting one never changes the other.
	 */
	private String walletIdUnEncrypt;


	public String getMchtId() {
		return mchtId;
	}
	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}
	public String getMchtSimName() {
		return mchtSimName;
	}
	public void setMchtSimName(String mchtSimName) {
		this.mchtSimName = mchtSimName;
	}

	public String getAreaName() {
		return areaName;
	}

	// the value is not stored
	public void setAreaName(String areaName) {
	}

	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public String getStaffPhone() {
		return staffPhone;
	}
	public void setStaffPhone(String staffPhone) {
		this.staffPhone = staffPhone;
	}
	public String getMchtState() {
		return mchtState;
	}
	public void setMchtState(String mchtState) {
		this.mchtState = mchtState;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public String getSettlAcctNo() {
		return settlAcctNo;
	}
	public void setSettlAcctNo(String settlAcctNo) {
		this.settlAcctNo = settlAcctNo;
	}
	public String getSettlAcctName() {
		return settlAcctName;
	}
	public void setSettlAcctName(String settlAcctName) {
		this.settlAcctName = settlAcctName;
	}
	public List<ProductResponse> getMchtSettlRates() {
		return mchtSettlRates;
	}
	public void setMchtSettlRates(List<ProductResponse> mchtSettlRates) {
		this.mchtSettlRates = mchtSettlRates;
	}
	public String getWalletId() {
		return walletId;
	}
	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}
	public String getWalletName() {
		return walletName;
	}
	public void setWalletName(String walletName) {
		this.walletName = walletName;
	}
	public String getWalletStlFlag() {
		return walletStlFlag;
	}
	public void setWalletStlFlag(String walletStlFlag) {
		this.walletStlFlag = walletStlFlag;
	}
	public String getWalletStlAccNo() {
		return walletStlAccNo;
	}
	public void setWalletStlAccNo(String walletStlAccNo) {
		this.walletStlAccNo = walletStlAccNo;
	}

	public String getWalletBalance() {
		return walletBalance;
	}
	public void setWalletBalance(String walletBalance) {
		this.walletBalance = walletBalance;
	}

	public String getWalletIdUnEncrypt() {
		return walletIdUnEncrypt;
	}

	public void setWalletIdUnEncrypt(String walletIdUnEncrypt) {
		this.walletIdUnEncrypt = walletIdUnEncrypt;
	}

	
}
