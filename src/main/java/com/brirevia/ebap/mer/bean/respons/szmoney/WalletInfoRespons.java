/*
 * Holds wallet details as plain strings: wallet id and name, two certificate id and type pairs,
 * plus two more text values. It stands alone rather than extending BaseRespondBean and has no
 * toString of its own, so printing it shows Object's default form.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import java.io.Serializable;

public class WalletInfoRespons implements Serializable{
	private String walletId;
	private String walletName;
	/**
	 * Each id and its type are separate strings; nothing here requires them to be set together or
	 * checks the type value.
	 */
	private String entCertId;
	private String entCertIdType;
	private String legalPersonCertId;
	private String legalPersonCertIdType;
	private String ecryptWalletName;
	/**
	 * The accessor names carry the same spelling, so mapping by bean property sees paramVaule.
	 */
	private String paramVaule;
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
	public String getEntCertId() {
		return entCertId;
	}
	public void setEntCertId(String entCertId) {
		this.entCertId = entCertId;
	}
	public String getEntCertIdType() {
		return entCertIdType;
	}
	public void setEntCertIdType(String entCertIdType) {
		this.entCertIdType = entCertIdType;
	}
	public String getLegalPersonCertId() {
		return legalPersonCertId;
	}
	public void setLegalPersonCertId(String legalPersonCertId) {
		this.legalPersonCertId = legalPersonCertId;
	}
	public String getLegalPersonCertIdType() {
		return legalPersonCertIdType;
	}
	public void setLegalPersonCertIdType(String legalPersonCertIdType) {
		this.legalPersonCertIdType = legalPersonCertIdType;
	}
	public String getEcryptWalletName() {
		return ecryptWalletName;
	}
	public void setEcryptWalletName(String ecryptWalletName) {
		this.ecryptWalletName = ecryptWalletName;
	}
	public String getParamVaule() {
		return paramVaule;
	}
	public void setParamVaule(String paramVaule) {
		this.paramVaule = paramVaule;
	}

	
}
