package com.lorvebex.sea;

import android.content.Context;

/**
 * 记下隔离进程检测的两个结果，然后解绑隔离服务。
 */
public class ServiceUnbindTask implements Runnable {
    public static boolean connected;
    public static boolean started;
    public final Context context;
    public final IsolatedServiceConnection connection;

    public ServiceUnbindTask(Context context, IsolatedServiceConnection connection, boolean connected, boolean started) {
        this.context = context;
        this.connection = connection;
        // These are static fields, so each new task overwrites the results and only the latest
        // check stays readable.
        ServiceUnbindTask.connected = connected;
        ServiceUnbindTask.started = started;
    }

    @Override
    public void run() {
        try {
            // A null context skips unbinding. Any exception from unbindService is only logged.
            if (context != null) context.unbindService(connection);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
    }
}
