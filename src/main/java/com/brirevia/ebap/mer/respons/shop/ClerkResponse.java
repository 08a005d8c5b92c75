/*
 * Describes one employee: user id, name, phone, status and a list of AuthResponse entries from the
 * login package, all passed through plain accessors.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.login.AuthResponse;

import java.io.Serializable;
import java.util.List;

public class ClerkResponse implements Serializable{

	private String  empUserId;
	private String staffName;
	private String staffPhone;
	private String staffStat;
	/**
	 * The setter keeps the reference it receives. An employee with no entries may arrive as null
	 * or as an empty list, and callers should handle both.
	 */
	private List<AuthResponse> authList;
	public String getEmpUserId() {
		return empUserId;
	}

	public void setEmpUserId(String empUserId) {
		this.empUserId = empUserId;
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
	public String getStaffStat() {
		return staffStat;
	}
	public void setStaffStat(String staffStat) {
		this.staffStat = staffStat;
	}

	public List<AuthResponse> getAuthList() {
		return authList;
	}

	public void setAuthList(List<AuthResponse> authList) {
		this.authList = authList;
	}


}
