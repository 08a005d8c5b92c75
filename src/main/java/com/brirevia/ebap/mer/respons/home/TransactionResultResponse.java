/*
 * Holds the outcome of a single transaction query: order id, status, amounts split by discount
 * kind, type, request and response times and serial numbers, the original result code, coupon data
 * and source markers. It has no behaviour beyond accessors, and every amount is a string, so
 * callers parse amounts themselves. Two type fields, txnType and transType, and two status fields,
 * txnStat and orderStat, exist side by side, and each one is set and read independently.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;
import com.brirevia.ebap.mer.respons.shop.ShopMarketResponse;

public class TransactionResultResponse extends BaseRespondBean{
	
	//订单ID
	private String orderId;
	//交易状态
	private String txnStat;
	//交易金额
	private String txnAmt;
	
	//实收金额：交易金额-营销后金额
	private String payAmt;

	//减免
	private String reduActvAmt;
	//随机
	private String randActvAmt;

	//折扣
	private String discActvAmt;
	//固定
	private String fixActvAmt;
	
	//交易类型
	private String txnType;
	
	//交易时间
	private String origReqTm;
	
	/**
	 * Response time of the original transaction, the counterpart of origReqTm above;
	 * TransactionListResponse carries the same field.
	 */
	private String origRespTm;
	
	//原请求流水号 请求方
	private String origReqSsn;
	//原请求流水号 应答方
	private String origRespSsn;
	
	//原交易查询结果 D 待支付 S 成功 F 失败 E 已退款 U 待退款
	private String origRespCode;
	//优惠券信息
	private ShopMarketResponse couponInfo;
	//订单标识秘钥 临时
	private String orderRemark;
	//标识非全部交易，标识交易来源
	private String acctTypeDesc; 
	
	/**
	 * Set alongside acctTypeDesc, but nothing here checks that the two agree.
	 */
	private String acctTypeNo;
	
	/**
	 * H:新增货号提货状态
	 */
	private String orderStat;
	
	//补贴金额
	private String unionActiveAmt;
	
	/**
	 * Shares its name with the transType field in the details and list responses, while txnType
	 * above is a separate field; setting one leaves the other unchanged.
	 */
	private String transType;
	
	
	public String getOrigRespTm() {
		return origRespTm;
	}


	public void setOrigRespTm(String origRespTm) {
		this.origRespTm = origRespTm;
	}


	public String getOrderId() {
		return orderId;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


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


	/**
	 * Nothing here computes payAmt; per the field comment a 50.00 transaction with 5.00 of
	 * marketing gives 45.00, so the filler must keep it consistent with txnAmt.
	 */
	public String getPayAmt() {
		return payAmt;
	}


	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}


	public String getReduActvAmt() {
		return reduActvAmt;
	}


	public void setReduActvAmt(String reduActvAmt) {
		this.reduActvAmt = reduActvAmt;
	}


	public String getRandActvAmt() {
		return randActvAmt;
	}


	public void setRandActvAmt(String randActvAmt) {
		this.randActvAmt = randActvAmt;
	}


	public String getDiscActvAmt() {
		return discActvAmt;
	}


	public void setDiscActvAmt(String discActvAmt) {
		this.discActvAmt = discActvAmt;
	}


	public String getFixActvAmt() {
		return fixActvAmt;
	}


	public void setFixActvAmt(String fixActvAmt) {
		this.fixActvAmt = fixActvAmt;
	}


	public String getTxnType() {
		return txnType;
	}


	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}


	public String getOrigReqTm() {
		return origReqTm;
	}


	public void setOrigReqTm(String origReqTm) {
		this.origReqTm = origReqTm;
	}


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


	public String getAcctTypeNo() {
		return acctTypeNo;
	}


	public void setAcctTypeNo(String acctTypeNo) {
		this.acctTypeNo = acctTypeNo;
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


	/**
	 * Returns the raw code; the field comment lists D, S, F, E and U, and a null or other value
	 * passes through without any check.
	 */
	public String getOrigRespCode() {
		return origRespCode;
	}


	public void setOrigRespCode(String origRespCode) {
		this.origRespCode = origRespCode;
	}


	/**
	 * Coupon detail object, returned as stored and null when no coupon was set.
	 */
	public ShopMarketResponse getCouponInfo() {
		return couponInfo;
	}


	public void setCouponInfo(ShopMarketResponse couponInfo) {
		this.couponInfo = couponInfo;
	}


	/**
	 * Order status kept apart from txnStat; the field comment names H as an added pick-up state.
	 */
	public String getOrderStat() {
		return orderStat;
	}


	public void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}


	public String getUnionActiveAmt() {
		return unionActiveAmt;
	}


	public void setUnionActiveAmt(String unionActiveAmt) {
		this.unionActiveAmt = unionActiveAmt;
	}


	public String getTransType() {
		return transType;
	}


	public void setTransType(String transType) {
		this.transType = transType;
	}
	

}
