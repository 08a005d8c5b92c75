package com.brirevia.ebap.mer.common;

/**
 * 公共数据，与 config.AppConfig 共用同一字段
 */
public class CommonData extends com.brirevia.ebap.mer.config.AppConfig {
}
