package com.brirevia.ebap.mer.utils;

/**
 * 设备和网络错误的公共方法（与 DeviceInfo 相同）
 */
public class AppUtils extends DeviceInfo {
}
