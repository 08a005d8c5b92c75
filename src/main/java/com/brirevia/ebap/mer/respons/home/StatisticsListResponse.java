package com.brirevia.ebap.mer.respons.home;

import java.util.List;

/**
 * 交易列表应答
 */
public class StatisticsListResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    private List<TransactionListResponse> recList;
    /**
     * This recordTotal is a separate field from the one in the inherited pagnResult. Setting one
     * does not set the other.
     */
    private Integer recordTotal;
    /**
     * statisticsQryResponse stays null unless it is set.
     */
    private StatisticsQryResponse statisticsQryResponse;

    public List<TransactionListResponse> getRecList() {
        return recList;
    }

    public void setRecList(List<TransactionListResponse> recList) {
        this.recList = recList;
    }

    public Integer getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(Integer recordTotal) {
        this.recordTotal = recordTotal;
    }

    public StatisticsQryResponse getStatisticsQryResponse() {
        return statisticsQryResponse;
    }

    public void setStatisticsQryResponse(StatisticsQryResponse statisticsQryResponse) {
        this.statisticsQryResponse = statisticsQryResponse;
    }
}
