/*
 * Request bean that adds a single string field, dcepDicts, to BaseRequestBean.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 查询数据字典
 */

public class DictionaryRequest extends BaseRequestBean{

    private String dcepDicts;//数据字典

    public String getDcepDicts() {
        return dcepDicts;
    }

    public void setDcepDicts(String dcepDicts) {
        this.dcepDicts = dcepDicts;
    }
}
