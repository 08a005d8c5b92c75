/*
 * Holds the full detail of one transaction for the merchant side: amounts, order status, serial
 * numbers from the request, the response, the payment platform and a third party, coupon and
 * marketing data, and refund state. Refund data sits in two places: relatedTrans wraps a total
 * plus its sub-transaction list, while relateOrderList is a separate list of the same row type.
 * There is no logic beyond plain accessors, and every amount is a string, so callers parse values
 * before comparing or subtracting them.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;
import com.brirevia.ebap.mer.respons.shop.ShopMarketResponse;

import java.util.List;

/**
 * 交易详情
 */
public class TransactionDetailsResponse extends BaseRespondBean{
	
	/**
	 * List of ComInfoResponse entries, null until setComInfos is called.
	 */
	private List<ComInfoResponse> comInfos;
	
	/**
	 * Serial number of the original request, paired with origRespSsn for the same transaction.
	 */
	private String origReqSsn;

	/**
	 * Serial number the responding side gave the original transaction.
	 */
	private String origRespSsn;
	
	/**
	 * 交易时间
	 */
	private String transDate;
	
	/**
	 * 交易类型
	 */
	private String transType;
	
	/**
	 * 订单状态
	 */
	private String orderStatus;
	
	/**
	 * 交易金额
	 */
	private String txnAmt;
	//实收金额：交易金额-营销后金额
	private String payAmt;
	
	/**
	 * 客户姓名
	 */
	private String userName;
	
	/**
	 * 订单备注订单号
	 */
	private String orderRemark;
	
	//退款标志  Y 可退款，N 不可退款
	private String rfdFlag;
	//累计退款金额 可退款金额=交易金额-累计退款金额
	private String rfdAmtSum;
	//优惠标记
	private String couponFlag;
	//优惠活动说明
	private MarketResponse couponDesc;
	//优惠券信息
	private ShopMarketResponse couponInfo;
	//商户激励金额 
	private String mchtIncentiveAmt;
	
	//支付平台流水
	private String pagyTxnSsn;
	//第三方流水号
	private String tpamTxnSsn;
	//退款信息
	private ToatalRefundAmtResponse relatedTrans;
	//关联交易
	private List<ReturnsListResponse> relateOrderList;
	//订单号
	private String thirdSsn;
	
	
	/**
	 * 优惠的活动信息
	 */
	private List<ActiveAmtInfoResponse> activeAmtInfo;
	
	/**
	 * Failure text; nothing here ties it to orderStatus, so callers decide when to show it.
	 */
	private String failDesc;
	
	//我方补贴金额营销后优惠
	private String unionActiveAmt;
	
	//接入机构类型
	private String accessType;
	//标识非全部交易，标识交易来源
	private String acctTypeDesc; 
	
	/**
	 * Related orders as ReturnsListResponse rows, the same row type that relatedTrans holds in its
	 * relatedList; the two lists are set independently of each other.
	 */
	public List<ReturnsListResponse> getRelateOrderList() {
		return relateOrderList;
	}



	public void setRelateOrderList(List<ReturnsListResponse> relateOrderList) {
		this.relateOrderList = relateOrderList;
	}



	public List<ComInfoResponse> getComInfos() {
		return comInfos;
	}



	public void setComInfos(List<ComInfoResponse> comInfos) {
		this.comInfos = comInfos;
	}



	/**
	 * Returns the stored activity list as is, not a copy, and null until set.
	 */
	public List<ActiveAmtInfoResponse> getActiveAmtInfo() {
		return activeAmtInfo;
	}



	public void setActiveAmtInfo(List<ActiveAmtInfoResponse> activeAmtInfo) {
		this.activeAmtInfo = activeAmtInfo;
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



	public String getThirdSsn() {
		return thirdSsn;
	}



	public void setThirdSsn(String thirdSsn) {
		this.thirdSsn = thirdSsn;
	}



	public String getOrderStatus() {
		return orderStatus;
	}



	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}



