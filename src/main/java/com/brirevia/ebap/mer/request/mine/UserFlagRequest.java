/*
 * Request bean that adds fourteen string fields to BaseRequestBean, covering tracking, push and
 * voice switches, printer settings, staff and device identity, and transaction type. Every field
 * is independent, and every accessor stores or returns the value unchanged. A partial update
 * therefore sends null for any field that was not set.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.request.BaseRequestBean;

/**
 * 信息开关设置
 */
public class UserFlagRequest extends BaseRequestBean {
    /**
     * The flag fields are Strings rather than booleans, so any value, including empty, passes
     * through unchecked.
     */
    private String trackFlag;
    private String pushFlag;
    private String voiceFlag;
    // 打印机使用状态
    private String printFlag;
    // 打印联数
    private String printNum;
    // 柜员号
    private String staffId;
    // 设备编号
    private String deviceId;
    // 设备类型
    private String deviceType;
    //交易类型
    private String tranType;
    //打印机类型
    private String printType;

    /**
     * onlineVoiceFlag and voiceFlag are separate fields, and setting one does not affect the
     * other.
     */
    private String onlineVoiceFlag;

    // 声音类型
    private String voiceType;

    /**
     * deviceManu is the last field declared, yet its accessors come first, and it is independent
     * of deviceId and deviceType.
     */
    private String deviceManu;

    public String getDeviceManu() {
        return deviceManu;
    }

    public void setDeviceManu(String deviceManu) {
        this.deviceManu = deviceManu;
    }

    public String getTrackFlag() {
        return trackFlag;
    }

    public void setTrackFlag(String trackFlag) {
        this.trackFlag = trackFlag;
    }

    public String getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(String pushFlag) {
        this.pushFlag = pushFlag;
    }

    public String getVoiceFlag() {
        return voiceFlag;
    }

    public void setVoiceFlag(String voiceFlag) {
        this.voiceFlag = voiceFlag;
    }

    public String getPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(String printFlag) {
        this.printFlag = printFlag;
    }

    public String getPrintNum() {
        return printNum;
    }

    /**
     * printNum is kept as a String and never parsed, so a value such as "2" or "abc" is stored as
     * it is.
     */
    public void setPrintNum(String printNum) {
        this.printNum = printNum;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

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

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getOnlineVoiceFlag() {
        return onlineVoiceFlag;
    }

    public void setOnlineVoiceFlag(String onlineVoiceFlag) {
        this.onlineVoiceFlag = onlineVoiceFlag;
    }
}
