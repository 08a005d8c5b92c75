/*
 * Holds the text fields printed on a consumption receipt: merchant name, order id, cashier, the
 * amounts, time, account type, remark and status. Every amount is kept as a String exactly as it
 * was set, so nothing here formats numbers or checks that the amounts agree with each other. The
 * class is Serializable, and each field is read and written through its own getter and setter.
 */
package com.brirevia.ebap.mer.respons;

import java.io.Serializable;

/**
 * 打印小票需要返回的消息Bean类
 */
public class PrintResponse implements Serializable {

	//消费-商户名称
	private String sName;
	//消费-订单编号
	private String sOderId;
	//消费-收银员
	private String sUserName;
	//消费-付款总额
	private String sAomunt;
	//消费-营销金额
	private String sMarketAmount;
	//消费-实付金额
	private String sPay;
	//消费-订单日期
	private String sTime;
	//消费-活动金额
	private String activeAmt;
	//消费-找零金额
	private String sReturn;
	//账户类型
	private String acctTypeDesc;
	//订单备注
	private String orderRemark;
	//订单状态
	private String sStatus;
	/**
	 * Leaves every field null, so a receipt built without calling a setter has null text for that
	 * field.
	 */
	public PrintResponse(){

	}

	/**
	 * Status is stored as given; nothing here maps it to a display label.
	 */
	public String getsStatus() {
		return sStatus;
	}

	public void setsStatus(String sStatus) {
		this.sStatus = sStatus;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsOderId() {
		return sOderId;
	}

	public void setsOderId(String sOderId) {
		this.sOderId = sOderId;
	}

	public String getsUserName() {
		return sUserName;
	}

	public void setsUserName(String sUserName) {
		this.sUserName = sUserName;
	}

	/**
	 * The total payment is stored as text, and no check ties it to sPay, sMarketAmount or
	 * activeAmt.
	 */
	public String getsAomunt() {
		return sAomunt;
	}

	public void setsAomunt(String sAomunt) {
		this.sAomunt = sAomunt;
	}

	public String getsMarketAmount() {
		return sMarketAmount;
	}

	public void setsMarketAmount(String sMarketAmount) {
		this.sMarketAmount = sMarketAmount;
	}

	public String getsPay() {
		return sPay;
	}

	public void setsPay(String sPay) {
		this.sPay = sPay;
	}

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public String getActiveAmt() {
		return activeAmt;
	}

	public void setActiveAmt(String activeAmt) {
		this.activeAmt = activeAmt;
	}

	/**
	 * The change amount is stored as a String, so a caller must parse it before any arithmetic,
	 * and it stays null if no change was set.
	 */
	public String getsReturn() {
		return sReturn;
	}

	public void setsReturn(String sReturn) {
		this.sReturn = sReturn;
	}

	/**
	 * The remark may be null or empty; this bean does not substitute a default.
	 */
	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public String getAcctTypeDesc() {
		return acctTypeDesc;
	}

	public void setAcctTypeDesc(String acctTypeDesc) {
		this.acctTypeDesc = acctTypeDesc;
	}
}
