/*
 * Process-wide settings kept in public static fields, each starting from a value in Constants or a
 * fixed literal. Any code can read or reassign them at any time; nothing here validates the values
 * or synchronises access, so a change is seen by whatever reads the field next.
 */
package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

/**
 * Holds only static fields, so no instance is needed to read or change any of these settings.
 */
public class ClientConfig {

    /**
     * 网络请求时间
     */
    public static int timeoutMillis = 3000;

    /**
     * sdk源环境
     */
    public static String envType = Constants.DEFAULT_ENV_TYPE;


    /**
     * 双上报地址
     */
    public static String doubleUrl = Constants.DEFAULT_DOUBLE_URL;

    /**
     * 代理上报地址
     */
    public static String proxyUrl = Constants.DEFAULT_PROXY_URL;

    /**
     * 配置的自定义服务器地址
     */
    public static String customUrl = Constants.DEFAULT_CUSTOM_URL;

    /**
     * 分配给使用SDK的合作伙伴Code
     */
    public static String partnerCode = Constants.DEFAULT_PARTNER_CODE;

    /**
     * 是否开启调试
     */
    public static boolean debugEnabled = false;

    /**
     * 是否开启日志写入文件
     */
    public static boolean logEnabled = false;

    /**
     * HTTPS是否跳过证书校验
     * true 跳过，不校验主机名
     * false 不跳过，校验证书域名服务器名称校验
     */
    public static boolean sslVerifyDisabled = false;

    /**
     * 最大连接次数
     */
    public static int connectionLimit = Integer.MAX_VALUE;

    /**
     * 应用域名
     */
    public static String domain = Constants.DEFAULT_DOMAIN;

    /**
     * 应用名称
     */
    public static String appName = Constants.DEFAULT_APPNAME;

    /**
     * 是否支持离线模式
     */
    public static boolean offlineMode = false;

    /**
     * 设备收集
     */
    public static boolean collectEnabled = true;

    /**
     * 设备收集上报
     */
    public static boolean uploadEnabled = true;

    /**
     * 测试模式
     */
    public static boolean testMode = false;

    /**
     * 是否启用缓存
     */
    public static boolean cacheEnabled = true;

    /**
     * 是否重试
     */
    public static boolean retryEnabled = true;

    /**
     * 指定上报设备唯一标识ID
     */
    public static String customDeviceId = null;

    /**
     * 是否采集传感器
     */
    public static boolean sensorEnabled = true;

    /**
     * 自定义选项
     */
    public static String customOption = null;

    /**
     * Starts false on its own, while customOption starts null; nothing in this class ties the two
     * values together.
     */
    public static boolean customOptionEnabled = false;

    /**
     * 是否采集扩展信息
     */
    public static boolean extendedEnabled = false;

}
