package com.brirevia.ebap.mer.bean.respons.szmoney;

/**
 * 个人钱包信息比对应答
 */
public class PersonalWalletCompareInfoRespons extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    /**
     * Kept as the string received; no value is interpreted here.
     */
    private String customerMatchFlag;

    public String getCustomerMatchFlag() {
        return customerMatchFlag;
    }

    public void setCustomerMatchFlag(String customerMatchFlag) {
        this.customerMatchFlag = customerMatchFlag;
    }
}
