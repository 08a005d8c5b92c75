/*
 * Collects a merchant's profile for a response, on top of whatever BaseRespondBean carries:
 * identity, address and status strings, the settlement account, the signed rate entries,
 * acceptance and staff contact details, wallet fields, access settings and an extension object. It
 * holds no logic: each getter returns its field and each setter replaces it, so any field never
 * set stays null. The nested ProductResponse list and the MchtOtherIfoResponse object are kept by
 * reference, not copied.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * The accessors below are not in the same order as the fields, so look them up by name; no
 * accessor derives one field from another.
 */
public class ShopInformationResponse extends BaseRespondBean {

	// 商户编号
	private String mchtId;
	// 商户名称 
	private String mchtName;
	// 商户简称 
	private String mchtSimName;
	// 商户地址 
	private String mchtAddr;
	// 商户性质 
	private String mchtNature;
	// 商户状态 
	private String mchtStat;
	// 注册日期 
	private String regDate;
	// 结算账号 
	private String settlAcctNo;
	// 结算账号姓名 
	private String settlAcctName;
	// 签约费率信息列表
	private List<ProductResponse> mchtSettlRates;
	// 费率是否加密
	private Boolean encrypt;
	// 受理机构名称
	private String orgName;
	// 拓展员电话
	private String tlrPhone;
	// 拓展员名称
	private String tlrName;
	// 钱包编号>序列号 
	private String walletId;
	// 钱包名称
	private String walletName;
	// 钱包结算标志
	private String walletStlFlag;
	// 钱包结算账号
	private String walletStlAccNo;
	// 钱包余额
	private String walletBalance;
	// 钱包ID未加密
	private String walletIdUnEncrypt;
	// 签到  -- 状态
	private String canceTaskFlag;
	
	// 是否接入
	private String isPort;
	// 接入路径
	private String portPath;
	// 接入编号
	private String portId;
	
	// 商户自定义费率参数扩展信息
	private MchtOtherIfoResponse mchtOtherIfo;
	
	public String getMchtId() {
		return mchtId;
	}
	public void setMchtId(String mchtId) {
		this.mchtId = mchtId;
	}
	public String getMchtName() {
		return mchtName;
	}
	public void setMchtName(String mchtName) {
		this.mchtName = mchtName;
	}
	public String getMchtSimName() {
		return mchtSimName;
	}
	public void setMchtSimName(String mchtSimName) {
		this.mchtSimName = mchtSimName;
	}
	public String getMchtAddr() {
		return mchtAddr;
	}
	public void setMchtAddr(String mchtAddr) {
		this.mchtAddr = mchtAddr;
	}
	public String getMchtNature() {
		return mchtNature;
	}
	public void setMchtNature(String mchtNature) {
		this.mchtNature = mchtNature;
	}
	public String getMchtStat() {
		return mchtStat;
	}
	public void setMchtStat(String mchtStat) {
		this.mchtStat = mchtStat;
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
	/**
	 * Returns the same list the setter received, not a copy; null and an empty list both pass
	 * through unchanged, so callers must handle either.
	 */
	public List<ProductResponse> getMchtSettlRates() {
		return mchtSettlRates;
	}
	public void setMchtSettlRates(List<ProductResponse> mchtSettlRates) {
		this.mchtSettlRates = mchtSettlRates;
	}
	/**
	 * The Boolean is boxed, so it can be null as well as true or false; unboxing it directly, as
	 * in if (getEncrypt()), throws NullPointerException when it was never set.
	 */
	public Boolean getEncrypt() {
		return encrypt;
	}
	public void setEncrypt(Boolean encrypt) {
		this.encrypt = encrypt;
	}
	public String getCanceTaskFlag() {
		return canceTaskFlag;
	}
	public void setCanceTaskFlag(String canceTaskFlag) {
		this.canceTaskFlag = canceTaskFlag;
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
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * walletId and walletIdUnEncrypt are independent fields: setting one never updates the other,
	 * so code that changes a wallet identifier must set both forms itself.
	 */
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
	/**
	 * The balance is kept as a string, so no numeric format or scale is enforced here.
	 */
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
	/**
	 * isPort is a string flag, not a boolean; which values it may hold is decided by the code that
	 * fills it.
	 */
	public String getIsPort() {
		return isPort;
	}
	public void setIsPort(String isPort) {
		this.isPort = isPort;
	}
	public String getPortPath() {
		return portPath;
	}
	public void setPortPath(String portPath) {
		this.portPath = portPath;
	}
	public String getPortId() {
		return portId;
	}
	public void setPortId(String portId) {
		this.portId = portId;
	}
	/**
	 * Returns the nested extension object by reference; it is null unless setMchtOtherIfo was
	 * called.
	 */
	public MchtOtherIfoResponse getMchtOtherIfo() {
		return mchtOtherIfo;
	}
	public void setMchtOtherIfo(MchtOtherIfoResponse mchtOtherIfo) {
		this.mchtOtherIfo = mchtOtherIfo;
	}

}
