/*
 * Describes one personal wallet transaction: its identifiers, amount and time; the payer and payee
 * wallets with their names, phones and institutions; the trade kind and status; and merchant, bank
 * card and contract details. Every field is a string, stored and returned without checks, so
 * amounts and times need parsing by the caller, and null means the field was not set. Each record
 * extends BaseRespondBean, so a list of them repeats those base fields in every element.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

public class SigitalYuanPersionTransactionListResponse extends BaseRespondBean implements Serializable {

	private String tradeNo;// 交易流水号
	/**
	 * The amount is text, so it needs a numeric parse before summing or comparing, because string
	 * order does not match numeric order ("9" sorts after "10").
	 */
	private String txnAmt;// 交易金额
	/**
	 * Stored in whatever text format the source sends; nothing here parses or checks it.
	 */
	private String trdDtTm;// 交易日期
	private String queryWalletId;// 查询钱包编号

	/**
	 * The payer block and the payee block below use the same four parts (number, name, phone,
	 * institution) and are set independently, so a record may carry only one side.
	 */
	private String payerWltNo;// 付款钱包编号
	private String payerWltName;// 付款钱包用户名称
	/**
	 * The field comment says the payer phone is masked, while the payee phone comment says nothing
	 * of masking. The bean does no masking itself, so each value is returned exactly as set.
	 */
	private String payerWltPhNo;// 付款钱包用户手机号（脱敏）
	private String payerInstName;// 付款钱包机构名

	private String payeeWltNo;// 收款钱包编号
	private String payeeWltName;// 收款钱包用户名称
	private String payeeWltPhNo;// 收款钱包用户手机号
	private String payeeInstName;// 收款钱包机构名

	private String tradeKind;// 交易种类
	/**
	 * Neither tradeKind nor tradeStatus has a code list in this class, so any string is accepted.
	 */
	private String tradeStatus;// 交易状态
	private String postscript;// 交易附言（详情页展示）
	private String payeeName;//客户名
	private String tradeBankCardPan;//银行卡号（快捷支付）
	private String mrchntAbbrNm;//商户简称
	private String mrchntNm;//商户全称
	private String serviceProviderName;//合约承载平台名
	/**
	 * smartContractId, serviceProviderName and title describe the contract together, but each is
	 * set separately, so a record may hold any subset of them.
	 */
	private String smartContractId;//合约ID
	/**
	 * Text like txnAmt, so the same parse-before-compare rule applies when checking it against the
	 * trade amount.
	 */
	private String refundTotal;//可申请退款总额
	private String title;//合约标题

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getTrdDtTm() {
		return trdDtTm;
	}

	public void setTrdDtTm(String trdDtTm) {
		this.trdDtTm = trdDtTm;
	}

	public String getQueryWalletId() {
		return queryWalletId;
	}

	public void setQueryWalletId(String queryWalletId) {
		this.queryWalletId = queryWalletId;
	}

	public String getPayerWltNo() {
		return payerWltNo;
	}

	public void setPayerWltNo(String payerWltNo) {
		this.payerWltNo = payerWltNo;
	}

	public String getPayerWltName() {
		return payerWltName;
	}

	public void setPayerWltName(String payerWltName) {
		this.payerWltName = payerWltName;
	}

	public String getPayerWltPhNo() {
		return payerWltPhNo;
	}

	public void setPayerWltPhNo(String payerWltPhNo) {
		this.payerWltPhNo = payerWltPhNo;
	}

	public String getPayerInstName() {
		return payerInstName;
	}

	public void setPayerInstName(String payerInstName) {
		this.payerInstName = payerInstName;
	}

	public String getPayeeWltNo() {
		return payeeWltNo;
	}

	public void setPayeeWltNo(String payeeWltNo) {
		this.payeeWltNo = payeeWltNo;
	}

	public String getPayeeWltName() {
		return payeeWltName;
	}

	public void setPayeeWltName(String payeeWltName) {
		this.payeeWltName = payeeWltName;
	}

	public String getPayeeWltPhNo() {
		return payeeWltPhNo;
	}

	public void setPayeeWltPhNo(String payeeWltPhNo) {
		this.payeeWltPhNo = payeeWltPhNo;
	}

	public String getPayeeInstName() {
		return payeeInstName;
	}

	public void setPayeeInstName(String payeeInstName) {
		this.payeeInstName = payeeInstName;
	}

	public String getTradeKind() {
		return tradeKind;
	}

	public void setTradeKind(String tradeKind) {
		this.tradeKind = tradeKind;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getTradeBankCardPan() {
		return tradeBankCardPan;
	}

	public void setTradeBankCardPan(String tradeBankCardPan) {
		this.tradeBankCardPan = tradeBankCardPan;
	}

	public String getMrchntAbbrNm() {
		return mrchntAbbrNm;
	}

	public void setMrchntAbbrNm(String mrchntAbbrNm) {
		this.mrchntAbbrNm = mrchntAbbrNm;
	}

	public String getMrchntNm() {
		return mrchntNm;
	}

	public void setMrchntNm(String mrchntNm) {
		this.mrchntNm = mrchntNm;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}

	public String getSmartContractId() {
		return smartContractId;
	}

	public void setSmartContractId(String smartContractId) {
		this.smartContractId = smartContractId;
	}

	public String getRefundTotal() {
		return refundTotal;
	}

	public void setRefundTotal(String refundTotal) {
		this.refundTotal = refundTotal;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
