package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's unbind-alias result (action 10011).
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
