package com.brirevia.ebap.mer.respons.home;

/**
 * 主扫订单信息
 */
public class MainSweepOrderInfoRequest implements java.io.Serializable {
    /**
     * orderAmt is a string with no format enforced. The currency is held separately in orderCny,
     * so the amount alone carries none.
     */
    private String orderAmt;
    private String orderCny;
    private String orderType;
    private String orderDesc;

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getOrderCny() {
        return orderCny;
    }

    public void setOrderCny(String orderCny) {
        this.orderCny = orderCny;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }
}
