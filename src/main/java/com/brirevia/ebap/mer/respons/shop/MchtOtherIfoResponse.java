/*
 * Holds extra figures for a sub-merchant: its level code with a description, 90-day daily averages
 * for transaction count and amount, deposit and loan volumes, and a fund retention rate. Each is a
 * string returned exactly as set, with no parsing or range check.
 */
package com.brirevia.ebap.mer.respons.shop;

import java.io.Serializable;

/**
 * 子商户其它信息
 *
 */
public class MchtOtherIfoResponse implements Serializable{
		/**
		 * The level code and mchtLvlDesc are set separately, so nothing here keeps the description
		 * consistent with the code.
		 */
		private String mchtLvl;   			//商户所属等级 01基础商户 02服务商
		private String aveDailyTxnCnt;  	//近90天日均交易笔数 
		private String aveDailyTxnAmt;   	//近90天日均交易金额
		/**
		 * Averages are text, so any comparison or sum needs parsing by the caller, and empty or
		 * null values must be handled there.
		 */
		private String aveDailyDepositObv;  //近90天日均存款总量
		private String aveDailyLoanObv;   	//近90天贷款
		/**
		 * The rate is text; whether it is a fraction or a percentage is up to whoever fills it.
		 */
		private String fundRetentionRate;   //资金沉淀率
		private String mchtLvlDesc;			//商户它级描述
		
		public String getMchtLvl() {
			return mchtLvl;
		}
		public void setMchtLvl(String mchtLvl) {
			this.mchtLvl = mchtLvl;
		}
		public String getAveDailyTxnCnt() {
			return aveDailyTxnCnt;
		}
		public void setAveDailyTxnCnt(String aveDailyTxnCnt) {
			this.aveDailyTxnCnt = aveDailyTxnCnt;
		}
		public String getAveDailyTxnAmt() {
			return aveDailyTxnAmt;
		}
		public void setAveDailyTxnAmt(String aveDailyTxnAmt) {
			this.aveDailyTxnAmt = aveDailyTxnAmt;
		}
		public String getAveDailyDepositObv() {
			return aveDailyDepositObv;
		}
		public void setAveDailyDepositObv(String aveDailyDepositObv) {
			this.aveDailyDepositObv = aveDailyDepositObv;
		}
		public String getAveDailyLoanObv() {
			return aveDailyLoanObv;
		}
		public void setAveDailyLoanObv(String aveDailyLoanObv) {
			this.aveDailyLoanObv = aveDailyLoanObv;
		}
		public String getFundRetentionRate() {
			return fundRetentionRate;
		}
		public void setFundRetentionRate(String fundRetentionRate) {
			this.fundRetentionRate = fundRetentionRate;
		}
		public String getMchtLvlDesc() {
			return mchtLvlDesc;
		}
		public void setMchtLvlDesc(String mchtLvlDesc) {
			this.mchtLvlDesc = mchtLvlDesc;
		}
		
}
