package com.brirevia.ebap.mer.respons.mine;

import java.util.List;

/**
 * 微信绑定列表应答
 */
public class WxBindListResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    private List<WxBingResponse> list;
    /**
     * total is its own field, separate from the inherited pagnResult, and stays null unless set.
     */
    private Integer total;

    public List<WxBingResponse> getList() {
        return list;
    }

    public void setList(List<WxBingResponse> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
