/*
 * Response bean whose only added field is a list of MessageResponse items, held by reference and
 * null until setMsgList is called.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

import java.util.List;

public class MessageListResponse extends BaseRespondBean{
    private List<MessageResponse> msgList;  //消息列表

    public List<MessageResponse> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MessageResponse> msgList) {
        this.msgList = msgList;
    }
}
