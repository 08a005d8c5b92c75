package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's set-tag result (action 10009).
 */
public class SetTagCmdMessage extends GTCmdMessage {

    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
