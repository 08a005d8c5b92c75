package com.baidu.security.avp.api;

/**
 * 杀毒引擎初始化参数。
 */
public class AvpEngineParam {
}
