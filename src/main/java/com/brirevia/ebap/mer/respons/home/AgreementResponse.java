/*
 * Holds one agreement as text, with a version string and a download address. It is the value type
 * of every field in QueryCmsResponse. Nothing here relates the version to the text or fetches the
 * address.
 */
package com.brirevia.ebap.mer.respons.home;

import java.io.Serializable;

public class AgreementResponse implements Serializable{
	//协议文本
	private String agreementDetails;
	//协议版本号
	private String version;
	//协议下载地址
	private String agreementUrl;

	public String getAgreementDetails() {
		return agreementDetails;
	}

	public void setAgreementDetails(String agreementDetails) {
		this.agreementDetails = agreementDetails;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

	public void setAgreementUrl(String agreementUrl) {
		this.agreementUrl = agreementUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
