/*
 * Response bean holding a list of WXRealNameResponse entries; each element also extends
 * BaseRespondBean, so it carries those inherited fields as well.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * 描述 微信实名认证列表
 */

public class WXRealNameListResponse extends BaseRespondBean {
    private List<WXRealNameResponse> authList;  //认证列表

    public List<WXRealNameResponse> getAuthList() {
        return authList;
    }

    public void setAuthList(List<WXRealNameResponse> authList) {
        this.authList = authList;
    }
}
