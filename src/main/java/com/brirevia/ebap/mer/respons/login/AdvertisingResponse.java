/*
 * Response bean that adds a picture count and a list of picture entries to what BaseRespondBean
 * holds, with plain getters and setters.
 */
package com.brirevia.ebap.mer.respons.login;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class AdvertisingResponse extends BaseRespondBean{
    /**
     * Kept as text, and nothing here keeps it equal to the size of picList.
     */
    private String picCnt;                          //    图片个数
    private List<AdvertisingListResponse> picList;  //    图片列表
    public String getPicCnt() {
        return picCnt;
    }
    public void setPicCnt(String picCnt) {
        this.picCnt = picCnt;
    }
    public List<AdvertisingListResponse> getPicList() {
        return picList;
    }
    public void setPicList(List<AdvertisingListResponse> picList) {
        this.picList = picList;
    }
}
