package com.brirevia.ebap.mer.utils;

/**
 * 报文头公共信息，与 AppConfig 共用同一字段（由应答 _BRIREVIA_PUB_MSG_RESP 写入）
 */
public class PubMsgConfig extends AppConfig {
}
