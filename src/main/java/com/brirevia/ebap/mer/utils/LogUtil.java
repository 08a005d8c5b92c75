package com.brirevia.ebap.mer.utils;

/**
 * 打印日志（与 LogUtil2 相同）
 */
public class LogUtil extends LogUtil2 {
}
