/*
 * Extends BaseRequestBean with a merchant-filter string and a boolean flag that defaults to false
 * until it is set.
 */
package com.brirevia.ebap.mer.bean;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class QuerySubMchtInfoBean extends BaseRequestBean {
	/*下级商户
	 *A 全部
	 *M 已认证商户
	 * */
	private String mchtFlag;
	private boolean isHuiPayFlag;//商户认证状态
	
	public String getMchtFlag() {
		return mchtFlag;
	}
	public void setMchtFlag(String mchtFlag) {
		this.mchtFlag = mchtFlag;
	}
	/**
	 * The is/set pair makes the JavaBeans property name huiPayFlag, not isHuiPayFlag.
	 */
	public boolean isHuiPayFlag() {
		return isHuiPayFlag;
	}
	public void setHuiPayFlag(boolean isHuiPayFlag) {
		this.isHuiPayFlag = isHuiPayFlag;
	}
	
}
