/*
 * Builds the common request envelope that every request bean here inherits: scalar header fields,
 * an optional nested paging object and an optional message header object. Callers fill the scalar
 * fields with addBaseInfo or addBaseInfoBindNewDevice, which read the clock, the device, static
 * AppConfig values and saved preferences. The message header is filled separately by addBaseMSG
 * from PubMsgConfig. The two kinds of fill touch different fields, so they can run in either
 * order. Both scalar fill methods also write the new serial into the static AppConfig.token, so
 * the most recently prepared request's serial is the one left there.
 */
package com.brirevia.ebap.mer.request;

import android.content.Context;

import com.brirevia.ebap.mer.bean.PublicMsgReqBean;
import com.brirevia.ebap.mer.config.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.PubMsgConfig;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.Serializable;

/**
 * Subclasses inherit every field and fill method below, so each request bean gets the same
 * envelope without repeating it.
 */
public class BaseRequestBean implements Serializable {

    private String busCode;//请求代码
    private String version;//版本号
    /**
     * Set by the fill methods to 14 timestamp characters followed by 6 random digits, which is 20
     * characters in all.
     */
    private String reqSsn;//请求序列号
    private String termCode;//终端ID
    private String reqTm;//请求时间
    private String reqChnl;//请求渠道
    private String userNo;
    private String mchtId;
    private String tokenId;
    private String ipAddress;
    private String mchtOtherInfoFlag;
    /**
     * Neither fill method touches this, so it stays null unless a paged query sets it itself.
     */
    private PagingRequest pagnParams;// 分页参数

    public String getReqSsn() {
        return reqSsn;
    }

    public void setReqSsn(String reqSsn) {
        this.reqSsn = reqSsn;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public String getReqTm() {
        return reqTm;
    }

    public void setReqTm(String reqTm) {
        this.reqTm = reqTm;
    }

    public String getReqChnl() {
        return reqChnl;
    }

    public void setReqChnl(String reqChnl) {
        this.reqChnl = reqChnl;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public PagingRequest getPagnParams() {
        return pagnParams;
    }

    public void setPagnParams(PagingRequest pagnParams) {
        this.pagnParams = pagnParams;
    }

    public String getMchtId() {
        return mchtId;
    }

    public void setMchtId(String mchtId) {
        this.mchtId = mchtId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMchtOtherInfoFlag() {
        return mchtOtherInfoFlag;
    }

    public void setMchtOtherInfoFlag(String mchtOtherInfoFlag) {
        this.mchtOtherInfoFlag = mchtOtherInfoFlag;
    }


    /**
     * 报文头
     */
    private PublicMsgReqBean _BRIREVIA_PUB_MSG_REQ;

    public PublicMsgReqBean get_BRIREVIA_PUB_MSG_REQ() {
        return _BRIREVIA_PUB_MSG_REQ;
    }

    public void set_BRIREVIA_PUB_MSG_REQ(PublicMsgReqBean _BRIREVIA_PUB_MSG_REQ) {
        this._BRIREVIA_PUB_MSG_REQ = _BRIREVIA_PUB_MSG_REQ;
    }

    /**
     * Stamps the scalar header from the current time, the device and app state. userNo and mchtId
     * are refreshed only when the saved LoginState flag is true. Otherwise they keep whatever they
     * held before, which is null on a new bean.
     */
    public void addBaseInfo(Context context) {
        //添加公共信息
        String timeStamp = DateUtils.getCurrentTimestamp();
        // The timestamp must be at least 14 characters long or substring throws. Its first 14
        // characters plus 6 random digits form the serial, and reqTm gets the full timestamp, so
        // both come from the same instant.
        reqSsn = timeStamp.substring(0, 14) + MerchantUtils.generateRandomDigits(6);
        // Static shared state: each call overwrites the value left by the previous request.
        AppConfig.token = reqSsn;
        reqTm = timeStamp;
        termCode = DeviceInfo.getDeviceId();
        reqChnl = "04";
        tokenId = AppConfig.customerNo;
        ipAddress = AppConfig.orderNo;
        version = DeviceInfo.getAppVersionName(context);
        // The flag defaults to false, so a missing LoginState entry counts as logged out and both
        // identity fields are skipped.
        if (SharedPrefs.getBooleanOrDefault(context.getApplicationContext(), "LoginState", false)) {
            userNo = SharedPrefs.getSetting(context.getApplicationContext(), "UserID");
            mchtId = SharedPrefs.getSetting(context.getApplicationContext(), "MchtID");
        }

    }


    //需要报文头的调用
    public void addBaseMSG(String transCode) {
        //请求方发起时间
        String time = DateUtils.getRequestTimestamp();
        // A new header object replaces any earlier one, so calling this twice keeps only the
        // second call's values.
        _BRIREVIA_PUB_MSG_REQ = new PublicMsgReqBean();
        // Apart from the scene code and the timestamp, every value comes from static PubMsgConfig
        // or AppConfig fields. Whatever those fields hold at call time is what goes into the
        // header.
        _BRIREVIA_PUB_MSG_REQ.setBIZ_FOLN_NO(PubMsgConfig.merchantId);
        _BRIREVIA_PUB_MSG_REQ.setSYS_FOLN_NO(PubMsgConfig.terminalId);
        _BRIREVIA_PUB_MSG_REQ.setCLIENT_TYP("130111");
        _BRIREVIA_PUB_MSG_REQ.setBIZ_ACCESS_CHNL_CD("0103");
        // transCode is the only per-call input to the header.
        _BRIREVIA_PUB_MSG_REQ.setSCENE_CD(transCode);//场景代码
        _BRIREVIA_PUB_MSG_REQ.setSERV_PTY_PROD_CD(PubMsgConfig.currencyCode);//服务提供方产品代码
        _BRIREVIA_PUB_MSG_REQ.setSERV_CD(PubMsgConfig.accessToken);//service type
        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_PROD_CD(PubMsgConfig.bankCode);//请求方产品代码
        // This time comes from DateUtils.getRequestTimestamp, not the getCurrentTimestamp used for
        // reqTm.
        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_REQE_TS(time);//请求方发起时间
        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_IP(AppConfig.orderNo);

    }

    /**
     * Does the same fill as addBaseInfo, but reads UserID and MchtID regardless of LoginState.
     */
    public void addBaseInfoBindNewDevice(Context context) {
        //添加公共信息，不判断登录状态
        String timeStamp = DateUtils.getCurrentTimestamp();
        // Uses the same 20-character serial rule as addBaseInfo; keep the two methods in step when
        // changing either one.
        reqSsn = timeStamp.substring(0, 14) + MerchantUtils.generateRandomDigits(6);
        AppConfig.token = reqSsn;
        reqTm = timeStamp;
        termCode = DeviceInfo.getDeviceId();
        reqChnl = "04";
        tokenId = AppConfig.customerNo;
        ipAddress = AppConfig.orderNo;
        version = DeviceInfo.getAppVersionName(context);
        userNo = SharedPrefs.getSetting(context.getApplicationContext(), "UserID");
        mchtId = SharedPrefs.getSetting(context.getApplicationContext(), "MchtID");
    }

}
