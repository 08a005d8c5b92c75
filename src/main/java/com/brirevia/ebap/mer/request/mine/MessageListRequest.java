package com.brirevia.ebap.mer.request.mine;

/**
 * 消息列表项
 */
public class MessageListRequest implements java.io.Serializable {
    /**
     * This is not a request on its own. It is one element of MessageManageRequest's msgList, so it
     * carries no base request fields.
     */
    private String msgId;
    private String msgType;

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
}
