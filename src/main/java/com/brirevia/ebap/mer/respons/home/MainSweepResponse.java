package com.brirevia.ebap.mer.respons.home;

/**
 * 主扫下单应答
 */
public class MainSweepResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    /**
     * token stays null when the response does not set it.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
