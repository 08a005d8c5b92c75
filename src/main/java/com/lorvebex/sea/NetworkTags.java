package com.lorvebex.sea;

/**
 * 网络检查的日志标签。
 */
public class NetworkTags {
    /**
     * A log tag despite its name, not an interval value.
     */
    public static final String URL_CHECK_INTERVAL = "n1";
}
