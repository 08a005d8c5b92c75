package com.baidu.security.util;

import android.content.Context;

import com.baidu.security.config.AvpConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 云上报的 appkey、appsecret（AvpConfig）和上报数组。
 */
public class ReportUtils {
    public static String getAppKey() {
        return AvpConfig.getInstance().getAppKey();
    }

    public static String getAppSecret() {
        return AvpConfig.getInstance().getSecKey();
    }

    /**
     * 每条记录加上设备ID和来源标签后组成数组；没有记录时返回 null。
     */
    public static JSONArray buildReportArray(Context context, ArrayList<JSONObject> records, String tag) {
        if (records == null || records.isEmpty()) return null;
        JSONArray array = new JSONArray();
        // Computed once and shared by all records.
        String deviceId = DeviceInfo.getDeviceId(context);
        try {
            for (JSONObject record : records) {
                // Each record is copied through its JSON text so the caller's objects stay
                // unchanged. device_id and tag overwrite any keys with the same names.
                JSONObject item = new JSONObject(record.toString());
                item.put("device_id", deviceId);
                item.put("tag", tag);
                array.put(item);
            }
        } catch (Exception e) {
            // One bad record drops the whole array, not just that record.
            return null;
        }
        return array;
    }
}