	public String getTxnAmt() {
		return txnAmt;
	}



	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}



	/**
	 * No code here computes this value; per the field comment a 100.00 transaction with 15.00 of
	 * marketing reports 85.00, so whoever fills it must keep it in step with txnAmt.
	 */
	public String getPayAmt() {
		return payAmt;
	}



	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}



	public String getTransDate() {
		return transDate;
	}



	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}



	public String getTransType() {
		return transType;
	}



	public void setTransType(String transType) {
		this.transType = transType;
	}



	public String getOrderRemark() {
		return orderRemark;
	}



	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}



	/**
	 * Returns the raw flag, Y or N per the field comment; any other value, null included, passes
	 * through unchecked.
	 */
	public String getRfdFlag() {
		return rfdFlag;
	}



	public void setRfdFlag(String rfdFlag) {
		this.rfdFlag = rfdFlag;
	}



	/**
	 * The refundable amount is not stored; a caller derives it as txnAmt minus this value after
	 * parsing both strings, e.g. 100.00 - 30.00 = 70.00.
	 */
	public String getRfdAmtSum() {
		return rfdAmtSum;
	}



	public void setRfdAmtSum(String rfdAmtSum) {
		this.rfdAmtSum = rfdAmtSum;
	}



	public String getCouponFlag() {
		return couponFlag;
	}



	public void setCouponFlag(String couponFlag) {
		this.couponFlag = couponFlag;
	}



	public MarketResponse getCouponDesc() {
		return couponDesc;
	}



	public void setCouponDesc(MarketResponse couponDesc) {
		this.couponDesc = couponDesc;
	}



	/**
	 * Refund summary whose total and list are read through ToatalRefundAmtResponse's own
	 * accessors; null until setRelatedTrans runs.
	 */
	public ToatalRefundAmtResponse getRelatedTrans() {
		return relatedTrans;
	}



	public void setRelatedTrans(ToatalRefundAmtResponse relatedTrans) {
		this.relatedTrans = relatedTrans;
	}



	public String getUserName() {
		return userName;
	}



	public void setUserName(String userName) {
		this.userName = userName;
	}



	public ShopMarketResponse getCouponInfo() {
		return couponInfo;
	}



	public void setCouponInfo(ShopMarketResponse couponInfo) {
		this.couponInfo = couponInfo;
	}



	public String getFailDesc() {
		return failDesc;
	}



	public void setFailDesc(String failDesc) {
		this.failDesc = failDesc;
	}



	public String getPagyTxnSsn() {
		return pagyTxnSsn;
	}



	public void setPagyTxnSsn(String pagyTxnSsn) {
		this.pagyTxnSsn = pagyTxnSsn;
	}



	public String getTpamTxnSsn() {
		return tpamTxnSsn;
	}



	public void setTpamTxnSsn(String tpamTxnSsn) {
		this.tpamTxnSsn = tpamTxnSsn;
	}



	public String getUnionActiveAmt() {
		return unionActiveAmt;
	}



	public void setUnionActiveAmt(String unionActiveAmt) {
		this.unionActiveAmt = unionActiveAmt;
	}



	/**
	 * Merchant incentive under the longer name; TransactionListResponse stores the same idea as
	 * mchtIncAmt, so copying between them needs an explicit mapping.
	 */
	public String getMchtIncentiveAmt() {
		return mchtIncentiveAmt;
	}



	public void setMchtIncentiveAmt(String mchtIncentiveAmt) {
		this.mchtIncentiveAmt = mchtIncentiveAmt;
	}



	public String getAccessType() {
		return accessType;
	}



	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}



	public String getAcctTypeDesc() {
		return acctTypeDesc;
	}



	public void setAcctTypeDesc(String acctTypeDesc) {
		this.acctTypeDesc = acctTypeDesc;
	}


	
}
