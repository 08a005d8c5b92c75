/*
 * Holds process-wide defaults for signed messages; every field is public static and non-final, so
 * any assignment changes the value for all later readers.
 */
package com.taltafen.ifsp.signature.cert;

import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;

public class SignConstants {
	/**
	 * 签名字段名
	 */
	public static String signFieldName = "signAture";
	/**
	 * 证书ID字段名
	 */
	public static String certIdFieldName = "certId";
	/**
	 * 默认签名算法:SHA1withRSA
	 */
	public static IfspSdkSignAtureTypeEnums defaultSignType = IfspSdkSignAtureTypeEnums.SHA1withRSA;
	public static boolean enabled = true;
	public static String keyFieldName = "ifspKey";
	
}
