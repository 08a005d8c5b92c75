package com.brirevia.ebap.mer.respons.mine;

/**
 * 消息
 */
public class MessageResponse implements java.io.Serializable {
    private String msgId;
    private String msgType;
    private String msgDescType;
    private String msgTitle;
    /**
     * msgDate and msgTime are separate strings. No format or combined timestamp is built here.
     */
    private String msgDate;
    private String msgTime;
    /**
     * msgStat is an unchecked string. This class does not define which values mean read or unread.
     */
    private String msgStat;
    /**
     * msgLink is stored as given and stays null unless set.
     */
    private String msgLink;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgDescType() {
        return msgDescType;
    }

    public void setMsgDescType(String msgDescType) {
        this.msgDescType = msgDescType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgStat() {
        return msgStat;
    }

    public void setMsgStat(String msgStat) {
        this.msgStat = msgStat;
    }

    public String getMsgLink() {
        return msgLink;
    }

    public void setMsgLink(String msgLink) {
        this.msgLink = msgLink;
    }
}
