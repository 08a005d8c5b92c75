package com.brirevia.ebap.mer.respons.login;

import java.util.List;

/**
 * 地区列表应答
 */
public class AreaListResponse extends com.brirevia.ebap.mer.respons.BaseRespondBean {
    /**
     * areaList stays null when unset, so iterate only after a null check.
     */
    private List<AreaResponse> areaList;

    public List<AreaResponse> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaResponse> areaList) {
        this.areaList = areaList;
    }
}
