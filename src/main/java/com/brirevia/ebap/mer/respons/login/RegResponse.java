/*
 * Serializable record of one registration entry: name, nature, application date, state and
 * rejection cause, all as plain strings with no parsing or checks.
 */
package com.brirevia.ebap.mer.respons.login;

import java.io.Serializable;

/**
 * 描述
 * 商户注册状态
 */

public class RegResponse implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from these fields and any field
     * change alters it.
     */
    private String mchtName;//商户名称
    private String mchtNature;//商户性质
    /**
     * Kept as raw text; this class neither parses the date nor checks its format.
     */
    private String taskApplyDate;//申请时间
    private String mchtStat;//商户状态
    private String taskOprCause;//商户拒绝原因

    public String getMchtName() {
        return mchtName;
    }

    public void setMchtName(String mchtName) {
        this.mchtName = mchtName;
    }

    public String getMchtNature() {
        return mchtNature;
    }

    public void setMchtNature(String mchtNature) {
        this.mchtNature = mchtNature;
    }

    public String getTaskApplyDate() {
        return taskApplyDate;
    }

    public void setTaskApplyDate(String taskApplyDate) {
        this.taskApplyDate = taskApplyDate;
    }

    public String getMchtStat() {
        return mchtStat;
    }

    public void setMchtStat(String mchtStat) {
        this.mchtStat = mchtStat;
    }

    public String getTaskOprCause() {
        return taskOprCause;
    }

    public void setTaskOprCause(String taskOprCause) {
        this.taskOprCause = taskOprCause;
    }
}
