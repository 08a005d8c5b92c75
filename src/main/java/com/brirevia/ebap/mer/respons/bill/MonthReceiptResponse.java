/*
 * Carries a monthly receipt summary: a total amount as text, a total count, and two lists of
 * ReceiptListResponse rows, one for bill detail and one per store, on top of BaseRespondBean. The
 * class only stores what callers set. It does not check that totalCnt matches the size of either
 * list, or that totalAmt equals the sum of the rows.
 */
package com.brirevia.ebap.mer.respons.bill;

import com.brirevia.ebap.mer.respons.BaseRespondBean;
import com.brirevia.ebap.mer.respons.home.ReceiptListResponse;

import java.util.List;

public class MonthReceiptResponse  extends BaseRespondBean{
    //总金额
    private String totalAmt;
    //总笔数
    private Integer totalCnt;
    //账单明细
    private List<ReceiptListResponse> gatherList;
    //按门店统计的列表
    private List<ReceiptListResponse> subMchtStatistics;

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt) {
        this.totalCnt = totalCnt;
    }

    public List<ReceiptListResponse> getGatherList() {
        return gatherList;
    }

    public void setGatherList(List<ReceiptListResponse> gatherList) {
        this.gatherList = gatherList;
    }

    public List<ReceiptListResponse> getSubMchtStatistics() {
        return subMchtStatistics;
    }

    public void setSubMchtStatistics(List<ReceiptListResponse> subMchtStatistics) {
        this.subMchtStatistics = subMchtStatistics;
    }
}
