package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's entry point (no push server here): keeps the app's push service and
 * message service classes, the on/off switch and the bound alias, records the feedback receipts, and deliver()
 * hands a pass-through message to the registered GTIntentService by starting it.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends PushService> serviceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean turnedOn;
    private int messageCount;
    private String alias;
    /** Sent receipts, one "taskId|messageId|actionId" each. */
    public final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> serviceClass) {
        this.serviceClass = serviceClass;
        turnedOn = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = serviceClass != null;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /** The alias bound now (messages for it are delivered), or null. */
    public String alias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        synchronized (feedback) {
            feedback.add(taskId + "|" + messageId + "|" + actionId);
        }
        return true;
    }

    /** Delivers a pass-through message as the push server would; false while push is off or no message service is registered. */
    public synchronized boolean deliver(Context context, byte[] payload) {
        if (!turnedOn || intentServiceClass == null) {
            return false;
        }
        messageCount++;
        context.startService(new Intent(context, intentServiceClass)
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task" + messageCount)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, "msg" + messageCount)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }
}
