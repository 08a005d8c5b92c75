/*
 * Turns the host app's security events into uploads. Each public static method takes the singleton
 * CheckController from its holder and then does one of two things: it hands a task object to
 * xUtils' task runner, or it calls the controller directly. Several methods first ask
 * WxgzHellper.checkEvent about a fixed path and send nothing when it returns false, while the
 * others start their task unconditionally. The two payloads built here, crash data and user info,
 * are JSON strings encrypted with ReportUtils.encrypt3Des before the controller receives them. The
 * class keeps no state of its own.
 */
package com.ixnetec.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bridalix.security.bean.BaseInfoAPP;
import com.lorvebex.sea.AppAttackUploadTask;
import com.lorvebex.sea.AppStartTask;
import com.lorvebex.sea.CheckController;
import com.lorvebex.sea.CheckItem;
import com.lorvebex.sea.DebugAttackUploadTask;
import com.lorvebex.sea.DeveloperOptionsTask;
import com.lorvebex.sea.DeviceIdUtil;
import com.lorvebex.sea.DeviceInfo2;
import com.lorvebex.sea.FaceRecognitionUploadTask;
import com.lorvebex.sea.HijackReport;
import com.lorvebex.sea.HijackedAttachUploadTask;
import com.lorvebex.sea.InjectionAttackUploadTask;
import com.lorvebex.sea.Logger2;
import com.lorvebex.sea.MemoryCheckTask;
import com.lorvebex.sea.MonitorFileUploadTask;
import com.lorvebex.sea.ReportUtils;
import com.lorvebex.sea.SdkEnabledUploadTask;
import com.lorvebex.sea.SensitiveConfig;
import com.lorvebex.sea.SpeedCheckTask;
import com.lorvebex.sea.SpeedCheckTask2;
import com.lorvebex.sea.TripleKey;
import com.lorvebex.sea.UploadApiTask;
import com.lorvebex.sea.VirusUploadTask;
import com.ixnetec.sdk.entity.RequestCrashBean;
import com.ixnetec.sdk.service.OnResponseListener;
import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {
    private static final String TAG = "Tracker";

    /**
     * Starts an AppStartTask for the shared controller without any event check, so it runs on
     * every call.
     */
    public static void appStart(){
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        x.task().start(new AppStartTask(controller));
    }

    /**
     * 上传图片校验失败日志
     */
    public static void imageHashCheckFailure() {
        // Sends nothing unless the face-recognition event path is enabled, and the task is built
        // without the controller.
        if (WxgzHellper.checkEvent("/publicLog/faceRecognition")) {
            x.task().start(new FaceRecognitionUploadTask());
        }
    }

    /**
     * No event path is consulted here before the task starts.
     */
    public static void updateSDKEnabled() {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        x.task().start(new SdkEnabledUploadTask(controller));
    }

    /**
     * 异常数据上报
     *
     * @param type       异常类型
     * @param jsonObject 异常信息
     */
    public static void uploadAttach(int type, JSONObject jsonObject) {
        // A null payload is dropped before any routing.
        if (jsonObject == null) return;
        // Routes by type: 4, 7, 11, 12, 13 and 15 through 27 go to AppAttackUploadTask; 2, 3 and 9
        // go to DebugAttackUploadTask; 5, 6 and 8 go to InjectionAttackUploadTask. Any other
        // value, such as 1, 10 or 14, matches no branch and is silently dropped. Each branch also
        // needs its own event path enabled.
        if (type == 4 || type == 12 || type == 7 || type == 11 || type == 13 || type == 15 || type == 16
                || type == 17 || type == 18 || type == 19 || type == 20 || type == 21 || type == 22
                || type == 23 || type == 24 || type == 25 || type == 26 || type == 27) {
            String tag = CheckController.TAG;
            CheckController controller = CheckController.Holder.INSTANCE;
            if (WxgzHellper.checkEvent("/publicLog/appAttack"))
                x.task().start(new AppAttackUploadTask(controller, type, jsonObject));
        } else if (type == 2 || type == 3 || type == 9) {
            String tag = CheckController.TAG;
            CheckController controller = CheckController.Holder.INSTANCE;
            if (WxgzHellper.checkEvent("/publicLog/debugAttack"))
                x.task().start(new DebugAttackUploadTask(controller, type, jsonObject));

        } else if (type == 6 || type == 5 || type == 8) {
            String tag = CheckController.TAG;
            CheckController controller = CheckController.Holder.INSTANCE;
            if (WxgzHellper.checkEvent("/publicLog/injectionAttack"))
                x.task().start(new InjectionAttackUploadTask(controller, type, jsonObject));
        }

    }

    /**
     * 上报Byd接口数据
     *
     * @param type
     * @param jsonObject
     */
    public static void uploadBydApi(int type, JSONObject jsonObject) {

        // Only a non-null JSON object reaches the task, and no event path is checked first.
        if (jsonObject == null) return;
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        x.task().start(new UploadApiTask(controller, jsonObject));

    }

    /**
     * 客户端发生crash时,各App可以上报crash信息.
     *
     * @param deviceInfo
     * @param requestCrashBean
     */

    public static void uploadCrash(Context context, String deviceInfo, RequestCrashBean requestCrashBean) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        // Builds the crash JSON and encrypts it. A null JSON gives null content, and null or empty
        // content is logged instead of uploaded. deviceInfo is not checked here, unlike the
        // overload that takes ready content.
        String json = ReportUtils.buildCrashReportJson(context, requestCrashBean);
        String content;
        if (json != null) {
            content = ReportUtils.encrypt3Des(json);
        } else {
            content = null;
        }
        if (!TextUtils.isEmpty(content)) {
            // Called directly on the controller rather than through a task, with report type 16.
            controller.uploadCrashReport(16, deviceInfo, content);
        } else {
            Logger2.log(CheckController.TAG, "request uploadCrash data is null");
        }
    }

    /**
     * 上传劫持报告
     *
     * @param hijackReport
     */
    public static void uploadHijackedAttach(HijackReport hijackReport) {
        // A null report ends the call without starting a task.
        if (hijackReport == null) return;
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        x.task().start(new HijackedAttachUploadTask(controller, hijackReport));
    }

    /**
     * 内存检测
     */
    public static void uploadMemory(String msg) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        // The message is sent only when the memory event path is enabled.
        if (WxgzHellper.checkEvent("/publicLog/memory"))
            x.task().start(new MemoryCheckTask(controller, msg));
    }

    public static void uploadMethodTrace(List<CheckItem> checkList) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        // Passes the caller's list on as it is, with no event check.
        x.task().start(new SpeedCheckTask2(controller, checkList));

    }

    /**
     * 上传文件列表 监控
     *
     * @param monitorAppList
     */
    public static void uploadMonitorFileList(List<TripleKey> monitorAppList) {

        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        x.task().start(new MonitorFileUploadTask(controller, monitorAppList));

    }

    /**
     * 上报敏感配置
     */
    public static void uploadSensitiveConfig() {

        // The developer-options task starts only when the event path checked below is enabled, and
        // it takes no controller.
        String tag = SensitiveConfig.TAG;
        //上传使能开关
        if (WxgzHellper.checkEvent("/publicLog/sensitivEspec"))
            x.task().start(new DeveloperOptionsTask());

    }

    public static void uploadSpeed(float checkSpeed, boolean active) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        // Nothing is logged or sent when the accelerate event path is off.
        if (WxgzHellper.checkEvent("/publicLog/accelerate")) {
            Log.e(tag, "checkSpeed=" + checkSpeed);
            // A reading is uploaded only when the caller marks it active or the device reports as
            // rooted.
            if (active || DeviceInfo2.isRooted()) {
                // Rounds to two decimals: 1.23456 becomes 123.456, rounds to 123, and then 1.23.
                checkSpeed = Math.round(checkSpeed * 100f) / 100f;
                Log.e(tag, "checkSpeed=" + checkSpeed);
                x.task().start(new SpeedCheckTask(controller, checkSpeed));
            }
        }

    }

    /**
     * 上传用户信息
     *
     * @param data     需要上传的数据，map格式的，其中key为数据名称（固定格式大小写字母和下划线），value为数据值
     * @param listener 上传结果回调
     */
    public static void uploadUserInfo(HashMap<String, String> data, final OnResponseListener<String> listener) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        // A disabled event path is reported to the listener as type 24 with error 10199, and
        // nothing is sent.
        if (!WxgzHellper.checkEvent("/publicLog/userInfo")) {
            if (listener != null)
                listener.onError(24, 10199, "\u670d\u52a1\u5668\u914d\u7f6e\u4e0d\u53ef\u4e0a\u62a5\u6570\u636e");
        } else if (data != null) {
            // 空的map也视为参数错误
            boolean keysValid = false;
            // A null map gets no callback at all. An empty map leaves keysValid false and gets
            // error 10110.
            if (!data.isEmpty()) {
                keysValid = true;
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();
                    // Each non-empty key must be a letter followed by up to 14 letters or
                    // underscores, 1 to 15 characters in total. For example, user_name passes,
                    // while 1abc or a 16-character key fails. Null or empty keys are not checked
                    // here and are skipped when the JSON is built.
                    if (!TextUtils.isEmpty(key) && !Pattern.matches("^[a-zA-Z][a-zA-Z_]{0,14}$", key)) {
                        keysValid = false;
                        break;
                    }
                }
            }
            if (!keysValid) {
                if (listener != null)
                    listener.onError(24, 10110,
                        "\u53c2\u6570\u9519\u8bef,Key\u503c\u5fc5\u987b\u662f\u4ee5\u82f1\u6587\u5b57\u6bcd\u5f00\u5934\u53ef\u4ee5\u5305\u542b\u82f1\u6587\u5b57\u6bcd\u548c\u4e0b\u5212\u7ebf15\u4e2a\u4ee5\u5185\u7684\u5b57\u7b26\u4e32");
            } else {
                // appKey and deviceId are written into the caller's own map after validation. They
                // therefore bypass the key pattern and replace any caller entries with those
                // names.
                data.put("appKey", WxgzHellper.getInstance().getAppkey());
                data.put("deviceId", DeviceIdUtil.getDeviceIdentifier(WxgzHellper.getInstance().getContext()));
                String json;
                if (data.isEmpty()) {
                    json = "";
                } else {
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        try {
                            // Null values are written as empty strings. A JSONException on one
                            // entry is printed and that entry is left out.
                            if (value == null) {
                                jsonObject.put(key, "");
                                continue;
                            }
                            jsonObject.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    json = jsonObject.toString();
                }
                String content;
                if (json != null) {
                    content = ReportUtils.encrypt3Des(json);
                } else {
                    content = null;
                }
                // If encryption yields null, no upload happens and the listener is never called.
                if (content != null) {
                    // Report type 24 matches the type used in the onError calls above, and the
                    // listener is handed to the controller for the result.
                    controller.uploadWithCallback(24, content, 0L, listener);
                }
            }
        }
    }

    /**
     * 病毒上报
     *
     * @param virusList :病毒列表
     */
    public static void uploadVirus(List<BaseInfoAPP> virusList) {
        // A null or empty list is ignored.
        if (virusList != null && !virusList.isEmpty()) {
            String tag = CheckController.TAG;
            CheckController controller = CheckController.Holder.INSTANCE;
            if (!virusList.isEmpty())
                x.task().start(new VirusUploadTask(controller, virusList));
        }
    }


    /**
     * Sends content the caller has already prepared, as it is. Both content and deviceInfo must be
     * non-empty, otherwise only a log line is written.
     */
    public static void uploadCrash(Context context, String deviceInfo, String content) {
        String tag = CheckController.TAG;
        CheckController controller = CheckController.Holder.INSTANCE;
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(deviceInfo)) {
            controller.uploadCrashReport(16, deviceInfo, content);
        } else {
            Logger2.log(CheckController.TAG, "request uploadCrash data is null");
        }
    }
}
