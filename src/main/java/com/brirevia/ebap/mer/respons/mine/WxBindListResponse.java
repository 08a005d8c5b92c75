package com.brirevia.ebap.mer.respons.mine;

import java.util.List;

/**
 * 微信绑定列表应答
 */
public class WxBindListResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    private List<WxBingResponse> list;
    private int total;

    public List<WxBingResponse> getList() {
        return list;
    }

    public void setList(List<WxBingResponse> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
