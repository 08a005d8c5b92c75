package com.brirevia.ebap.mer.respons.home;

/**
 * 被扫支付应答
 */
public class SweptResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    /**
     * respSsn stays null unless the response sets it.
     */
    private String respSsn;

    public String getRespSsn() {
        return respSsn;
    }

    public void setRespSsn(String respSsn) {
        this.respSsn = respSsn;
    }
}
