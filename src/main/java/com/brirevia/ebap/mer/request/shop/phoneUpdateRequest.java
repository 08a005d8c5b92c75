package com.brirevia.ebap.mer.request.shop;

/**
 * 店员手机号修改请求
 */
public class phoneUpdateRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * userPhone is stored as given. No format check is done here.
     */
    private String userPhone;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
