/*
 * Reply for the sub-merchant monitoring query, combining the inherited response fields with the
 * sub-merchant's name and a list of BranchDayListResponse rows.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * 实时数据监控
 *
 */
public class BranchDayResponse extends BaseRespondBean{
		private String subMchtName;
		/**
		 * Stays null until set, so callers that loop over it need a null check.
		 */
		private List<BranchDayListResponse> dailyStatis;   //当日统计数据
		public String getSubMchtName() {
			return subMchtName;
		}
		public void setSubMchtName(String subMchtName) {
			this.subMchtName = subMchtName;
		}
		public List<BranchDayListResponse> getDailyStatis() {
			return dailyStatis;
		}
		public void setDailyStatis(List<BranchDayListResponse> dailyStatis) {
			this.dailyStatis = dailyStatis;
		}
}
