/*
 * Carries a scan request: the common envelope from BaseRequestBean, plus transaction type,
 * validity time, count and amount limits, and nested merchant, order and activity objects. Callers
 * fill the envelope with the inherited fill methods and set the rest through setters. The class
 * does no checking of its own. Its toString lists only the fields declared here.
 */
package com.brirevia.ebap.mer.request.home;

import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.respons.home.MainSweepMchtInfoRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepOrderInfoRequest;

import java.io.Serializable;

/**
 * 扫码
 *
 */
public class MainSweepRequest extends BaseRequestBean implements Serializable {

    private String txnType; //交易类型

    private String validTime;//有效时间

    /**
     * limitTimes and limitAmt are strings, so nothing here checks that they are numeric or
     * non-negative.
     */
    private String limitTimes;//限次

    private String limitAmt;//限额

    /**
     * The nested objects stay null until set, and each one is carried whole rather than flattened
     * into this bean.
     */
    private MainSweepMchtInfoRequest mchtInfo;//商户信息类

    private MainSweepOrderInfoRequest orderInfo;//	订单信息类

    private ActiveInfoRequest activeInfo;//活动信息类

    private String txnAreaInfo;

    private String blackbox;

    private String systemtype;
    private String payTunnel;
    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getLimitAmt() {
        return limitAmt;
    }

    public void setLimitAmt(String limitAmt) {
        this.limitAmt = limitAmt;
    }

    public MainSweepMchtInfoRequest getMchtInfo() {
        return mchtInfo;
    }

    public void setMchtInfo(MainSweepMchtInfoRequest mchtInfo) {
        this.mchtInfo = mchtInfo;
    }

    public MainSweepOrderInfoRequest getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(MainSweepOrderInfoRequest orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getTxnAreaInfo() {
        return txnAreaInfo;
    }

    public void setTxnAreaInfo(String txnAreaInfo) {
        this.txnAreaInfo = txnAreaInfo;
    }

    public ActiveInfoRequest getActiveInfo() {
        return activeInfo;
    }

    public void setActiveInfo(ActiveInfoRequest activeInfo) {
        this.activeInfo = activeInfo;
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

    public String getPayTunnel() {
        return payTunnel;
    }

    public void setPayTunnel(String payTunnel) {
        this.payTunnel = payTunnel;
    }

    /**
     * Inherited envelope fields such as reqSsn and userNo are not printed. Each nested object
     * appears through its own toString, and an unset one prints as null.
     */
    @Override
    public String toString() {
        return "MainSweepRequest{" +
                "txnType='" + txnType + '\'' +
                ", validTime='" + validTime + '\'' +
                ", limitTimes='" + limitTimes + '\'' +
                ", limitAmt='" + limitAmt + '\'' +
                ", mchtInfo=" + mchtInfo +
                ", orderInfo=" + orderInfo +
                ", activeInfo=" + activeInfo +
                ", txnAreaInfo='" + txnAreaInfo + '\'' +
                ", blackbox='" + blackbox + '\'' +
                ", systemtype='" + systemtype + '\'' +
                ", payTunnel='" + payTunnel + '\'' +
                '}';
    }
}
