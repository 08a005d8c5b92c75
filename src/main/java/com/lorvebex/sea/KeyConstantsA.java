package com.lorvebex.sea;

/**
 * 检测任务使用的键标识 A。
 */
public class KeyConstantsA {
    public static final String a6Key = "a6";
}
