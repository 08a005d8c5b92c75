/*
 * Login reply that adds user and merchant identity fields, several flags, and two lists
 * (permissions and owned merchants) to BaseRespondBean. Every member is a private field behind a
 * getter and setter that store and return values as given, with no validation and no default other
 * than null.
 */
package com.brirevia.ebap.mer.respons.login;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class LoginResponse extends BaseRespondBean {

	private String userId;// 用户代码
	private String mchtId;// 商户代码
	private String userType;// 用户角色
	private String pwdSetFlag;// 口令设置标志
	private String lastLoginTime;// 上次登录时间
	private String mchtPhone;// 手机号码
	private String exitSubMcht;// 是否含有子商户
	/**
	 * userName, finalDecision, finalDealType and bindFlag carry no field comments; like the rest
	 * they are free text and start null until set.
	 */
	private String userName;
	private String finalDecision;
	private String finalDealType;
	private String bindFlag;
	/**
	 * Both lists stay null until their setter is called, so callers must check for null before
	 * iterating.
	 */
	private List<AuthResponse> authList;// 权限列表AuthResponse
	private List<MchtResponse> mchtList;// 所属商户列表

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMchtId() {
		return mchtId;
	}

	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPwdSetFlag() {
		return pwdSetFlag;
	}

	public void setPwdSetFlag(String pwdSetFlag) {
		this.pwdSetFlag = pwdSetFlag;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getMchtPhone() {
		return mchtPhone;
	}

	public void setMchtPhone(String mchtPhone) {
		this.mchtPhone = mchtPhone;
	}

	public String getExitSubMcht() {
		return exitSubMcht;
	}

	public void setExitSubMcht(String exitSubMcht) {
		this.exitSubMcht = exitSubMcht;
	}

	public List<AuthResponse> getAuthList() {
		return authList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getAuthList; setMchtList behaves the same way.
	 */
	public void setAuthList(List<AuthResponse> authList) {
		this.authList = authList;
	}

	public List<MchtResponse> getMchtList() {
		return mchtList;
	}

	public void setMchtList(List<MchtResponse> mchtList) {
		this.mchtList = mchtList;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFinalDecision() {
		return finalDecision;
	}

	public void setFinalDecision(String finalDecision) {
		this.finalDecision = finalDecision;
	}

	public String getFinalDealType() {
		return finalDealType;
	}

	public void setFinalDealType(String finalDealType) {
		this.finalDealType = finalDealType;
	}

	public String getBindFlag() {
		return bindFlag;
	}

	public void setBindFlag(String bindFlag) {
		this.bindFlag = bindFlag;
	}
}
