/*
 * Request bean that adds one string flag, isHomePage, to the common fields it inherits from
 * BaseRequestBean.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * Description 升级信息
 */

public class SystemRequest extends BaseRequestBean {

    private String isHomePage;

    public String getIsHomePage() {
        return isHomePage;
    }

    public void setIsHomePage(String isHomePage) {
        this.isHomePage = isHomePage;
    }
}
