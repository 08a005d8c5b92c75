/*
 * Query parameters for a paged list of merchant activities, filtered by activity number, status,
 * channel flag and merchant number. The page fields are boxed Integers, so a caller can leave
 * paging unset, and none of the values is validated here.
 */
package com.brirevia.ebap.mer.request.shop;

import com.brirevia.ebap.mer.request.BaseRequestBean;

public class MchtActiveListQryRequest extends BaseRequestBean {
    private String activeNo;//活动编号
    /**
     * Integer rather than int, so an unset page number is null, not 0.
     */
    private Integer pageNo;//当前页
    /**
     * Also boxed, so the page size stays null until set, and nothing here enforces a positive
     * value.
     */
    private Integer pageSize; //每页数量
    private String activeStat;//活动状态
    private String chnlFlag;//渠道标志
    private String mchtNo;  //商户号


    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getActiveNo() {
        return activeNo;
    }

    public void setActiveNo(String activeNo) {
        this.activeNo = activeNo;
    }

    /**
     * May return null; assigning the result to an int unboxes it and then throws
     * NullPointerException.
     */
    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getActiveStat() {
        return activeStat;
    }

    public void setActiveStat(String activeStat) {
        this.activeStat = activeStat;
    }

    public String getChnlFlag() {
        return chnlFlag;
    }

    public void setChnlFlag(String chnlFlag) {
        this.chnlFlag = chnlFlag;
    }

}
