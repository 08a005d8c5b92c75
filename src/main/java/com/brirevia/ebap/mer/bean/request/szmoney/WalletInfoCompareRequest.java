package com.brirevia.ebap.mer.bean.request.szmoney;

/**
 * 个人钱包信息比对请求
 */
public class WalletInfoCompareRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    private String customerName;
    /**
     * Plain holders: nothing is checked or normalized, and every value is kept exactly as set.
     */
    private String customerIdType;
    private String customerIdNo;
    private String mblPhNo;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerIdType() {
        return customerIdType;
    }

    public void setCustomerIdType(String customerIdType) {
        this.customerIdType = customerIdType;
    }

    public String getCustomerIdNo() {
        return customerIdNo;
    }

    public void setCustomerIdNo(String customerIdNo) {
        this.customerIdNo = customerIdNo;
    }

    public String getMblPhNo() {
        return mblPhNo;
    }

    public void setMblPhNo(String mblPhNo) {
        this.mblPhNo = mblPhNo;
    }
}
