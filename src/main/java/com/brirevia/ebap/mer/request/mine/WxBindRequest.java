/*
 * Query request bean that holds its own fields (sequence number, time, merchant id, fields,
 * paging, business code, mobile) together with a PublicMsgReqBean header. The plain fields are set
 * through setters. addBaseMSG builds the header from a scene code, the current timestamp, fixed
 * literals and static AppConfig values. Whichever runs last, addBaseMSG or
 * set_BRIREVIA_PUB_MSG_REQ, decides the header, and AppConfig must hold its values before
 * addBaseMSG is called.
 */
package com.brirevia.ebap.mer.request.mine;

import com.brirevia.ebap.mer.bean.PublicMsgReqBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.io.Serializable;

/**
 * 微信绑定查询
 *
 */
public class WxBindRequest implements Serializable {
    /**
     * Does not extend BaseRequestBean; the common header is built by addBaseMSG into
     * _BRIREVIA_PUB_MSG_REQ instead.
     */
    private String reqSeqNo;//请求流水号

    /**
     * reqTm is set only through its setter, and addBaseMSG does not fill it, even though it stamps
     * its own time into the header.
     */
    private String reqTm;//请求时间

    private String mchtId;		//商户号

    private String fields;

    /**
     * The setter keeps the reference it is given, so later changes to that PagingRequest show up
     * in this request.
     */
    private PagingRequest pagnParams;	//查询参数

    private String busCode; 	//业务编码

    /**
     * This field is replaced entirely on each addBaseMSG call, and it can also be injected through
     * its setter.
     */
    private PublicMsgReqBean _BRIREVIA_PUB_MSG_REQ;

    private String mobile;	//手机

    public String getReqSeqNo() {
        return reqSeqNo;
    }

    public void setReqSeqNo(String reqSeqNo) {
        this.reqSeqNo = reqSeqNo;
    }

    public String getReqTm() {
        return reqTm;
    }

    public void setReqTm(String reqTm) {
        this.reqTm = reqTm;
    }

    public String getMchtId() {
        return mchtId;
    }

    public void setMchtId(String mchtId) {
        this.mchtId = mchtId;
    }

    public String getFields() {
        return fields;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public PagingRequest getPagnParams() {
        return pagnParams;
    }

    public void setPagnParams(PagingRequest pagnParams) {
        this.pagnParams = pagnParams;
    }

    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public PublicMsgReqBean get_BRIREVIA_PUB_MSG_REQ() {
        return _BRIREVIA_PUB_MSG_REQ;
    }

    public void set_BRIREVIA_PUB_MSG_REQ(PublicMsgReqBean _BRIREVIA_PUB_MSG_REQ) {
        this._BRIREVIA_PUB_MSG_REQ = _BRIREVIA_PUB_MSG_REQ;
    }

    /**
     * 基础数据
     */
    public void addBaseMSG(String sceneCd) {

        // The timestamp is read once at the start of the call and used only for REQE_PTY_REQE_TS,
        // so reqTm stays independent.
        String reqTs = DateUtils.getCurrentTimestamp();

        // A fresh header bean is created on every call, so earlier header values are discarded
        // rather than merged.
        _BRIREVIA_PUB_MSG_REQ = new PublicMsgReqBean();

        // AppConfig here is the imported utils class, and its static values are read at call time.
        // Changing AppConfig afterwards does not change a header that has already been built.
        _BRIREVIA_PUB_MSG_REQ.setBIZ_FOLN_NO(AppConfig.merchantId);                    //业务场景流水号

        _BRIREVIA_PUB_MSG_REQ.setSYS_FOLN_NO(AppConfig.terminalId);                    //客户端软件流水号

        // CLIENT_TYP and BIZ_ACCESS_CHNL_CD are fixed literals, identical on every call.
        _BRIREVIA_PUB_MSG_REQ.setCLIENT_TYP("130111");                    //手机端操作系统类型

        _BRIREVIA_PUB_MSG_REQ.setBIZ_ACCESS_CHNL_CD("0103");    //业务接入渠道

        // sceneCd is the only value the caller passes in, and it is stored unchecked.
        _BRIREVIA_PUB_MSG_REQ.setSCENE_CD(sceneCd);                            //操作类型

        _BRIREVIA_PUB_MSG_REQ.setSERV_PTY_PROD_CD(AppConfig.currencyCode);                            //服务方归属产品编号

        _BRIREVIA_PUB_MSG_REQ.setSERV_CD(AppConfig.accessToken);                            //服务标识

        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_PROD_CD(AppConfig.bankCode);                //请求发起方的归属产品编号

        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_REQE_TS(reqTs);                            //请求时间

        // This line reads the fully qualified config.AppConfig, a different class from the
        // imported utils.AppConfig, so changing the import does not affect it.
        _BRIREVIA_PUB_MSG_REQ.setREQE_PTY_IP(com.brirevia.ebap.mer.config.AppConfig.orderNo);                                //请求方IP地址

    }

}
