package com.lorvebex.sea;

/**
 * 虚拟定位检测的日志标签。
 */
public class MockLocationDetector {
    public static final String TAG = "l2";
    /**
     * The same tag under a second name; both resolve to TAG.
     */
    public static final String logTag = TAG;
}
