package com.lorvebex.sea;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixnetec.sdk.WxgzHellper;
import com.ixnetec.sdk.entity.AttackStep;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云手机厂商检测：收到消息 989 时查找厂商特有的包和文件，发现时上报（类型 73）。
 */
public class CloudReporter {
    public static final String TAG = "CloudReporter";
    public static final String tag = TAG;

    /**
     * Runs on the main looper but only starts the task there. The package and file checks run in
     * the background.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 989) x.task().start(new VendorCheckTask());
        }
    };

    public static class InstanceHolder {
        public static final CloudReporter instance = new CloudReporter();
    }

    public static class VendorCheckTask extends AbsTask<String> {
        @Override
        protected String doBackground() throws Throwable {
            Context context = WxgzHellper.getInstance().getContext();
            // Skips the check when no context is set or when checkEvent returns false for the
            // cloudPhone path.
            if (context == null || !WxgzHellper.checkEvent("/publicLog/cloudPhone")) return null;
            List<String> found = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            for (Map.Entry<String, String> entry : CloudVendorDetector.vendorMap.entrySet()) {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so the next line runs only for installed ones.
                    pm.getPackageInfo(entry.getKey(), 0);
                    // Each hit is recorded as vendor:package.
                    found.add(entry.getValue() + ":" + entry.getKey());
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            for (String path : CloudVendorDetector.cloudFiles) {
                if (new File(path).exists()) found.add(path);
            }
            // With no package or file hit, nothing is reported. A null JSON body below also yields
            // no report.
            if (found.isEmpty()) return null;
            AttackTrail trail = new AttackTrail();
            trail.attackSteps = new ArrayList<>();
            trail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "检测云手机厂商特征..."));
            trail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "发现云手机厂商特征: " + found));
            trail.attackSteps.add(new AttackStep(System.currentTimeMillis(), "判定为云手机检测分析风险"));
            String json = ReportUtils.buildTrackReportJson(context, trail);
            return json == null ? null : ReportUtils.encrypt3Des(json);
        }

        @Override
        protected void onSuccess(String result) {
            if (!TextUtils.isEmpty(result)) CheckController.Holder.INSTANCE.reportEvent(73, result);
        }

        /**
         * Errors are dropped silently. The next 989 message runs the check again.
         */
        @Override
        protected void onError(Throwable ex, boolean isCallbackError) {
        }
    }
}
