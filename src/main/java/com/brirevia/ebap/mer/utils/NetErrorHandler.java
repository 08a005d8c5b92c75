package com.brirevia.ebap.mer.utils;

/**
 * 网络错误提示（与 DeviceInfo 相同）
 */
public class NetErrorHandler extends DeviceInfo {
}
