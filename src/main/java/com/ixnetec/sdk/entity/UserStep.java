package com.ixnetec.sdk.entity;

/**
 * 用户操作轨迹的一步。
 */
public class UserStep {
    /**
     * Entries of RequestCrashBean.userSteps.
     */
    public long time;
    public String text;
}
