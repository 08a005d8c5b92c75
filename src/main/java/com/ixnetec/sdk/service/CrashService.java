/*
 * Persists crash info and uploads it from a foreground IntentService. enqueueCrash stores the info
 * in preferences named by the MD5 of the crash URL, then starts the service with only the URL.
 * onHandleIntent reads the info back from those preferences and passes it to Tracker.uploadCrash.
 * The info never travels in the intent, so the preference write happens before the service start.
 */
package com.ixnetec.sdk.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.lorvebex.sea.FileSlotStore;
import com.lorvebex.sea.PrefsStore;
import com.ixnetec.sdk.Tracker;
import com.ixnetec.sdk.WxgzHellper;

import java.util.Random;

public class CrashService extends IntentService {
    /**
     * Id and name of the low-importance notification channel that onCreate creates on API 26 and
     * later.
     */
    public String channelId = "channelId22";
    public String channelName = "channelName22";

    /**
     * Both fields are overwritten for each handled intent and hold the most recent crash URL and
     * its stored info.
     */
    public String crashUrl;
    public String crashInfo;

    public CrashService() {
        super("CrashService");
    }

    /**
     * 收集应用的崩溃信息
     */
    public static void enqueueCrash(Context context, String url, String info, byte[] bitmap) {
        Intent intent = new Intent(context, CrashService.class);
        intent.setAction("com.ixnetec.crash.action");
        // The crashBean and crashBitmap extras hold an empty string and null; the info parameter
        // reaches the service only through preferences.
        intent.putExtra("crashBean", "");
        intent.putExtra("crashUrl", url);
        intent.putExtra("crashBitmap", (byte[]) null);

        saveCrashPreference(context, url, info);

        // From API 26 a background start uses startForegroundService, which requires onCreate to
        // call startForeground promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 以前台服务方式运行
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化通知渠道
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // nextInt(86869) gives 0 to 86868, so the notification id falls between 12121 and 98989
        // inclusive.
        int notificationId = new Random().nextInt(86869) + 12121;
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo();
        // A foreground notification needs a small icon, so the app's own icon is used.
        builder.setSmallIcon(applicationInfo.icon);
        this.startForeground(notificationId, builder.build());
        // Stores the application as the SDK context, which getCrashInfo reads when the intent is
        // handled.
        WxgzHellper.getInstance().setContext(getApplication());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null && "com.ixnetec.crash.action".equals(intent.getAction())) {
            crashUrl = intent.getStringExtra("crashUrl");
            getCrashInfo(WxgzHellper.getInstance().getContext(), crashUrl);

            // getString defaults to an empty string, so nothing is uploaded when no info was saved
            // for this URL.
            if (!TextUtils.isEmpty(crashInfo)) {
                uploadData(getApplicationContext(), crashUrl, crashInfo);
            }
        }
    }

    private static void saveCrashPreference(Context context, String url, String info) {
        // Null or blank info is not stored, which later makes the service skip the upload for this
        // URL.
        if (info != null && !info.trim().isEmpty()) {
            Context mC = WxgzHellper.getInstance().getContext();
            String md5 = FileSlotStore.md5Hex(url);
            PrefsStore prefsStore = new PrefsStore(mC, md5, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsStore.prefs.edit();
            // The fixed key wx233333 is the one getCrashInfo later reads through getString on a
            // PrefsStore built from the same MD5.
            editor.putString(prefsStore.encode("wx233333"), prefsStore.encode(info));
            editor.apply();
        }
    }

    private void getCrashInfo(Context context, String url) {
        Context mC = WxgzHellper.getInstance().getContext();
        String md5 = FileSlotStore.md5Hex(url);
        crashInfo = new PrefsStore(mC, md5, Context.MODE_PRIVATE).getString("wx233333", "");
    }

    private void uploadData(Context mC, String url, String source) {
        Tracker.uploadCrash(mC, url, source);
    }
}
