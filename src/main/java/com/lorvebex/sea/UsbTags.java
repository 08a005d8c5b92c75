package com.lorvebex.sea;

/**
 * 开发者选项/USB 调试检测的日志标签。
 */
public class UsbTags {
    /**
     * Compile-time constant, so code that uses it has the value copied in.
     */
    public static final String TAG = "u2";
}
