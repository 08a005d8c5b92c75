package com.torvatec.ifm.core.util;

/**
 * 说明：常量
 *
 */
public class FmConstances {
	// 回车换行
	public static final byte[] CRLF = { '\r', '\n' };
}
