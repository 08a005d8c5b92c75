/*
 * Carries a transaction result together with the notice sent with it: title, text, notice and
 * message types and a voice flag, plus order, amount, coupon and original request references.
 * Unlike the responses built on BaseRespondBean, it is a standalone Serializable class with its
 * own respCode and respMsg. Every field is a String except couponDesc, which nests a
 * ShopMarketResponse. Each accessor only stores or returns its field, so none of them validates
 * codes, flags or amounts.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.shop.ShopMarketResponse;

import java.io.Serializable;

public class GetuiTransactionResultResponse implements Serializable {
	private String noticeTitle;
	private String noticeContext;
	private String noticeType;
	private String msgType;
	/**
	 * A text flag. No set of values is checked here, so callers compare it themselves and must
	 * allow for null.
	 */
	private String voiceFlag;
	// 返回码
	private String respCode;
	// 返回信息
	private String respMsg;

	// 该商户的终端号
	private String termCode;
	// 用户id
	private String userId;
	// 需支付金额
	private String payAmt;
	// 母单金额
	private String txnAmt;
	// 减免标志 Y ,已使用优惠券/ N未使用优惠券
	private String couponFlag;
	// 优惠券信息
	private ShopMarketResponse couponDesc;
	// 原应答流水
	private String origRespSsn;
	// 原应答时间
	private String origRespTm;
	/**
	 * Request-side counterparts of origRespSsn and origRespTm. The four are independent fields, so
	 * setting the response pair leaves the request pair unchanged.
	 */
	private String origReqSsn;
	private String origReqTm;
	// 交易类型
	private String transType;

	/**
	 * Paired with acctTypeDesc below. The two are set separately, and nothing keeps the
	 * description in step with the number.
	 */
	private String acctTypeNo;

	/**
	 * Order status text, stored as given. No list of allowed values is enforced.
	 */
	private String orderStat;

	private String orderRemark;

	private String acctTypeDesc;

	/**
	 * Currency type as text. payAmt and txnAmt hold no currency of their own.
	 */
	private String txnCcyType;

	private String tokenPayInfo;

	/**
	 * Another amount kept as text and separate from payAmt and txnAmt. Nothing here derives it
	 * from them.
	 */
	private String unionActiveAmt;

	private String onlineType;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContext() {
		return noticeContext;
	}

	public void setNoticeContext(String noticeContext) {
		this.noticeContext = noticeContext;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getVoiceFlag() {
		return voiceFlag;
	}

	public void setVoiceFlag(String voiceFlag) {
		this.voiceFlag = voiceFlag;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public String getOrderStat() {
		return orderStat;
	}

	public void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}

	public String getTermCode() {
		return termCode;
	}

	public void setTermCode(String termCode) {
		this.termCode = termCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	/**
	 * No relation between txnAmt and payAmt is computed or enforced. For example, setting txnAmt
	 * to "100.00" leaves payAmt as it was.
	 */
	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	/**
	 * Comes back as stored. The Y/N meaning in the field comment is not checked, so any other text
	 * or null can appear.
	 */
	public String getCouponFlag() {
		return couponFlag;
	}

	public void setCouponFlag(String couponFlag) {
		this.couponFlag = couponFlag;
	}

	/**
	 * Returns the nested object itself, not a copy, so changes made through it alter this
	 * response's coupon data. It is null when no coupon was set.
	 */
	public ShopMarketResponse getCouponDesc() {
		return couponDesc;
	}

	public void setCouponDesc(ShopMarketResponse couponDesc) {
		this.couponDesc = couponDesc;
	}

	public String getOrigRespSsn() {
		return origRespSsn;
	}

	public void setOrigRespSsn(String origRespSsn) {
		this.origRespSsn = origRespSsn;
	}

	public String getOrigRespTm() {
		return origRespTm;
	}

	public void setOrigRespTm(String origRespTm) {
		this.origRespTm = origRespTm;
	}

	public String getOrigReqSsn() {
		return origReqSsn;
	}

	public void setOrigReqSsn(String origReqSsn) {
		this.origReqSsn = origReqSsn;
	}

	public String getOrigReqTm() {
		return origReqTm;
	}

	public void setOrigReqTm(String origReqTm) {
		this.origReqTm = origReqTm;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getAcctTypeNo() {
		return acctTypeNo;
	}

	public void setAcctTypeNo(String acctTypeNo) {
		this.acctTypeNo = acctTypeNo;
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

	public String getTxnCcyType() {
		return txnCcyType;
	}

	public void setTxnCcyType(String txnCcyType) {
		this.txnCcyType = txnCcyType;
	}

	public String getTokenPayInfo() {
		return tokenPayInfo;
	}

	public void setTokenPayInfo(String tokenPayInfo) {
		this.tokenPayInfo = tokenPayInfo;
	}

	public String getUnionActiveAmt() {
		return unionActiveAmt;
	}

	public void setUnionActiveAmt(String unionActiveAmt) {
		this.unionActiveAmt = unionActiveAmt;
	}

	public String getOnlineType() {
		return onlineType;
	}

	public void setOnlineType(String onlineType) {
		this.onlineType = onlineType;
	}
}
