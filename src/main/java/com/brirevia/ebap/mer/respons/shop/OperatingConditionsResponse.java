/*
 * Reply summarizing a merchant's operating figures: credited total, collected amount and count,
 * merchant coupon amount, and refund amount and count. Each is a string, held on top of the
 * inherited response fields.
 */
package com.brirevia.ebap.mer.respons.shop;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

/**
 * Each total is stored independently. Nothing here derives the credited amount from collections,
 * coupons or refunds, so any link between them is left to the producer.
 */
public class OperatingConditionsResponse extends BaseRespondBean{
	//入账总额
	private String inAcctAmt;	
	//收款总额 		
	private String gatherAmt;
	//收款总笔数
	private String gatherCnt;
	//商家优惠
	private String  mchtCouponAmt;
	//退款总额
	private String refundAmt;
	//退款总笔数
	private String refundCnt;

	/**
	 * The amounts and counts are strings, so callers parse them before arithmetic and must handle
	 * null for any figure never set.
	 */
	public String getInAcctAmt() {
		return inAcctAmt;
	}
	public void setInAcctAmt(String inAcctAmt) {
		this.inAcctAmt = inAcctAmt;
	}
	public String getGatherAmt() {
		return gatherAmt;
	}
	public void setGatherAmt(String gatherAmt) {
		this.gatherAmt = gatherAmt;
	}
	public String getGatherCnt() {
		return gatherCnt;
	}
	public void setGatherCnt(String gatherCnt) {
		this.gatherCnt = gatherCnt;
	}
	public String getMchtCouponAmt() {
		return mchtCouponAmt;
	}
	public void setMchtCouponAmt(String mchtCouponAmt) {
		this.mchtCouponAmt = mchtCouponAmt;
	}
	public String getRefundAmt() {
		return refundAmt;
	}
	public void setRefundAmt(String refundAmt) {
		this.refundAmt = refundAmt;
	}
	public String getRefundCnt() {
		return refundCnt;
	}
	public void setRefundCnt(String refundCnt) {
		this.refundCnt = refundCnt;
	}
}
