/*
 * One row of billing statistics: a business date, an amount as text, and two ints for a
 * progress-bar value and its display colour, extending BaseRespondBean.
 */
package com.brirevia.ebap.mer.respons;

/**
 * 账单统计返回数据Bean
 */
public class BillingStatisticsResponse extends BaseRespondBean {

	//营业日期
	private String sDate;
	//营业金额
	private String sAmount;
	//进度条进度
	private int sProgress;
	//进度条显示颜色
	private int sColor;

	public BillingStatisticsResponse() {
		super();
	}

	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String getsAmount() {
		return sAmount;
	}

	public void setsAmount(String sAmount) {
		this.sAmount = sAmount;
	}

	/**
	 * As an int, progress defaults to 0 when it is never set, unlike the String fields, which
	 * default to null.
	 */
	public int getsProgress() {
		return sProgress;
	}

	public void setsProgress(int sProgress) {
		this.sProgress = sProgress;
	}

	/**
	 * The colour is an int and is 0 until setsColor runs; this class gives no meaning to any
	 * particular value.
	 */
	public int getsColor() {
		return sColor;
	}

	public void setsColor(int sColor) {
		this.sColor = sColor;
	}
}
