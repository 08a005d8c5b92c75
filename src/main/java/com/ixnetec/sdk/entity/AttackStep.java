package com.ixnetec.sdk.entity;

/**
 * 攻击日志的一步：时间和描述。
 */
public class AttackStep {
    public long time;
    public String text;

    /**
     * Stores both values as given, and text may be null.
     */
    public AttackStep(long time, String text) {
        this.time = time;
        this.text = text;
    }
}
