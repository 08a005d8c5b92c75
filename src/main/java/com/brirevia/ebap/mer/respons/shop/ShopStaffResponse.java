package com.brirevia.ebap.mer.respons.shop;

/**
 * 店员
 */
public class ShopStaffResponse implements java.io.Serializable {
    /**
     * This is a list element holding only staffId and staffName. It carries no response code.
     */
    private String staffId;
    private String staffName;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
