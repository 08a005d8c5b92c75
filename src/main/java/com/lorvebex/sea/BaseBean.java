package com.lorvebex.sea;

/**
 * 各类上报共有的设备字段，由 ReportUtils.fillDeviceReport 填写、putDeviceReport 写入 JSON。
 */
public class BaseBean {
    public String deviceId;
    public String sdkDeviceId;
    public String account;
    public String packageName;
    public String appVersion;
    public String brand;
    public String model;
    public String osVersion;
    public String networkType;
    public String ip;
    public String cpuAbi;
    /**
     * Every field is a string, including the ratios and battery, so numbers must be formatted
     * before they are assigned.
     */
    public String cpuUseRatio;
    public String memoryUseRatio;
    public String battery;
    public String reportTime;
}
