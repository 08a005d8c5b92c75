package com.brirevia.ebap.mer.utils;

/**
 * 公共数据，与 AppConfig 共用同一字段（debugEnabled、blackbox、aliasBound）
 */
public class PublicDataUtil extends AppConfig {
}
