package com.brirevia.ebap.mer.utils;

/**
 * 环境开关，与 AppConfig 共用同一字段（productionMode）
 */
public class EnvConfig extends AppConfig {
}
