package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stand-in for the second push SDK's entry point (no push server here): keeps the device alias
 * (setAlias answers code 0 on the main thread), and deliver() hands a custom message to the app's
 * JPushMessageReceiver as a broadcast inside the app.
 */
public class JPushInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String alias = "";
    private static int messageCount;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, Collections.<String>emptySet());
            }
        });
    }

    /** The alias last set ("" when cleared). */
    public static String getAlias() {
        return alias;
    }

    /** Sends the custom message to the app's receiver, as the push server would. */
    public static synchronized void deliver(Context context, String message) {
        messageCount++;
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_MESSAGE).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(JPushMessageReceiver.EXTRA_APP_ID, context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_SENDER_ID, "jpush")
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE_ID, "msg" + messageCount));
    }
}
