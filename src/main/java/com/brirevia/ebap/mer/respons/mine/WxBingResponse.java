package com.brirevia.ebap.mer.respons.mine;

/**
 * 微信绑定记录
 */
public class WxBingResponse implements java.io.Serializable {
    private String mobile;
    private String staffName;
    private String staffRole;
    /**
     * bindCnt is a string, not a number, so callers must parse it and handle null or non-numeric
     * text.
     */
    private String bindCnt;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffRole() {
        return staffRole;
    }

    public void setStaffRole(String staffRole) {
        this.staffRole = staffRole;
    }

    public String getBindCnt() {
        return bindCnt;
    }

    public void setBindCnt(String bindCnt) {
        this.bindCnt = bindCnt;
    }
}
