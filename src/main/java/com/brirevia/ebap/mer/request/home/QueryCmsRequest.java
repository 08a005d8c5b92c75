/*
 * Adds one agreement number to the common BaseRequestBean envelope and has no logic of its own.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class QueryCmsRequest extends BaseRequestBean {

    
	private String agreementNo;//协议号

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }
}
