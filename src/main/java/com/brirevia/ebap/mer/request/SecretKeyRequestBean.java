/*
 * Builds a two-part request: a header and a body string stored as given. getHeader assembles the
 * header as JSON from device, app and transaction details, and addHeaderInfo stores it
 * Base64-encoded. addHeaderInfo is the entry point: it calls getHeader, encodes the result and
 * normalises the body. getHeader is static and also adds a timestamp-based nonce and reads saved
 * preferences. For one transaction code it also writes the user ID into static
 * AppConfig.phoneNumber.
 */
package com.brirevia.ebap.mer.request;

import android.content.Context;
import android.text.TextUtils;

import com.taltafen.ifsp.signature.codec.Base64Util;
import com.brirevia.ebap.mer.config.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceIdUtil;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretKeyRequestBean implements Serializable {

    private String txnHeaderInfo; //公共头
    private String txnBody; //公共请求报文

    public String getTxnHeaderInfo() {
        return txnHeaderInfo;
    }

    public void setTxnHeaderInfo(String txnHeaderInfo) {
        this.txnHeaderInfo = txnHeaderInfo;
    }

    public String getTxnBody() {
        return txnBody;
    }

    public void setTxnBody(String txnBody) {
        this.txnBody = txnBody;
    }


    /**
     * The header is built as JSON, turned into text, then Base64-encoded. A null
     * or empty body is stored as an empty string, never null.
     */
    public void addHeaderInfo(Context context, String txnCode, String transId, String txnBody,String tkchnl) {
        // txnCode is dereferenced inside getHeader, so it must not be null.
        JSONObject txnHeaderInfo = getHeader(context, txnCode, transId,tkchnl);
        String  headerInfoJson  = txnHeaderInfo.toString();
        // The JSON text is what gets encoded, so the receiver has to Base64-decode it and then
        // parse it as JSON.
        this.txnHeaderInfo = Base64Util.encode(headerInfoJson);
        if (txnBody !=null && !TextUtils.isEmpty(txnBody)){
            this.txnBody = txnBody;
        }else{
            this.txnBody="";
        }

    }


    private String _BRIREVIA_PUB_MSG_REQ;

    public String get_BRIREVIA_PUB_MSG_REQ() {
        return _BRIREVIA_PUB_MSG_REQ;
    }

    public void set_BRIREVIA_PUB_MSG_REQ(String _BRIREVIA_PUB_MSG_REQ) {
        this._BRIREVIA_PUB_MSG_REQ = _BRIREVIA_PUB_MSG_REQ;
    }

    /**
     * 组装交易公共头信息
     *
     * @param context
     * @param txnCode 交易代码
     * @param transId 渠道号
     * @param tkchnl  交易码
     * @return 公共头，组装失败时为 null
     */
    public static JSONObject getHeader(Context context, String txnCode, String transId,String tkchnl) {
        // One timestamp feeds both txnTm and the nonce, so the two always agree.
        String timeStamp = DateUtils.getCurrentTimestamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("txnTm", timeStamp);
            // Matching is exact and case-sensitive. Five codes copy tkchnl into txnCode, and
            // 504.504002 always writes "001" whatever tkchnl is. Any other code leaves txnCode out
            // of the header entirely.
            if (txnCode.equals("504.504006")) {
                jsonObject.put("txnCode", tkchnl);
            } else if (txnCode.equals("504.504005")) {
                jsonObject.put("txnCode", tkchnl);
            } else if (txnCode.equals("504.504004")) {
                jsonObject.put("txnCode", tkchnl);
            } else if (txnCode.equals("504.504002")) {
                jsonObject.put("txnCode", "001");
            } else if (txnCode.equals("504.504003")) {
                jsonObject.put("txnCode", tkchnl);
            }else if (txnCode.equals("504.504001")) {
                jsonObject.put("txnCode", tkchnl);
            }
            jsonObject.put("chlNo", transId);

            // Unlike the chain above, this check ignores case. It also overwrites static
            // AppConfig.phoneNumber with the saved UserID as a side effect.
            if("504.504005".equalsIgnoreCase(txnCode)) {
                AppConfig.phoneNumber =  SharedPrefs.getSetting(context.getApplicationContext(),"UserID");
                jsonObject.put("userId", AppConfig.phoneNumber);
            }
            jsonObject.put("osType", "02");
            jsonObject.put("osVersion", DeviceInfo.getOsVersion());
            jsonObject.put("dvBrand", DeviceInfo.getBrand());
            // The ID comes from DeviceIdUtil.getOrCreateDeviceId, a different helper from the
            // DeviceInfo.getDeviceId that BaseRequestBean uses for termCode.
            jsonObject.put("dvImei", DeviceIdUtil.getOrCreateDeviceId(context));
            jsonObject.put("dvMac", DeviceInfo.getMacAddress2(context));
            jsonObject.put("dvIsNfc", DeviceInfo.checkNfc(context));
            jsonObject.put("dvImsi", DeviceInfo.getDeviceInfo(context));
            jsonObject.put("appVersion", DeviceInfo.getAppVersionName(context));
            jsonObject.put("appChlNo", "04");
            jsonObject.put("signAture", "Bxw7Zc+GHf3zcyThiuHwzhhrnm7t+IaVP5WNFMwIDAQAB");
            // 14 timestamp characters plus 18 random digits make a 32-character nonce; the
            // timestamp must be at least 14 characters long.
            jsonObject.put("nonceStr", timeStamp.substring(0, 14) + MerchantUtils.generateRandomDigits(18));
            return jsonObject;
        } catch (JSONException e) {
            // Any JSONException discards the partly built header, and the method returns null.
            return null;
        }
    }
}
