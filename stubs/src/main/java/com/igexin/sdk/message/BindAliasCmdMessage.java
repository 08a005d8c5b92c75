package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's bind-alias result (action 10010).
 */
public class BindAliasCmdMessage extends GTCmdMessage {

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
