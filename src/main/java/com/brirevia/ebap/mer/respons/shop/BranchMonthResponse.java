/*
 * Reply for the sub-merchant monthly statistics: a list of BranchMonthListResponse rows, plus
 * grand totals for amount, credited amount and count, on top of the inherited response fields.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * 实时数据监控
 *@Description：子商户月统计
 *
 */
public class BranchMonthResponse extends BaseRespondBean{
		private List<BranchMonthListResponse> monthlyStatis;   //月统计数据
		/**
		 * The totals are set independently of monthlyStatis and nothing here sums the rows, so
		 * they match only if the producer computed them from the same list.
		 */
		private Integer totalTxnAmt;        //月交易总额
		private Integer totalInAcctAmt;      //月入账总额
		private Integer totalCnt;            //月交易总笔数
		public Integer getTotalTxnAmt() {
			return totalTxnAmt;
		}
		public void setTotalTxnAmt(Integer totalTxnAmt) {
			this.totalTxnAmt = totalTxnAmt;
		}
		public Integer getTotalInAcctAmt() {
			return totalInAcctAmt;
		}
		public void setTotalInAcctAmt(Integer totalInAcctAmt) {
			this.totalInAcctAmt = totalInAcctAmt;
		}
		public Integer getTotalCnt() {
			return totalCnt;
		}
		public void setTotalCnt(Integer totalCnt) {
			this.totalCnt = totalCnt;
		}
		public List<BranchMonthListResponse> getMonthlyStatis() {
			return monthlyStatis;
		}
		public void setMonthlyStatis(List<BranchMonthListResponse> monthlyStatis) {
			this.monthlyStatis = monthlyStatis;
		}
}
