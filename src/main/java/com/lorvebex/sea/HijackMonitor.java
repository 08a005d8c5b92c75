/*
 * Watches activity lifecycle events to spot an app screen that stays covered while the app is
 * paused. The create, start, resume, stop and destroy callbacks clear a shared paused flag. A
 * pause sets the flag, records the activity and, when privacy access is allowed, schedules a
 * runnable 15 s later. If the flag is still set, that runnable posts message 767 with the
 * activity's class name to MonitorHandler after another 3.5 s. The handler cancels any earlier
 * background task and starts one that checks switches, the top task, window visibility and focus
 * and event injection, then builds a HijackReport for upload.
 */
package com.lorvebex.sea;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bridalix.drisk.NativeTool;
import com.ixnetec.sdk.Tracker;
import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.x;
import org.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HijackMonitor implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "jq";
    /**
     * True only between a pause and the next clearing callback. The delayed runnable and the
     * background check both read it, and the check resets it once it proceeds, so the same pause
     * is not examined twice.
     */
    public static AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Holds the task started by the handler so that a newer message can cancel the previous check
     * before starting another.
     */
    public static Callback.Cancelable pendingTask = null;
    /**
     * Last paused or resumed activity. The background check reads its decor view, and
     * onActivityPaused sets it before any message 767 can be posted.
     */
    public static Activity currentActivity = null;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * monitor, so messages are handled on that thread.
     */
    public MonitorHandler handler = new MonitorHandler();

    public HijackMonitor() {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStopped(Activity activity) {
        HijackMonitor.paused.set(false);
    }

    public void onActivityStarted(Activity activity) {
        HijackMonitor.paused.set(false);
    }

    public void onActivityResumed(Activity activity) {
        HijackMonitor.paused.set(false);
        currentActivity = activity;
    }

    /**
     * Marks the app paused and re-checks the flag 15 s later. With the handler's 3.5 s delay, a
     * report check starts about 18.5 s after a pause that no other lifecycle callback has cleared.
     */
    public void onActivityPaused(final Activity activity) {
        String activityName;

        HijackMonitor.paused.set(true);
        HijackMonitor.currentActivity = activity;
        if(activity != null) {
            // The class name is both the message payload and the key that onActivityDestroyed uses
            // to remove a queued message.
            activityName = activity.getClass().getName();
            if(WxgzHellper.getInstance().isAccessPrivacy()) {
                Runnable hijackRunnable = new Runnable() {
                    public void run() {
                        if(HijackMonitor.paused.get()) {
                            Message msg = HijackMonitor.this.handler.obtainMessage(767, activityName);
                            HijackMonitor.this.handler.sendMessageDelayed(msg, 3500);
                        }
                    }
                };
                // Posted through HandlerHolder, not this monitor's handler, so removeMessages in
                // onActivityDestroyed removes only the message this runnable later posts, not the
                // runnable itself.
                HandlerHolder.get().postDelayed(hijackRunnable, 15000);
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        HijackMonitor.paused.set(false);
        if(activity != null) {
            if(WxgzHellper.getInstance().isAccessPrivacy()) {
                // Drops any message 767 still queued for this activity's class name, so a
                // destroyed activity is not checked.
                this.handler.removeMessages(767, activity.getClass().getName());
            }
        }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        HijackMonitor.paused.set(false);
    }

    /**
     * The single monitor is created when InstanceHolder is first used, through Java class
     * initialisation.
     */
    public static class InstanceHolder {

        public static final HijackMonitor instance = new HijackMonitor();
    }

    public class MonitorHandler extends Handler {

        public void handleMessage(Message msg) {
            // Only message 767 with a String payload, the paused activity's class name, starts a
            // check; anything else is ignored.
            if(msg.what == 767 && (msg.obj instanceof String)) {
                String pausedActivityName = String.valueOf(msg.obj);
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("handleMessage：");
                logBuilder.append(pausedActivityName);
                // The older task is asked to cancel before its replacement is started and stored.
                if(HijackMonitor.pendingTask != null) {
                    HijackMonitor.pendingTask.cancel();
                    HijackMonitor.pendingTask = null;
                }

                // x.task().start runs doBackground off the main thread, then delivers onSuccess or
                // onError. The returned Cancelable is kept so the next message can cancel it.
                HijackMonitor.pendingTask = x.task().start(new AbsTask<HijackReport>() {

                    public HijackReport doBackground() {
                        HijackMonitor.this.getClass();
                        PrivacyConfig config = PrivacyConfig.InstanceHolder.instance;
                        HijackReport report = null;
                        // Each early null return ends the check quietly, because onSuccess uploads
                        // only a non-null report.
                        if(config.disabled) {
                            return null;
                        } else if(!WxgzHellper.checkEvent("/publicLog/hijackingAttack")) {
                            return null;
                        } else {
                            Context context = WxgzHellper.getInstance().getContext();
                            context.getPackageName();
                            long startTime = System.currentTimeMillis();
                            // getRunningTasks(1) asks only for the top task. On newer Android
                            // versions it returns limited information about other apps, which the
                            // step texts in the version branch below reflect.
                            List runningTasks = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(1);
                            StringBuilder taskLog = new StringBuilder();
                            taskLog.append("chechHijacted：");
                            taskLog.append(runningTasks);
                            if(runningTasks != null) {
                                runningTasks.size();
                            }

                            // config.disabled is read again here, so a switch made while the task
                            // list was being fetched still stops the check.
                            if(runningTasks == null || runningTasks.size() <= 0 || config.disabled) {
                                return null;
                            } else {
                                ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo)runningTasks.get(0);
                                android.content.ComponentName topActivity = taskInfo.topActivity;
                                String topPackage = topActivity.getPackageName();
                                String topClass = topActivity.getClassName();
                                // The paused flag is consumed here. Resetting it means a later
                                // queued message for the same pause finds it false and returns
                                // null.
                                if(!TextUtils.isEmpty(topPackage) && HijackMonitor.paused.get()) {
                                    HijackMonitor.paused.set(false);
                                    if(NativeTool.iAt() == -1) {
                                        return null;
                                    } else if(HijackMonitor.currentActivity.getWindow().getDecorView().getVisibility() != 0) {
                                        return null;
                                    } else if(HijackMonitor.currentActivity.getWindow().getDecorView().hasWindowFocus()) {
                                        return null;
                                    } else if(!HijackMonitor.canInjectEvents()) {
                                        return null;
                                    } else {
                                        ArrayList steps = new ArrayList();
                                        steps.add(new AttackStep(startTime, "开始进行界面劫持攻击检测;"));
                                        HijackReport hijackReport = new HijackReport();
                                        // KITKAT_WATCH is API 20, so this branch covers API 21 and
                                        // above. Here every identity field is set to N/A and only
                                        // the paused activity name is kept.
                                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                                            steps.add(new AttackStep(System.currentTimeMillis(), "对于android5.x以上系统, 无法获取顶层第三方应用包名和activity(因为系统限制);"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "对于android6.x以上系统, 无法获取运行中的第三方应用(因为系统限制);"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "无法准确区分是被正常应用遮盖还是劫持者;"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "获取不到劫持者的界面类;"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "获取不到劫持者的apk路径;"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "判定为界面劫持风险;"));
                                            hijackReport.versionName = "N/A";
                                            hijackReport.packageName = "N/A";
                                            hijackReport.sourceDir = "N/A";
                                            hijackReport.signature = "N/A";
                                            hijackReport.apkPath = "N/A";
                                            hijackReport.activityName = "N/A";
                                            // In both branches, message carries this app's paused
                                            // activity name, not the covering app's.
                                            hijackReport.message = pausedActivityName;
                                            hijackReport.steps = steps;
                                            report = hijackReport;
                                        } else {
                                            // Below API 21 the top task names the covering app,
                                            // and its certificate details fill the report.
                                            steps.add(new AttackStep(System.currentTimeMillis(), "获取最顶层的进程和activity:" + topPackage + "/" + topClass + ";"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), topPackage + "非自身进程和系统进程;"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "获取到劫持者的包名：" + topPackage + ";"));
                                            if(TextUtils.isEmpty(topClass)) {
                                                steps.add(new AttackStep(System.currentTimeMillis(), "获取不到劫持者的界面类;"));
                                            } else {
                                                steps.add(new AttackStep(System.currentTimeMillis(), "获取到劫持者的界面类：" + topClass + ";"));
                                            }

                                            // A null or exempted certificate result drops the
                                            // report, so exempted packages are never uploaded from
                                            // this path.
                                            AppCertificate.CertInfo certInfo = AppCertificate.getCertInfo(context, topPackage);
                                            if(certInfo == null) {
                                                return null;
                                            }

                                            if(certInfo.exempted) {
                                                return null;
                                            }

                                            steps.add(new AttackStep(System.currentTimeMillis(), "获取劫持者的apk路径：" + certInfo.apkPath + ";"));
                                            steps.add(new AttackStep(System.currentTimeMillis(), "判定为界面劫持攻击;"));
                                            hijackReport.versionName = certInfo.versionName;
                                            hijackReport.packageName = topPackage;
                                            hijackReport.sourceDir = certInfo.sourceDir;
                                            hijackReport.signature = certInfo.signature;
                                            hijackReport.apkPath = certInfo.apkPath;
                                            hijackReport.activityName = topClass;
                                            hijackReport.message = pausedActivityName;
                                            hijackReport.steps = steps;
                                            report = hijackReport;
                                        }
                                        return report;
                                    }
                                } else {
                                    return null;
                                }
                            }
                        }
                    }

                    public void onError(Throwable error, boolean isCallback) {
                    }

                    // Runs after doBackground. Only a non-null report reaches Tracker, so every
                    // early return in the check means no upload.
                    public void onSuccess(HijackReport result) {
                        if(result != null) {
                            Tracker.uploadHijackedAttach(result);
                        }
                    }
                });
            }
        }
    }

    /**
     * Injects a synthetic ACTION_UP at the screen centre through Instrumentation. It returns true
     * only when the call throws with the INJECT_EVENTS message about injecting into another
     * application; a successful injection or any other exception gives false. For example, on a
     * 1080x2340 screen the event lands at (540, 1170).
     */
    public static boolean canInjectEvents() {
        int width = DensityUtil.getScreenWidth();
        int height = DensityUtil.getScreenHeight();

        try {
            Instrumentation inst = new Instrumentation();
            MotionEvent me = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, width / 2, height / 2, 0);

            // sendTrackballEventSync refuses to run on the main thread, so this method belongs off
            // it, as in doBackground.
            inst.sendTrackballEventSync(me);
        } catch (Exception e) {
            // The result depends on this exact wording of the platform's exception text.
            if (e.getMessage().contains(
                    "Injecting to another application requires INJECT_EVENTS permission")) {
                return true;
            }
        }
        return false;
    }
}
