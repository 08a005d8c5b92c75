package com.brirevia.ebap.mer.request.mine;

import java.util.List;

/**
 * 消息管理请求
 */
public class MessageManageRequest extends com.brirevia.ebap.mer.request.BaseRequestBean {
    /**
     * msgList may be null or empty. The setter stores the caller's list reference without checking
     * it.
     */
    private List<MessageListRequest> msgList;
    private String oprFlag;
    private String userId;

    public List<MessageListRequest> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageListRequest> msgList) {
        this.msgList = msgList;
    }

    public String getOprFlag() {
        return oprFlag;
    }

    public void setOprFlag(String oprFlag) {
        this.oprFlag = oprFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
