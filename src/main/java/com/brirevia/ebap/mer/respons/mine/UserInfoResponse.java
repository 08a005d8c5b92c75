/*
 * User settings reply that adds a set of string flags, a print count, a voice type, online display
 * and voice switches, and the cloud speaker device info to BaseRespondBean. Every member is a
 * private field with a getter and setter that pass the value through unchanged, so defaults are
 * null and no flag value is validated.
 */
package com.brirevia.ebap.mer.respons.mine;

import com.brirevia.ebap.mer.bean.CloudDeviceInfo;
import com.brirevia.ebap.mer.respons.BaseRespondBean;

public class UserInfoResponse extends BaseRespondBean {
    /**
     * The flag fields are Strings rather than booleans, so any value, including null or an
     * unexpected code, is accepted as is.
     */
    private String gestureFlag;
    private String trackFlag;
    private String pushFlag;
    private String voiceFlag;
    private String printFlag;
    /**
     * Boxed Integer, null when unset; auto-unboxing it into an int throws NullPointerException.
     */
    private Integer printNum;
    private String deviceFlag;
    private String voiceType;
    private String isSpeakSuccess;//云音箱是否开启语音


    /*线上收款付款展示信息 1 开启  2 关闭*/
    private String onlineDisplayFlag;
    /*线上收款付款语音播报信息 1 开启  2 关闭*/
    private String onlineVoiceFlag;

    /**
     * Held by reference; setDeviceInfo keeps the caller's object, so changes made to it afterwards
     * are visible through getDeviceInfo.
     */
    private CloudDeviceInfo deviceInfo;//云音箱基本信息

    public void setDeviceInfo(CloudDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public CloudDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }



    public String getGestureFlag() {
        return gestureFlag;
    }

    public void setGestureFlag(String gestureFlag) {
        this.gestureFlag = gestureFlag;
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

    public Integer getPrintNum() {
        return printNum;
    }

    public void setPrintNum(Integer printNum) {
        this.printNum = printNum;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getIsSpeakSuccess() {
        return isSpeakSuccess;
    }

    public void setIsSpeakSuccess(String isSpeakSuccess) {
        this.isSpeakSuccess = isSpeakSuccess;
    }

    public String getOnlineDisplayFlag() {
        return onlineDisplayFlag;
    }

    /**
     * Accepts any string; the 1 or 2 codes in the field comment are not enforced here.
     */
    public void setOnlineDisplayFlag(String onlineDisplayFlag) {
        this.onlineDisplayFlag = onlineDisplayFlag;
    }

    public String getOnlineVoiceFlag() {
        return onlineVoiceFlag;
    }

    public void setOnlineVoiceFlag(String onlineVoiceFlag) {
        this.onlineVoiceFlag = onlineVoiceFlag;
    }
}
