package com.brirevia.ebap.mer.respons.login;

/**
 * 地区
 */
public class AreaResponse implements java.io.Serializable {
    /**
     * This is a list element of AreaListResponse. areaNo and areaName are unchecked strings.
     */
    private String areaNo;
    private String areaName;

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
