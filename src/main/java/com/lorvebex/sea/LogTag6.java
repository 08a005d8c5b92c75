/*
 * Holds the fixed log tag "g6", assigned in a static initializer.
 */
package com.lorvebex.sea;

/**
 * 日志标签 6。
 */
public class LogTag6 {

    public static final String TAG;

    static {
        TAG = "g6";
    }

}
