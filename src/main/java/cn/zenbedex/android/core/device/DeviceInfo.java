package cn.zenbedex.android.core.device;

/**
 * 网络接口信息的接口名和结果键名。
 */
public class DeviceInfo {
    /** Wi-Fi接口名 */
    public static String primaryKey = "wlan0";
    /** 移动数据接口名 */
    public static String secondaryKey = "rmnet0";
    /** Wi-Fi接口的前缀长度 */
    public static String subKeyOne = "wlan0Prefix";
    /** 移动数据接口的前缀长度 */
    public static String subKeyTwo = "rmnet0Prefix";
    /** 全部IPv4地址 */
    public static String networkTypeKey = "ipList";
    /** 全部接口名 */
    public static String propertyKey = "interfaces";
}
