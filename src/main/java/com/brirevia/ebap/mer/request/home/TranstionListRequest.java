package com.brirevia.ebap.mer.request.home;

/**
 * 交易列表查询请求（分页字段平铺）
 */
public class TranstionListRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * pageNum and pageNo are boxed, so they stay null until set. pageSize is a primitive and is 0
     * until set.
     */
    private Integer pageNum;
    private Integer pageNo;
    private int pageSize;
    private String mchtNo;
    private String mchtUserId;
    /**
     * beginDate and endDate are unchecked strings. Their format and order are left to the caller.
     */
    private String beginDate;
    private String endDate;
    private String transType;
    private String orderStatus;
    private String txnTypeNo;
    private String chlNo;
    /**
     * queryChlNo is a separate field from chlNo. Setting one does not set the other.
     */
    private String queryChlNo;
    private String origRespSsn;
    private String pagyTxnSsn;
    private String detailTime;
    /**
     * isNeedStats is a string flag, not a boolean. This bean does not interpret its value.
     */
    private String isNeedStats;
    private String lastOrderTm;
    /**
     * The amount bounds are strings and are not parsed, so a minAmt above maxAmt is accepted here.
     */
    private String minAmt;
    private String maxAmt;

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

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getMchtUserId() {
        return mchtUserId;
    }

    public void setMchtUserId(String mchtUserId) {
        this.mchtUserId = mchtUserId;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTxnTypeNo() {
        return txnTypeNo;
    }

    public void setTxnTypeNo(String txnTypeNo) {
        this.txnTypeNo = txnTypeNo;
    }

    public String getChlNo() {
        return chlNo;
    }

    public void setChlNo(String chlNo) {
        this.chlNo = chlNo;
    }

    public String getQueryChlNo() {
        return queryChlNo;
    }

    public void setQueryChlNo(String queryChlNo) {
        this.queryChlNo = queryChlNo;
    }

    public String getOrigRespSsn() {
        return origRespSsn;
    }

    public void setOrigRespSsn(String origRespSsn) {
        this.origRespSsn = origRespSsn;
    }

    public String getPagyTxnSsn() {
        return pagyTxnSsn;
    }

    public void setPagyTxnSsn(String pagyTxnSsn) {
        this.pagyTxnSsn = pagyTxnSsn;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getIsNeedStats() {
        return isNeedStats;
    }

    public void setIsNeedStats(String isNeedStats) {
        this.isNeedStats = isNeedStats;
    }

    public String getLastOrderTm() {
        return lastOrderTm;
    }

    public void setLastOrderTm(String lastOrderTm) {
        this.lastOrderTm = lastOrderTm;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(String minAmt) {
        this.minAmt = minAmt;
    }

    public String getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        this.maxAmt = maxAmt;
    }
}
