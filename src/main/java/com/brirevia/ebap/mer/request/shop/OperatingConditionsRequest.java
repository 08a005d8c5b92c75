/*
 * Request fields for an operating-conditions query covering a date range, a channel number, a
 * merchant number and a merchant user id. Every field is a plain String with a getter and setter,
 * and nothing is checked here.
 */
package com.brirevia.ebap.mer.request.shop;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 *  经营情况请求Bean
 */
public class OperatingConditionsRequest extends BaseRequestBean {

    /**
     * Kept as text, and this class does not check that beginDt comes before endDt.
     */
    private String beginDt; //开始日期

    private String endDt; //结束日期

    private String chlNo; //渠道编号

    private String mchtNo; //商户号

    /**
     * Set and read independently of mchtNo; nothing here links the two identifiers.
     */
    private String mchtUserid;

    public String getMchtUserid() {
        return mchtUserid;
    }

    public void setMchtUserid(String mchtUserid) {
        this.mchtUserid = mchtUserid;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getChlNo() {
        return chlNo;
    }

    public void setChlNo(String chlNo) {
        this.chlNo = chlNo;
    }

    public String getBeginDt() {
        return beginDt;
    }

    public void setBeginDt(String beginDt) {
        this.beginDt = beginDt;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }
}
