/*
 * Background task that builds an encrypted device report for check 66 and uploads it. doBackground
 * asks CheckController whether check 66 should report for the current IP address. If so, it fills
 * an AccountRequest with device data, writes appKey, the device fields and freqIp into JSON, and
 * encrypts the text. onSuccess uploads a non-empty result through the shared MemoryCheckHolder.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUploadTask extends AbsTask<String> {

    @Override
    public String doBackground() {
        String des3Report = null;
        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) {
            // With no SDK context yet, nothing is built or uploaded.
            return null;
        }

        String ipAddress = DeviceInfo3.getIpAddress();
        boolean shouldUpload = CheckController.shouldReport(66, ipAddress);
        if (shouldUpload) {
            AccountRequest accountRequest = new AccountRequest();
            accountRequest.freqIp = ipAddress;
            ReportUtils.fillDeviceReport(context, accountRequest, null);
            String appKey = WxgzHellper.getInstance().getAppkey();
            JSONObject json = new JSONObject();

            try {
                // Null values are written as empty strings so the keys are always present in the
                // JSON.
                if (appKey == null) {
                    json.put("appKey", "");
                } else {
                    json.put("appKey", appKey);
                }

                ReportUtils.putDeviceReport(json, accountRequest);
                String freqIp = accountRequest.freqIp;
                if (freqIp == null) {
                    json.put("freqIp", "");
                } else {
                    json.put("freqIp", freqIp);
                }
            } catch (JSONException ignored) {
            }

            String json2 = json.toString();
            if (json2 != null) {
                des3Report = ReportUtils.encrypt3Des(json2);
            }
        }

        // Null when the check is not due, which makes onSuccess skip the upload.
        return des3Report;
    }

    @Override
    public void onSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            String tag = CheckController.TAG;
            CheckController.MemoryCheckHolder.INSTANCE.upload(66, data);
        } else {
            String tag = ErrorTags.TAG;
        }
    }

    @Override
    public void onError(Throwable th, boolean isCallbackError) {
    }
}
