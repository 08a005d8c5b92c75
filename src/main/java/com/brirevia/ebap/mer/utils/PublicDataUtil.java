package com.brirevia.ebap.mer.utils;

/**
 * 公共数据，与 AppConfig 共用同一字段（productionMode、blackbox、aliasBound）
 */
public class PublicDataUtil extends AppConfig {
}
