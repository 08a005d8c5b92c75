package com.brirevia.ebap.mer.config;

/**
 * 页面和文件地址，与 AppConfig 共用同一字段
 */
public class UrlConfig extends AppConfig {
}
