/*
 * Holds one set of string-valued fee and rate-calculation settings as a plain serializable bean;
 * ShopInformationResponse carries a list of these. Every field starts null, and each setter stores
 * exactly what it is given, so nothing here is parsed, checked or range-limited.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

public class ProductResponse implements Serializable{
	private String acctChnlNo;
	private String acctChnlName;
	private String chargeValue;
	/**
	 * The rate, parameter and bound fields stay strings; reading them as numbers, and comparing
	 * maxParam against minParam, is left to the code that uses them.
	 */
	private String rateCalParam;
	private String rateCalType;
	private String maxParam;
	private String minParam;
	
	public String getAcctChnlNo() {
		return acctChnlNo;
	}
	public void setAcctChnlNo(String acctChnlNo) {
		this.acctChnlNo = acctChnlNo;
	}
	public String getAcctChnlName() {
		return acctChnlName;
	}
	public void setAcctChnlName(String acctChnlName) {
		this.acctChnlName = acctChnlName;
	}
	public String getChargeValue() {
		return chargeValue;
	}
	public void setChargeValue(String chargeValue) {
		this.chargeValue = chargeValue;
	}
	public String getRateCalParam() {
		return rateCalParam;
	}
	public void setRateCalParam(String rateCalParam) {
		this.rateCalParam = rateCalParam;
	}
	public String getRateCalType() {
		return rateCalType;
	}
	public void setRateCalType(String rateCalType) {
		this.rateCalType = rateCalType;
	}
	public String getMaxParam() {
		return maxParam;
	}
	public void setMaxParam(String maxParam) {
		this.maxParam = maxParam;
	}
	public String getMinParam() {
		return minParam;
	}
	public void setMinParam(String minParam) {
		this.minParam = minParam;
	}
	
}
