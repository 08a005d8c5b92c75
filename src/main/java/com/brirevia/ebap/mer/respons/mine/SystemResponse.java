/*
 * Notice reply holding a count and a list of SystemListResponse entries on top of BaseRespondBean.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class SystemResponse extends BaseRespondBean{
    /**
     * Boxed Integer that stays null until set, and nothing keeps it equal to the list size.
     */
    private Integer noticeCnt;   //通知个数
    private List<SystemListResponse> noticeList;  //通知列表

    public Integer getNoticeCnt() {
        return noticeCnt;
    }

    public void setNoticeCnt(Integer noticeCnt) {
        this.noticeCnt = noticeCnt;
    }

    public List<SystemListResponse> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<SystemListResponse> noticeList) {
        this.noticeList = noticeList;
    }
}
