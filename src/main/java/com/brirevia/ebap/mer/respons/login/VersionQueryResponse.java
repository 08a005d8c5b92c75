/*
 * Version-check reply adding system type, version number and description, a forced-update marker
 * and a download address to BaseRespondBean, all as strings set and read unchanged.
 */
package com.brirevia.ebap.mer.respons.login;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

public class VersionQueryResponse extends BaseRespondBean {

	private String osType;// 系统类型
	private String verNo;// 版本号
	private String verDesc;// 版本描述
	/**
	 * A String, not a boolean, so any value the sender uses is accepted; nothing here converts or
	 * checks it.
	 */
	private String isForced;// 是否强制更新
	private String downloadUrl;// 下载地址

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getVerNo() {
		return verNo;
	}

	public void setVerNo(String verNo) {
		this.verNo = verNo;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}

	public String getIsForced() {
		return isForced;
	}

	public void setIsForced(String isForced) {
		this.isForced = isForced;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
