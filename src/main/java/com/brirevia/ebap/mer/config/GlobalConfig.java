package com.brirevia.ebap.mer.config;

/**
 * 全局配置，与 AppConfig 共用同一字段（isProduction、phoneNumber）
 */
public class GlobalConfig extends AppConfig {
}
