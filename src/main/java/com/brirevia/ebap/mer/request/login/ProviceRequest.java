/*
 * Request bean that adds two independent string fields, areaLvl and parAreaNo, to BaseRequestBean,
 * and stores them without validation.
 */
package com.brirevia.ebap.mer.request.login;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 查询省市区
 */
public class ProviceRequest extends BaseRequestBean {
    private String areaLvl;
    private String parAreaNo;

    public String getAreaLvl() {
        return areaLvl;
    }

    public void setAreaLvl(String areaLvl) {
        this.areaLvl = areaLvl;
    }

    public String getParAreaNo() {
        return parAreaNo;
    }

    public void setParAreaNo(String parAreaNo) {
        this.parAreaNo = parAreaNo;
    }
}
