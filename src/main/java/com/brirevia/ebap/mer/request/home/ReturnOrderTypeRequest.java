/*
 * Carries a merchant's refund verification settings, meaning minimum amount, verification status
 * and verification type, plus two more string fields, on top of the BaseRequestBean envelope. It
 * is a plain holder with no checks.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;

import java.io.Serializable;

public class ReturnOrderTypeRequest extends BaseRequestBean implements Serializable {

    /**
     * Kept as text and sent as given, with no numeric check.
     */
    private String confAmt; //最小退货金额
    private String minAmtConfStatus; //验证方式标识
    /**
     * mechtId is a separate field from the inherited mchtId, which the fill methods set from
     * preferences; only the caller sets this one.
     */
    private String mechtId; //商户
    private String refundVerType; //验证
    private String blackbox;
    private String systemtype;

    public String getRefundVerType() {
        return refundVerType;
    }

    public void setRefundVerType(String refundVerType) {
        this.refundVerType = refundVerType;
    }

    public String getBlackbox() {
        return blackbox;
    }

    public void setBlackbox(String blackbox) {
        this.blackbox = blackbox;
    }

    public String getSystemtype() {
        return systemtype;
    }

    public void setSystemtype(String systemtype) {
        this.systemtype = systemtype;
    }

    public String getMechtId() {
        return mechtId;
    }

    public void setMechtId(String mechtId) {
        this.mechtId = mechtId;
    }

    public String getConfAmt() {
        return confAmt;
    }

    public void setConfAmt(String confAmt) {
        this.confAmt = confAmt;
    }

    public String getMinAmtConfStatus() {
        return minAmtConfStatus;
    }

    public void setMinAmtConfStatus(String minAmtConfStatus) {
        this.minAmtConfStatus = minAmtConfStatus;
    }
}
