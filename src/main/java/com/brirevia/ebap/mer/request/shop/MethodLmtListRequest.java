/*
 * One limit-detail row holding the limit type, role, cycle, scope and value as Strings,
 * Serializable so it can sit inside an activity request's list.
 */
package com.brirevia.ebap.mer.request.shop;

import java.io.Serializable;

/**
 * 限额明细
 */
public class MethodLmtListRequest implements Serializable {

	//限额方式明细
	private String lmtType;
	//限额角色
	private String lmtRole;
	//限额周期
	private String lmtCycle;
	//限额范围
	private String lmtScope;
	//限额值
	private String lmtValue;

	/**
	 * The cycle is free text, and this row does not check it against the request's own cycle
	 * settings.
	 */
	public String getLmtCycle() {
		return lmtCycle;
	}

	public void setLmtCycle(String lmtCycle) {
		this.lmtCycle = lmtCycle;
	}

	public String getLmtRole() {
		return lmtRole;
	}

	public void setLmtRole(String lmtRole) {
		this.lmtRole = lmtRole;
	}

	public String getLmtScope() {
		return lmtScope;
	}

	public void setLmtScope(String lmtScope) {
		this.lmtScope = lmtScope;
	}

	public String getLmtType() {
		return lmtType;
	}

	public void setLmtType(String lmtType) {
		this.lmtType = lmtType;
	}

	/**
	 * The limit value is a String, so a caller must parse it as a number, and an empty or
	 * non-numeric value passes through unchanged.
	 */
	public String getLmtValue() {
		return lmtValue;
	}

	public void setLmtValue(String lmtValue) {
		this.lmtValue = lmtValue;
	}
}
