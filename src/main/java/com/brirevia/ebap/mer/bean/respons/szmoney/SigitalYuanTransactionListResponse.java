/*
 * Describes one wallet transaction in a list. It holds the order and external instruction numbers;
 * amount, time and status; the income or expense flag; and the collecting wallet and bank account.
 * It also holds scenario and category codes, the balance after the trade, descriptions of funding,
 * purpose, subsidy and contract, and the terminal, merchant and institution names. Every field is
 * a string held as set, with no parsing, validation or defaulting, so a field that was never set
 * reads back as null. The class extends BaseRespondBean, so each record in a list also carries
 * those base fields.
 */
package com.brirevia.ebap.mer.bean.respons.szmoney;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.io.Serializable;

public class SigitalYuanTransactionListResponse extends BaseRespondBean implements Serializable {

	//订单号
	private String orderNo;
	//交易金额
	private String txnAmt;
	//交易日期时间
	private String tradeDateTime;
	//付款方式
	private String payMethod;
	//交易状态
	private String txnStatus;
	//交易分类 0 收入 1 支出
	private String txnDebitOrCreditFlag;

	/**
	 * The collecting wallet number, name and institution number, and the bank fields below, are
	 * set independently, so a record may hold wallet details, bank details, both or neither.
	 */
	private String collectWalletNo;

	private String collectWalletName;

	private String collectWltInstNo;

	private String bankName;

	private String bankCode;

	/**
	 * The account number is plain text that the accessors return unchanged, so any masking for
	 * display is up to the caller.
	 */
	private String bankAcctNo;

	private String bankAcctName;

	private String bankAcctType;

	private String tradeRemark;

	//业务场景编码
	private String transactionBizType;

	//交易分类编码
	private String transactionCategoryPurposeCode;

	//钱包交易类型
	private String walletTranType;

	//钱包交易流水类型
	private String walletTxnRecordType;

	//交易余额
	private String hisBal;

	//资金来源描述
	private String transactionFundsSource;

	//交易目的和用途描述
	private String transactionPurposes;

	//交易补贴信息描述
	private String txnSubsidyInfo;

	//交易合约信息
	private String txnSmartContractStatus;
	
	//交易终端编号
	private String acctNo;
	//商户名称
	private String acctName;
	//机构名称
	private String orgName;
		
	private String title;

	/**
	 * These accessors sit above the extOrderNo field they use. Java resolves fields anywhere in
	 * the class body, so this order has no effect.
	 */
	public String getExtOrderNo() {
		return extOrderNo;
	}

	public void setExtOrderNo(String extOrderNo) {
		this.extOrderNo = extOrderNo;
	}

	//法定指令 ID
	private String extOrderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTransactionBizType() {
		return transactionBizType;
	}

	public void setTransactionBizType(String transactionBizType) {
		this.transactionBizType = transactionBizType;
	}

	public String getTransactionCategoryPurposeCode() {
		return transactionCategoryPurposeCode;
	}

	public void setTransactionCategoryPurposeCode(String transactionCategoryPurposeCode) {
		this.transactionCategoryPurposeCode = transactionCategoryPurposeCode;
	}

	public String getWalletTranType() {
		return walletTranType;
	}

	public void setWalletTranType(String walletTranType) {
		this.walletTranType = walletTranType;
	}

	public String getWalletTxnRecordType() {
		return walletTxnRecordType;
	}

	public void setWalletTxnRecordType(String walletTxnRecordType) {
		this.walletTxnRecordType = walletTxnRecordType;
	}

	public String getTxnStatus() {
		return txnStatus;
	}

	public void setTxnStatus(String txnStatus) {
		this.txnStatus = txnStatus;
	}

	/**
	 * The amount is text, so compare amounts numerically after parsing, because string order puts
	 * "9" after "10".
	 */
	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	/**
	 * hisBal is also text and is not recomputed from txnAmt; it reads back exactly as supplied.
	 */
	public String getHisBal() {
		return hisBal;
	}

	public void setHisBal(String hisBal) {
		this.hisBal = hisBal;
	}

	/**
	 * Time text in the source's format. Sorting by it as a string matches time order only if every
	 * value shares one fixed-width format.
	 */
	public String getTradeDateTime() {
		return tradeDateTime;
	}

	public void setTradeDateTime(String tradeDateTime) {
		this.tradeDateTime = tradeDateTime;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	/**
	 * The flag is a string code, so test it with equals against "0" or "1", and handle null for
	 * records where it was not set.
	 */
	public String getTxnDebitOrCreditFlag() {
		return txnDebitOrCreditFlag;
	}

	public void setTxnDebitOrCreditFlag(String txnDebitOrCreditFlag) {
		this.txnDebitOrCreditFlag = txnDebitOrCreditFlag;
	}

	public String getCollectWalletNo() {
		return collectWalletNo;
	}

	public void setCollectWalletNo(String collectWalletNo) {
		this.collectWalletNo = collectWalletNo;
	}

	public String getCollectWalletName() {
		return collectWalletName;
	}

	public void setCollectWalletName(String collectWalletName) {
		this.collectWalletName = collectWalletName;
	}

	public String getCollectWltInstNo() {
		return collectWltInstNo;
	}

	public void setCollectWltInstNo(String collectWltInstNo) {
		this.collectWltInstNo = collectWltInstNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankAcctNo() {
		return bankAcctNo;
	}

	public void setBankAcctNo(String bankAcctNo) {
		this.bankAcctNo = bankAcctNo;
	}

	public String getBankAcctName() {
		return bankAcctName;
	}

	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}

	public String getBankAcctType() {
		return bankAcctType;
	}

	public void setBankAcctType(String bankAcctType) {
		this.bankAcctType = bankAcctType;
	}

	public String getTradeRemark() {
		return tradeRemark;
	}

	public void setTradeRemark(String tradeRemark) {
		this.tradeRemark = tradeRemark;
	}

	public String getTransactionFundsSource() {
		return transactionFundsSource;
	}

	public void setTransactionFundsSource(String transactionFundsSource) {
		this.transactionFundsSource = transactionFundsSource;
	}

	public String getTransactionPurposes() {
		return transactionPurposes;
	}

	public void setTransactionPurposes(String transactionPurposes) {
		this.transactionPurposes = transactionPurposes;
	}

	public String getTxnSubsidyInfo() {
		return txnSubsidyInfo;
	}

	public void setTxnSubsidyInfo(String txnSubsidyInfo) {
		this.txnSubsidyInfo = txnSubsidyInfo;
	}

	public String getTxnSmartContractStatus() {
		return txnSmartContractStatus;
	}

	public void setTxnSmartContractStatus(String txnSmartContractStatus) {
		this.txnSmartContractStatus = txnSmartContractStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getAcctName() {
		return acctName;
	}

	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}

	/**
	 * acctNo and acctName are named like account fields, but their field comments call them the
	 * terminal number and the merchant name. The accessors return exactly what was stored under
	 * these names.
	 */
	public String getAcctNo() {
		return acctNo;
	}

	public void setAcctNo(String acctNo) {
		this.acctNo = acctNo;
	}

	
}
