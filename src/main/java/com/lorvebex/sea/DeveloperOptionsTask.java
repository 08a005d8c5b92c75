/*
 * Background task that reads five device settings: USB debugging, unknown sources, developer
 * options, mock location, and whether power comes over USB. When any of these except unknown
 * sources is on, it builds a parameter report holding all five, adds device data, serializes it to
 * JSON and encrypts it with 3DES. onSuccess passes a non-empty result to the CheckController
 * singleton under type 31; otherwise nothing is reported.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import org.xutils.common.task.AbsTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeveloperOptionsTask extends AbsTask<String> {
    @Override
    public String doBackground() {

        Context context = WxgzHellper.getInstance().getContext();
        if (context == null) {
            return null;
        }

        // Each flag is true only for a stored value above 0, and an absent setting falls back to
        // 0, which reads as off.
        boolean usbDebug = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        boolean unknownSources = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) > 0;
        boolean isDevMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        boolean mocking = DeviceInfo2.isMockLocationEnabled(context);

        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing. A null intent gives -1, which never equals the USB plug
        // constant.
        Intent batteryStatus = context.
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int chargePlug = batteryStatus == null ? -1 : batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = (chargePlug == BatteryManager.BATTERY_PLUGGED_USB);

       // Unknown sources alone does not trigger a report, but its state is still included whenever
       // another flag does.
       if (usbDebug || mocking || usbCharge || isDevMode) {
            //有一个为1 就上传
            ParamReport paramReport = new ParamReport();

            //USB调试
            ParamReport.Param param1 = new ParamReport.Param();
            param1.key = "USB调试";
            // States are encoded as "1" for on and "2" for off. For example, debugging off with
            // developer options on yields "2" then "1" as the first two entries.
            param1.value = usbDebug ? "1" : "2";
            paramReport.params.add(param1);

            //开发者选项
            ParamReport.Param param2 = new ParamReport.Param();
            param2.key = "开发者选项";
            param2.value = isDevMode ? "1" : "2";
            paramReport.params.add(param2);

            //未知来源
            ParamReport.Param param3 = new ParamReport.Param();
            param3.key = "未知来源";
            param3.value = unknownSources ? "1" : "2";
            paramReport.params.add(param3);


            //来自允许模拟位置的函数
            ParamReport.Param param4 = new ParamReport.Param();
            param4.key = "允许模拟位置";
            param4.value = mocking ? "1" : "2";
            paramReport.params.add(param4);

            //USB连接
            ParamReport.Param param5 = new ParamReport.Param();
            param5.key = "USB连接";
            param5.value = usbCharge ? "1" : "2";
            paramReport.params.add(param5);

            //添加设备信息
            ReportUtils.fillDeviceReport(context, paramReport, null);

            String appKey = WxgzHellper.getInstance().getAppkey();
            JSONObject payload = new JSONObject();
            try {
                if (appKey == null) {
                    payload.put("appKey", "");
                } else {
                    payload.put("appKey", appKey);
                }

                ReportUtils.putDeviceReport(payload, paramReport);

                //开发者选项上传
                JSONArray option = new JSONArray();
                // Each param becomes an object with "name" and "state", keeping the order in which
                // they were added. A null key or value is written as an empty string.
                if (!paramReport.params.isEmpty()) {
                    for (int i = 0, size = paramReport.params.size(); i < size; i++) {
                        ParamReport.Param entry = paramReport.params.get(i);
                        JSONObject optionObject = new JSONObject();
                        if (entry.key == null) {
                            optionObject.put("name", "");
                        } else {
                            optionObject.put("name", entry.key);
                        }
                        if (entry.value == null) {
                            optionObject.put("state", "");
                        } else {
                            optionObject.put("state", entry.value);
                        }
                        option.put(optionObject);
                    }
                }
                payload.put("optionList", option);
            } catch (JSONException e) {
            }
            // A JSONException is swallowed, so whatever was added before it is still serialized
            // and encrypted.
            String result = payload.toString();
            String tag = UsbTags.TAG;
            return result == null ? null : ReportUtils.encrypt3Des(result);
        } else {
            return null;
        }

    }

    @Override
    public void onSuccess(String result) {
        if (!TextUtils.isEmpty(result)) {
            String tag = CheckController.TAG;
            CheckController framework = CheckController.Holder.INSTANCE;
            framework.report(31, result);
        }else {
            String tag = UsbTags.TAG;
        }
    }

    @Override
    public void onError(Throwable e, boolean oom) {}
}
