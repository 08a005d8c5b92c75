package com.brirevia.ebap.mer.common;

/**
 * 公共参数，与 config.AppConfig 共用同一字段（phoneNumber、customerNo、orderNo）
 */
public class GlobalParams extends com.brirevia.ebap.mer.config.AppConfig {
}
