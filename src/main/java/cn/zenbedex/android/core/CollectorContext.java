package cn.zenbedex.android.core;

/**
 * 采集过程中与本地辅助库交换的值。
 */
public class CollectorContext {
    /** 新生成的随机设备标识 */
    public static String randomId;
    /** 本地辅助库确认后的设备标识 */
    public static String deviceId;
    /** 当前部分（1..4）的AES密钥 */
    public static String aesKey;
}
