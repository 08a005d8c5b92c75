package com.lorvebex.sea;

import android.content.Context;

import com.ixnetec.sdk.WxgzSdk;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传设备ID（/publicLog/device，类型 12）。
 */
public class DeviceIdUploadTask extends StepReportTask {
    public DeviceIdUploadTask() {
        super(12);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        // All three identifiers are sent on every run. This task applies no change check of its
        // own.
        extra.put("deviceId", DeviceIdUtil.getDeviceIdentifier(context));
        extra.put("sdkDeviceId", WxgzSdk.getSDKDeviceID(context));
        extra.put("androidId", DeviceInfo3.getAndroidId());
        return steps();
    }
}
