package com.brirevia.ebap.mer.request.bill;

/**
 * 月账单请求
 */
public class MonthBillRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * Both dates are plain strings. No format, and no order between them, is checked here.
     */
    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
