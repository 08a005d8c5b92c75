/*
 * Holds one person's wallet view: id, name, nickname, phone number, balance, an upload flag and
 * one more name value. All values are plain strings that are set and read without checks. Unlike
 * the transaction list wrapper, it does not extend BaseRespondBean.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import java.io.Serializable;

public class WalletPersionInfoRespons implements Serializable{
	private String walletId;
	private String walletName;
	/**
	 * Any string is accepted; no set of allowed flag values is enforced here.
	 */
	private String uploadFlag;
	/**
	 * The balance is kept as text, so its scale, sign and format are whatever the caller stores.
	 */
	private String walletBal;
	private String mblPhNo;
	private String walletNickName;
	private String ecryptWalletName;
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
	public String getUploadFlag() {
		return uploadFlag;
	}
	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}
	public String getWalletBal() {
		return walletBal;
	}
	public void setWalletBal(String walletBal) {
		this.walletBal = walletBal;
	}
	public String getMblPhNo() {
		return mblPhNo;
	}
	public void setMblPhNo(String mblPhNo) {
		this.mblPhNo = mblPhNo;
	}
	public String getWalletNickName() {
		return walletNickName;
	}
	public void setWalletNickName(String walletNickName) {
		this.walletNickName = walletNickName;
	}
	public String getEcryptWalletName() {
		return ecryptWalletName;
	}
	public void setEcryptWalletName(String ecryptWalletName) {
		this.ecryptWalletName = ecryptWalletName;
	}

}
