package com.brirevia.ebap.mer.request.shop;

/**
 * 营销活动状态修改请求
 */
public class ActiveStatModRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    private String activeNo;
    /**
     * oprType is an unchecked string. Allowed values are not enforced in this bean.
     */
    private String oprType;

    public String getActiveNo() {
        return activeNo;
    }

    public void setActiveNo(String activeNo) {
        this.activeNo = activeNo;
    }

    public String getOprType() {
        return oprType;
    }

    public void setOprType(String oprType) {
        this.oprType = oprType;
    }


}
