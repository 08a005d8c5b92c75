/*
 * Reply pairing a value named mon with a fee discount, both strings, on top of the inherited
 * response fields; despite List in its name, it holds one pair.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

/**
 *@Description：子商户费率折扣
 *
 */
public class MchtFeeDiscountInfoListResponse extends BaseRespondBean{
		private String mon;
		private String discountFee;
		public String getDiscountFee() {
			return discountFee;
		}
		public void setDiscountFee(String discountFee) {
			this.discountFee = discountFee;
		}
		public String getMon() {
			return mon;
		}  
		public void setMon(String mon) {
			this.mon = mon;
		}
}
