package com.brirevia.ebap.mer.request.shop;

/**
 * 新增店员请求Bean：修改店员的字段（手机号、权限列表，无店员号）加店员姓名
 */
public class ClerkAddRequest extends ClerkUpdateRequest {

    /**
     * This is the only field added to the update request. Every other field is inherited.
     */
    private String staffName; // 店员姓名

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
