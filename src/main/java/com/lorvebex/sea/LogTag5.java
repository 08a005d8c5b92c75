/*
 * Holds the fixed log tag "g5", assigned in a static initializer.
 */
package com.lorvebex.sea;

/**
 * 日志标签 5。
 */
public class LogTag5 {

    public static final String TAG;

    static {
        TAG = "g5";
    }

}
