package com.baidu.security.engine;

/**
 * 扫描对象类型。
 */
public class ScanType {
    /**
     * TYPE and SUB_TYPE codes overlap ("1", "2"), so a code only has meaning together with the
     * field that holds it.
     */
    public static final String TYPE_FILE = "1";
    public static final String TYPE_APK = "2";
    public static final String SUB_TYPE_SYSTEM = "1";
    public static final String SUB_TYPE_USER = "2";
    public static final String SUB_TYPE_OTHER = "3";
}
