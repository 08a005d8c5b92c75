/*
 * Passes a service binding to a ServiceCollector. If onServiceBound throws, this still reports the
 * collector as ready, so the caller still gets its callback.
 */
package cn.zenbedex.android.device.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BinderConnection implements ServiceConnection {
    final ServiceCollector collector;

    BinderConnection(ServiceCollector collector) {
        this.collector = collector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            collector.onServiceBound(name, service);
        } catch (Throwable ignore) {
            if (collector.callback != null) {
                collector.callback.onSourceReady(collector);
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
