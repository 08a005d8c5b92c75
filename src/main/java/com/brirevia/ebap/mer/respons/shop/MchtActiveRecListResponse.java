package com.brirevia.ebap.mer.respons.shop;

import java.util.List;

/**
 * 营销活动列表应答
 */
public class MchtActiveRecListResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    private List<MchtActiveListQryResponse> recList;
    /**
     * recordTotal is separate from the inherited pagnResult. Each one stays null unless set.
     */
    private Integer recordTotal;

    public List<MchtActiveListQryResponse> getRecList() {
        return recList;
    }

    public void setRecList(List<MchtActiveListQryResponse> recList) {
        this.recList = recList;
    }

    public Integer getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(Integer recordTotal) {
        this.recordTotal = recordTotal;
    }
}
