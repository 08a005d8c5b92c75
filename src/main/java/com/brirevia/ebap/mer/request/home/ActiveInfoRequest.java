/*
 * Carries one activity's name, number, type, amount, free-text info and pay amount as plain
 * strings; MainSweepRequest nests it as its activeInfo. It has no logic, so format and parsing are
 * left to whoever sets and reads the values.
 */
package com.brirevia.ebap.mer.request.home;

import java.io.Serializable;

/**
 * 活动信息 bean
 *
 */
public class ActiveInfoRequest implements Serializable {

    private String activeName;//活动名称

    private String activeNo;//活动编号

    private String activeType;//活动类型

    /**
     * Held as a String, so no numeric range or scale is checked here; the same holds for payAmt.
     */
    private String activeAmt;//活动金额

    private String activeInfo;//活动信息
    private String payAmt;//支付金额

    public String getActiveInfo() {
        return activeInfo;
    }

    public void setActiveInfo(String activeInfo) {
        this.activeInfo = activeInfo;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getActiveNo() {

        return activeNo;
    }

    public void setActiveNo(String activeNo) {
        this.activeNo = activeNo;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getActiveAmt() {
        return activeAmt;
    }

    public void setActiveAmt(String activeAmt) {
        this.activeAmt = activeAmt;
    }
}
