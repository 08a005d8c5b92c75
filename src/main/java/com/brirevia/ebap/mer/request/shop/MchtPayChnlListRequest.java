package com.brirevia.ebap.mer.request.shop;

/**
 * 活动商户支付渠道
 */
public class MchtPayChnlListRequest implements java.io.Serializable {
    /**
     * This is a list element rather than a request, so it has no base request fields. All three
     * values are unchecked strings.
     */
    private String mchtNo;
    private String mchtName;
    private String payChnl;

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getMchtName() {
        return mchtName;
    }

    public void setMchtName(String mchtName) {
        this.mchtName = mchtName;
    }

    public String getPayChnl() {
        return payChnl;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }
}
