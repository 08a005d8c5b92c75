package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result: the action code tells which subclass it is (10006
 * feedback, 10009 set tag, 10010 bind alias, 10011 unbind alias); the tag and alias results carry
 * the request's serial number and a result code ("0" = done).
 */
public class GTCmdMessage {
    private final int action;
    private final String sn;
    private final String code;

    public GTCmdMessage(int action, String sn, String code) {
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
