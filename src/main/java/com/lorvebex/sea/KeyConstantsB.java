package com.lorvebex.sea;

/**
 * 检测任务使用的键标识 B。
 */
public class KeyConstantsB {
    public static final String t5Key = "t5";
}
