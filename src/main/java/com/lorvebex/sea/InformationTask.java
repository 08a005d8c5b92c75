package com.lorvebex.sea;

import android.content.Context;
import android.os.Build;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传设备信息（/publicLog/information，类型 13）。
 */
public class InformationTask extends StepReportTask {
    public InformationTask() {
        super(13);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        extra.put("serial", DeviceInfo2.getSerialNumber(context));
        extra.put("totalMemory", DeviceInfo2.getTotalMemoryKb());
        extra.put("fingerprint", Build.FINGERPRINT);
        extra.put("manufacturer", Build.MANUFACTURER);
        extra.put("sdkInt", Build.VERSION.SDK_INT);
        extra.put("androidId", DeviceInfo3.getAndroidId());
        List<?> apps = DeviceInfo3.getInstalledApps();
        extra.put("appCount", apps == null ? 0 : apps.size());
        return steps();
    }
}
