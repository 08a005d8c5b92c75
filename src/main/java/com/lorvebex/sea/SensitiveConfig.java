package com.lorvebex.sea;

/**
 * 敏感配置上报的日志标签。
 */
public class SensitiveConfig {
    /**
     * Compile-time constant, so code that uses it has the value copied in.
     */
    public static final String TAG = "s8";
}
