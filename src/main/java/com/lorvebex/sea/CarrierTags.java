package com.lorvebex.sea;

/**
 * 运营商检测的日志标签。
 */
public class CarrierTags {
    /**
     * Kept as one constant so every carrier-check log line carries the same tag.
     */
    public static final String TAG = "c7";
}
