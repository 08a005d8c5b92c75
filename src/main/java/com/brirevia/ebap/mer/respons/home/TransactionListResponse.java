/*
 * Describes one row of a transaction list: times, serial numbers, type, status, amount, merchant
 * incentive, access-institution type and source markers. It holds no logic, only accessors over
 * string fields and one int.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

/**
 *   交易流水
 */
public class TransactionListResponse extends BaseRespondBean{

	/**
	 * 原文日期时间
	 */
	private String origRespTm;
	
	/**
	 * 交易时间
	 */
	private String transDate;
	
	/**
	 * 流水号
	 */
	private String orderId;
	
	/**
	 * 原请求流水号
	 */
	private String origReqSsn;
	
	/**
	 * 原应答流水号
	 */
	private String origRespSsn;
	
	/**
	 * 交易类型
	 */
	private String transType;
	
	/**
	 * 交易状态
	 */
	private String txnStat;
	
	/**
	 * 交易金额
	 */
	private String txnAmt;
	
	/**
	 * 商户激励金额
	 */
	private String mchtIncAmt;
	
	/**
	 *接入机构类型
	 */
	private String accessType;
	
	//标识非全部交易，标识交易来源
	private String acctTypeDesc; 
	
	/**
	 * Text value stored beside acctTypeDesc; TransactionResultResponse carries the same pair of
	 * fields.
	 */
	private String acctTypeNo;
	
	/**
	 * A primitive int, so it reads as 0 when never set, and 0 cannot be told apart from an unset
	 * value, unlike the string fields, which stay null.
	 */
	private int proType;
	
	public int getProType() {
		return proType;
	}


	public void setProType(int proType) {
		this.proType = proType;
	}


	/**
	 * Shorter name than TransactionDetailsResponse's mchtIncentiveAmt, so a mapping between the
	 * two types must name both fields.
	 */
	public String getMchtIncAmt() {
		return mchtIncAmt;
	}


	public void setMchtIncAmt(String mchtIncAmt) {
		this.mchtIncAmt = mchtIncAmt;
	}


	public String getOrderId() {
		return orderId;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public String getOrigReqSsn() {
		return origReqSsn;
	}


	public void setOrigReqSsn(String origReqSsn) {
		this.origReqSsn = origReqSsn;
	}


	public String getOrigRespSsn() {
		return origRespSsn;
	}


	public void setOrigRespSsn(String origRespSsn) {
		this.origRespSsn = origRespSsn;
	}


	public String getTransDate() {
		return transDate;
	}


	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}


	/**
	 * Status is called txnStat here but orderStatus in TransactionDetailsResponse, so mappings
	 * must pair them by hand.
	 */
	public String getTxnStat() {
		return txnStat;
	}


	public void setTxnStat(String txnStat) {
		this.txnStat = txnStat;
	}


	public String getTxnAmt() {
		return txnAmt;
	}


	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}


	public String getTransType() {
		return transType;
	}


	public void setTransType(String transType) {
		this.transType = transType;
	}


	public String getAcctTypeDesc() {
		return acctTypeDesc;
	}


	public void setAcctTypeDesc(String acctTypeDesc) {
		this.acctTypeDesc = acctTypeDesc;
	}


	public String getAcctTypeNo() {
		return acctTypeNo;
	}


	public void setAcctTypeNo(String acctTypeNo) {
		this.acctTypeNo = acctTypeNo;
	}


	public String getOrigRespTm() {
		return origRespTm;
	}


	public void setOrigRespTm(String origRespTm) {
		this.origRespTm = origRespTm;
	}


	public String getAccessType() {
		return accessType;
	}


	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}
	

	
}
