/*
 * Holds app-wide settings as public static mutable fields with no synchronization, so any class
 * may read or overwrite them; values last only for the process, fields without an initializer
 * start as null, and logout resets aliasBound to false.
 */
package com.brirevia.ebap.mer.utils;

public class AppConfig {
    public static Boolean productionMode = true;
    public static String merchantId;
    public static String terminalId;
    public static String accessToken;
    public static String currencyCode = "052";
    public static String bankCode = "065";

    public static String lastOrderId = "";
    public static int remarkLineLength = 8;
    public static int orderIdLineLength = 20;
    public static Boolean aliasBound = false;//极光别名绑定状态
    public static Boolean isNoticeEnabled = true;
    public static Boolean isEcnyMode = false;
    public static String loginTime = "";
    public static Boolean isPrinterConnected = false;
    public static String blackbox;//设备指纹
}
