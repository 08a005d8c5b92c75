package com.brirevia.ebap.mer.request.shop;

/**
 * 营销活动核验请求
 */
public class ShopVerificationMarketRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    private String mchtNo;
    /**
     * txnType is an unchecked string. Any value is accepted.
     */
    private String txnType;

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }


}
