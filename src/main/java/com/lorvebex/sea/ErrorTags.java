package com.lorvebex.sea;

/**
 * 异常检测的日志标签。
 */
public class ErrorTags {
    public static final String TAG = "e3";
    public static final String EXCEPTION_CHECK = "e4";
}
