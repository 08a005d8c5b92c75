/*
 * Request bean that adds three string fields, mobile, authInfo and cert, to BaseRequestBean, each
 * stored without validation.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 绑定微信短信验证码
 *
 */
public class SmsCheckRequest extends BaseRequestBean {

	private String mobile;			//手机号

	private String authInfo;		//安全加密验证

	private String cert;			//验证码

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

}
