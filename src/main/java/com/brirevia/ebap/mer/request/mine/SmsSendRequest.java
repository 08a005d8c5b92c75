/*
 * Request bean that adds to BaseRequestBean five string fields and one int field, intervalSeconds.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 绑定微信短信验证码
 *
 */
public class SmsSendRequest extends BaseRequestBean {
    /**
     * phoneNum and mobile are separate fields, and setting one leaves the other unchanged.
     */
    private String phoneNum;
	/**
	 * As an int, intervalSeconds defaults to 0 rather than null when it is never set, and negative
	 * values are accepted.
	 */
	private int intervalSeconds; //间隔秒数

	private String mobile;	//手机号

	private String businessContent;		//业务内容

	private String openBrc;		//门店编号

	private String behavCode;	//操作类型

	public String getBehavCode() {
		return behavCode;
	}

	public void setBehavCode(String behavCode) {
		this.behavCode = behavCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBusinessContent() {
		return businessContent;
	}

	public void setBusinessContent(String businessContent) {
		this.businessContent = businessContent;
	}

	public String getOpenBrc() {
		return openBrc;
	}

	public void setOpenBrc(String openBrc) {
		this.openBrc = openBrc;
	}

	public int getIntervalSeconds() {
		return intervalSeconds;
	}

	/**
	 * Unlike the other setters, this one returns the same instance, so calls can be chained, for
	 * example new SmsSendRequest().setIntervalSeconds(60).
	 */
	public SmsSendRequest setIntervalSeconds(int intervalSeconds) {
		this.intervalSeconds = intervalSeconds;
		return this;
	}

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
