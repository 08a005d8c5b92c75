package com.lorvebex.sea;

/**
 * ROM 检测状态：每个进程只检测一次。
 */
public class RomState {
    public static final String tag = "r6";
    /**
     * Static, so it resets only when the process restarts.
     */
    public static boolean checked;
}
