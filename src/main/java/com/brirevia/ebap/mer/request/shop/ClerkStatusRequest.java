package com.brirevia.ebap.mer.request.shop;

/**
 * 店员状态修改请求
 */
public class ClerkStatusRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    private String empUserId;
    /**
     * empStat is a free string. The bean accepts any status value.
     */
    private String empStat;

    public String getEmpUserId() {
        return empUserId;
    }

    public void setEmpUserId(String empUserId) {
        this.empUserId = empUserId;
    }

    public String getEmpStat() {
        return empStat;
    }

    public void setEmpStat(String empStat) {
        this.empStat = empStat;
    }
}
