/*
 * Watches for screen recording or capture by observing media store changes, display changes and
 * media scanner broadcasts, and reports a detection as an encrypted step list. A scanner broadcast
 * sets the shared static flags isNeedReport and filePath, then calls reportScreenRecord. That
 * method builds and encrypts the report on the xutils task pool and, on success, hands it to
 * CheckController with report code 72. The first call to reportScreenRecord also registers the
 * observers, so observation starts only after that call. The flags are cleared only once a
 * non-empty report is sent.
 */
package com.ixnetec.sdk.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvebex.sea.CheckController;
import com.lorvebex.sea.DisplayChangeListener;
import com.lorvebex.sea.MediaStoreWatcher;
import com.lorvebex.sea.ReportUtils;
import com.lorvebex.sea.AttackStepPayload;
import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录屏数据处理
 */
public class ScreenRecordHelper {

    public static final String TAG = "ScreenRecordHelper";

    /**
     * Shared MediaStoreWatcher singleton; registerObservers fills in its resolver, listener and
     * three media observers.
     */
    public static MediaStoreWatcher recorder;
    /**
     * isNeedReport is set by ScreenRecordState and cleared in onSuccess, and hasRegisterObserver
     * makes registration happen once. These flags are shared between the broadcast receiver and
     * the background task.
     */
    public static boolean isNeedReport = false, hasRegisterObserver = false;
    public static String filePath = "";

    static {
        // Reuses an existing MediaStoreWatcher.instance, otherwise creates one, so every user of
        // this class sees the same watcher.
        if (MediaStoreWatcher.instance == null) {
            synchronized (MediaStoreWatcher.class) {
                MediaStoreWatcher.instance = new MediaStoreWatcher();
            }
        }
        recorder = MediaStoreWatcher.instance;
    }

    /**
     * 注册媒体库、显示器变化及媒体扫描广播的监听
     */
    public static void registerObservers(Context context) {
        MediaStoreWatcher watcher = recorder;
        MediaStoreWatcher.ChangeListener listener = new MediaStoreWatcher.ChangeListener() {
        };
        watcher.contentResolver = context.getContentResolver();
        watcher.listener = listener;
        // A dedicated HandlerThread delivers the content observer callbacks off the main thread.
        // It must be started before getLooper is called, or it has no looper to hand out.
        HandlerThread thread = new HandlerThread("ScreenRecord");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        watcher.videoObserver = watcher.new MediaObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, handler);
        watcher.internalImageObserver = watcher.new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        watcher.externalImageObserver = watcher.new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        // notifyForDescendants is true, so changes to individual items under each URI also reach
        // the observers.
        watcher.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, watcher.videoObserver);
        watcher.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, watcher.internalImageObserver);
        watcher.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, watcher.externalImageObserver);
        // registerDisplayListener exists only from API 17; its callbacks run on the main looper.
        if (Build.VERSION.SDK_INT >= 17) {
            ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                    .registerDisplayListener(new DisplayChangeListener(), new Handler(Looper.getMainLooper()));
        }
        // Only scan requests with file: data URIs match, so each broadcast that reaches the
        // receiver carries a file path.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        context.registerReceiver(new ScreenRecordState(), filter);
    }

    public static void reportScreenRecord() {

        // Returns before registering any observer when checkEvent rejects the screenRecording
        // event.
        if (!WxgzHellper.checkEvent("/publicLog/screenRecording")) {
            return;
        }
        x.task().start(new AbsTask<String>() {
            // 运行在线程池
            @Override
            public String doBackground() {
                Context context = WxgzHellper.getInstance().getContext();
                // With no context, nothing can be registered or reported, so the task ends with
                // null.
                if (context == null) {
                    return null;
                }

                if (!hasRegisterObserver) {
                    registerObservers(context);
                    hasRegisterObserver = true;
                }

                // Without a pending detection, the task only ensures registration and returns
                // null, which onSuccess ignores.
                if (isNeedReport) {
                    AttackStepPayload stepReport = new AttackStepPayload();
                    stepReport.steps = new ArrayList<>();

                    // The steps are a monitoring note, the captured path when there is one, and
                    // the verdict. For example, a broadcast with a file URI yields three steps,
                    // and an empty path yields two.
                    stepReport.steps.add(new AttackStep(System.currentTimeMillis(), "监控录屏/截屏/共享屏幕操作..."));
                    if (!filePath.isEmpty()) {
                        stepReport.steps.add(new AttackStep(System.currentTimeMillis(), "获取到操作的目录或参数为: " + filePath));
                    }
                    stepReport.steps.add(new AttackStep(System.currentTimeMillis(), "判定为共享及录制屏幕风险"));

                    ReportUtils.fillStepReport(context, stepReport, null);

                    String appKey = WxgzHellper.getInstance().getAppkey();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A null app key is sent as an empty string, so the appKey field is always
                        // present.
                        if (appKey == null) {
                            jsonObject.put("appKey", "");
                        } else {
                            jsonObject.put("appKey", appKey);
                        }
                        ReportUtils.putStepReport(jsonObject, stepReport);
                        ReportUtils.putAttackSteps(jsonObject, "attackStep", stepReport.steps);

                    } catch (JSONException e) {
                    }
                    String jsonStr = jsonObject.toString();
                    if (jsonStr != null) {
                        // The JSON payload is Triple DES encrypted before it is returned to
                        // onSuccess.
                        return ReportUtils.encrypt3Des(jsonStr);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String encodedReport) {
                // Reporting needs a non-empty encrypted string and a flag that is still set. The
                // flag and path are reset before the report, so the next broadcast starts a fresh
                // detection.
                if (!TextUtils.isEmpty(encodedReport) && isNeedReport) {
                    isNeedReport = false;
                    filePath = "";
                    CheckController.CheckControllerHolder.instance.report(72, encodedReport);
                } else {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }


    /**
     * Registered in registerObservers. Each matching scan request marks a pending report, stores
     * the scanned file's URI string and starts a report task.
     */
    public static class ScreenRecordState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)) {
                isNeedReport = true;
                filePath = intent.getDataString();
                ScreenRecordHelper.reportScreenRecord();
            }

        }
    }
}
