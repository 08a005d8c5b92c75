package com.ixnetec.sdk.entity;

import com.lorvebex.sea.BaseBean;

import java.util.List;

/**
 * 崩溃上报内容。
 */
public class RequestCrashBean extends BaseBean {
    public String crashTime;
    public String stackTrace;
    public String message;
    public String logcat;
    public String exceptionName;
    /**
     * The ANR and crash-file uploads leave userSteps and logcat null.
     */
    public List<UserStep> userSteps;
}
