package com.lorvebex.sea;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

import com.ixnetec.sdk.entity.AttackStep;

import java.util.List;

import org.json.JSONObject;

/**
 * 地区检测（/publicLog/region，类型 35）：时区、语言地区或 SIM/网络国家变化时上报。
 */
public class DeviceCheckTask extends StepReportTask {
    /**
     * Static, so the baseline is shared across instances and lost when the process restarts.
     */
    public static String lastRegion;

    public DeviceCheckTask() {
        super(35);
    }

    @Override
    protected List<AttackStep> detect(Context context, JSONObject extra) throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // For example, "Asia/Shanghai|CN|cn|cn". Without a TelephonyManager the value ends after
        // the locale country.
        String region = TimeZone.getDefault().getID() + "|" + Locale.getDefault().getCountry() + "|"
                + (tm == null ? "" : tm.getSimCountryIso() + "|" + tm.getNetworkCountryIso());
        String previous = lastRegion;
        lastRegion = region;
        // The first run only records a baseline. Any later difference from the previous run is
        // reported once, and that value becomes the new baseline.
        if (previous == null || previous.equals(region)) return null;
        extra.put("region", region);
        return steps("监控设备所在地区...", "地区由 " + previous + " 变为 " + region, "判定为地区异常风险");
    }
}
