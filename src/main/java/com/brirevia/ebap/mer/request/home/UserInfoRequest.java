/*
 * Request bean that adds two string fields, divName and isSpeakSuccess, to BaseRequestBean.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.io.Serializable;

/**
 * Serializable is declared here directly, and both fields are plain Strings, so they serialize
 * along with the class.
 */
public class UserInfoRequest extends BaseRequestBean implements Serializable {

    private String divName;

    //ECIF视频录入是否成功
    private String isSpeakSuccess;

    public String getDivName() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }

    public String getIsSpeakSuccess() {
        return isSpeakSuccess;
    }

    public void setIsSpeakSuccess(String isSpeakSuccess) {
        this.isSpeakSuccess = isSpeakSuccess;
    }
}
