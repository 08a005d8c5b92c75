package com.baidu.security.common;

/**
 * 扫描结果过滤的日志标签。
 */
public class AppConfig {
    public static final String TAG = "AvpFilter";
}
