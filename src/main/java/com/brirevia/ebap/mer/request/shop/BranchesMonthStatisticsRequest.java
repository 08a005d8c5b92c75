package com.brirevia.ebap.mer.request.shop;

/**
 * 门店月统计请求 (mchtId is the base bean's: the day query sets the picked branch there)
 */
public class BranchesMonthStatisticsRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * The dates are unchecked strings.
     */
    private String startDate;
    private String endDate;
    private String userId;
    /**
     * pageNum and pageNo are boxed and stay null until set. pageSize is a primitive and is 0 until
     * set, so a page size must be set explicitly.
     */
    private Integer pageNum;
    private Integer pageNo;
    private int pageSize;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
