package com.brirevia.ebap.mer.bean;

/**
 * 云音箱设备
 */
public class CloudDeviceInfo implements java.io.Serializable {
    /**
     * Serializable with no explicit serialVersionUID, so adding or renaming fields makes older
     * serialized copies unreadable.
     */
    private String deviceId;
    private String deviceType;
    private String deviceManu;
    /**
     * Kept as text with no format check.
     */
    private String bindDate;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceManu() {
        return deviceManu;
    }

    public void setDeviceManu(String deviceManu) {
        this.deviceManu = deviceManu;
    }

    public String getBindDate() {
        return bindDate;
    }

    public void setBindDate(String bindDate) {
        this.bindDate = bindDate;
    }
}
