/*
 * Queries a merchant's receipts for one date, adding merchant number, user ID and query date to
 * the BaseRequestBean envelope.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class ReceiptTodayRequest extends BaseRequestBean {

    private String mchtNo;//商户编号
    private String userId;//ID
    private String qryDate;//查询日期

    /**
     * These page fields sit at the top level, separate from the inherited pagnParams. Setting one
     * does not set the other, so the caller fills whichever the request needs.
     */
    private Number pageNum;//每页记录数 requst
    private Number pageSize;//每页记录数 response
    private Number pageNo;//页码

    public String getQryDate() {
        return qryDate;
    }

    public void setQryDate(String qryDate) {
        this.qryDate = qryDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public Number getPageNum() {
        return pageNum;
    }

    public void setPageNum(Number pageNum) {
        this.pageNum = pageNum;
    }

    public Number getPageNo() {
        return pageNo;
    }

    public void setPageNo(Number pageNo) {
        this.pageNo = pageNo;
    }

    public Number getPageSize() {
        return pageSize;
    }

    public void setPageSize(Number pageSize) {
        this.pageSize = pageSize;
    }
}
