package com.lorvebex.sea;

/**
 * Win11 环境检测的日志标签。
 */
public class Win11EnvConfig {
    /**
     * Compile-time constant. Note that the field is named tag, not TAG.
     */
    public static final String tag = "w1";
}
