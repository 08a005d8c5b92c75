package com.brirevia.ebap.mer.respons.mine;

/**
 * 系统公告
 */
public class SystemListResponse implements java.io.Serializable {
    /**
     * This is one notice. noticeTime has no enforced format, and noticeNo is not checked for
     * uniqueness.
     */
    private String noticeNo;
    private String noticeTitle;
    private String noticeTime;

    public String getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }
}
