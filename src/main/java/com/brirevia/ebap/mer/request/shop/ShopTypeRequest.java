/*
 * Describes one shop by name, claim state and status, all stored as Strings behind plain getters
 * and setters, and marked Serializable.
 */
package com.brirevia.ebap.mer.request.shop;

import java.io.Serializable;

/**
 * 店铺信息Bean
 */
public class ShopTypeRequest implements Serializable {

	//名称
	private String sName;
	//认领情况
	private String sClaim;
	//状态
	private String sCondition;

	/**
	 * Starts with all three fields null; the setters fill them one by one.
	 */
	public ShopTypeRequest() {
		super();
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsClaim() {
		return sClaim;
	}

	public void setsClaim(String sClaim) {
		this.sClaim = sClaim;
	}

	public String getsCondition() {
		return sCondition;
	}

	public void setsCondition(String sCondition) {
		this.sCondition = sCondition;
	}
}
