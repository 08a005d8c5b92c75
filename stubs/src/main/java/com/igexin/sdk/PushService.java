package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push SDK's background service (no push server here): a Service that does
 * nothing; the app's subclass only names it to PushManager.initialize.
 */
public abstract class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
