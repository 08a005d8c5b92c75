package com.lorvebex.sea;

/**
 * 恶意进程检测的日志标签。
 */
public class MaliciousProcessConfig {
    /**
     * Short log tag used by the malicious process check.
     */
    public static final String tag = "m4";
}
