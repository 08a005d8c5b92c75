/*
 * Reports the settings for refunds without password or signature: a flag, an operation type, an
 * amount, a maximum amount and a status, on top of BaseRespondBean. The class stores these values
 * as given and does not check that confAmt stays within confMaxAmt.
 */
package com.brirevia.ebap.mer.respons.home;

import com.brirevia.ebap.mer.respons.BaseRespondBean;

public class OrderSettleResponse extends BaseRespondBean {
    // 是否退款免密免签
    private String isSettle;
    // 免密退款操作标识
    private String refundVerType;
    // 免签免密退款金额
    private String confAmt;
    // 最大免签免密金额
    private String confMaxAmt;

    // 免密免签状态
    private String minAmtConfStatus;

    public String getIsSettle() {
        return isSettle;
    }

    public void setIsSettle(String isSettle) {
        this.isSettle = isSettle;
    }

    public String getRefundVerType() {
        return refundVerType;
    }

    public void setRefundVerType(String refundVerType) {
        this.refundVerType = refundVerType;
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

    /**
     * Both limits are Strings, so comparing them needs numeric parsing. Compared as text, "9.00"
     * sorts after "10.00".
     */
    public String getConfMaxAmt() {
        return confMaxAmt;
    }

    public void setConfMaxAmt(String confMaxAmt) {
        this.confMaxAmt = confMaxAmt;
    }
}
