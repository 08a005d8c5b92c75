/*
 * Response bean wrapping a list of RegResponse registration records; the list is stored and
 * returned by reference and is null until set.
 */
package com.brirevia.ebap.mer.respons.login;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

/**
 * 商户注册报文
 */
public class RegListResponse extends BaseRespondBean{
    private List<RegResponse> regList;

    public List<RegResponse> getRegList() {
        return regList;
    }

    public void setRegList(List<RegResponse> regList) {
        this.regList = regList;
    }
}
