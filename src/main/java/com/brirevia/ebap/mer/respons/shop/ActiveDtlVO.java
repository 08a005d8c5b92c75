/*
 * Holds the flat configuration of one promotional activity: identity, organization, status, budget
 * split, date range, level, transaction type, channel and mutual-exclusion flags, and the
 * single-valued cycle settings. Every field is a String, so budgets, the bank share and dates
 * reach callers as text, with no parsing or validation here. Implementing Serializable lets an
 * instance be written as part of a larger serialized object graph, such as the detail query reply
 * that holds it.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

public class ActiveDtlVO implements Serializable{
	private String activeNo;			//活动编号
	private String activeName;			//活动名称
	private String activeType;			//活动类型
	private String orgId;				//机构
	private String activeStat;			//活动状态
	private String budgetTp;			//预算类型
	/**
	 * Budgets and the bank percentage are text, so any arithmetic on them needs parsing by the
	 * caller, and an empty or null value must be handled there.
	 */
	private String mchtBudget;			//商户预算
	private String bankBudget;			//银行预算
	private String bankPercent;			//银行出资比例
	private String activeDesc;			//活动描述
	private String sDate;				//开始日期
	private String eDate;				//结束日期
	private String activeLv;			//活动级别返回参数单值
	private String txnType;				//交易类型
	/**
	 * No setter checks its input, so a value outside the listed codes is stored exactly as given.
	 */
	private String payChnl;				//指定支付渠道 00/01
	private String partSameActiveFlag;	//互斥同类型活动标志 00/01
	private String partOtherActiveType;	//互斥其它类型活动
	private String cycleFlg;			//天级
	/**
	 * Like the other coded fields, methodNo is stored unchecked; the class only carries one code
	 * and does not run the check it names.
	 */
	private String methodNo; 			//方法 00：检查交易账户 01：检查交易时间 02：检查某天交易次数 03：检查某天交易金额 04：检查某天交易账户次数 05：检查某天交易账户金额
	private String cycleType;			//周期类型    返回参数单值     00天、01周、02月
	private String cycleData;			//周期数据    返回参数单值     周期类型为00/01/02对应的具体日期
	private String oprDate;				//入账日期
	
	
	public String getOprDate() {
		return oprDate;
	}
	public void setOprDate(String oprDate) {
		this.oprDate = oprDate;
	}
	public String getActiveNo() {
		return activeNo;
	}
	public void setActiveNo(String activeNo) {
		this.activeNo = activeNo;
	}
	public String getActiveName() {
		return activeName;
	}
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	public String getActiveType() {
		return activeType;
	}
	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getActiveStat() {
		return activeStat;
	}
	public void setActiveStat(String activeStat) {
		this.activeStat = activeStat;
	}
	public String getBudgetTp() {
		return budgetTp;
	}
	public void setBudgetTp(String budgetTp) {
		this.budgetTp = budgetTp;
	}
	public String getMchtBudget() {
		return mchtBudget;
	}
	public void setMchtBudget(String mchtBudget) {
		this.mchtBudget = mchtBudget;
	}
	public String getBankBudget() {
		return bankBudget;
	}
	public void setBankBudget(String bankBudget) {
		this.bankBudget = bankBudget;
	}
	public String getBankPercent() {
		return bankPercent;
	}
	public void setBankPercent(String bankPercent) {
		this.bankPercent = bankPercent;
	}
	public String getActiveDesc() {
		return activeDesc;
	}
	public void setActiveDesc(String activeDesc) {
		this.activeDesc = activeDesc;
	}
	/**
	 * The accessor name keeps a lower-case s after get/set, so JavaBeans introspection reports the
	 * property as sDate, matching the field name.
	 */
	public String getsDate() {
		return sDate;
	}
	public void setsDate(String sDate) {
		this.sDate = sDate;
	}
	/**
	 * Same lower-case naming as the start-date accessors; introspection resolves the property to
	 * eDate.
	 */
	public String geteDate() {
		return eDate;
	}
	public void seteDate(String eDate) {
		this.eDate = eDate;
	}
	public String getActiveLv() {
		return activeLv;
	}
	public void setActiveLv(String activeLv) {
		this.activeLv = activeLv;
	}
	public String getTxnType() {
		return txnType;
	}
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}
	public String getPayChnl() {
		return payChnl;
	}
	public void setPayChnl(String payChnl) {
		this.payChnl = payChnl;
	}
	public String getPartSameActiveFlag() {
		return partSameActiveFlag;
	}
	public void setPartSameActiveFlag(String partSameActiveFlag) {
		this.partSameActiveFlag = partSameActiveFlag;
	}
	public String getPartOtherActiveType() {
		return partOtherActiveType;
	}
	public void setPartOtherActiveType(String partOtherActiveType) {
		this.partOtherActiveType = partOtherActiveType;
	}
	
	public String getCycleFlg() {
		return cycleFlg;
	}
	public void setCycleFlg(String cycleFlg) {
		this.cycleFlg = cycleFlg;
	}
	public String getMethodNo() {
		return methodNo;
	}
	public void setMethodNo(String methodNo) {
		this.methodNo = methodNo;
	}
	public String getCycleType() {
		return cycleType;
	}
	public void setCycleType(String cycleType) {
		this.cycleType = cycleType;
	}
	public String getCycleData() {
		return cycleData;
	}
	public void setCycleData(String cycleData) {
		this.cycleData = cycleData;
	}
	@Override
	public String toString() {
		return "" + super.toString();
	}
	
}
