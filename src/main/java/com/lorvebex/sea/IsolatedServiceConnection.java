/*
 * Handles a binding to an isolated service. When connected, it wraps the binder as a local
 * IsolatedServiceInterface or as a Proxy and asks whether the service is started and connected. It
 * then passes both flags, the application context and this connection to a ServiceUnbindTask on a
 * new thread. The listener is kept in a static field shared by all instances, so constructing
 * another connection replaces it.
 */
package com.lorvebex.sea;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.Method;

public class IsolatedServiceConnection implements ServiceConnection {
    public static MarkerInterface listener;

    public IsolatedServiceConnection(MarkerInterface listener) {
        IsolatedServiceConnection.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        int transactionCode = IsolatedServiceInterface.IsolatedServiceStub.transactionCode;
        IsolatedServiceInterface serviceInterface;
        if (binder == null) {
            serviceInterface = null;
        } else {
            // queryLocalInterface returns the in-process object when the service lives in this
            // process; otherwise the Proxy sends calls across the binder.
            IInterface localInterface = binder.queryLocalInterface("com.bridalix.drisk.service.IIsolatedService");
            if (localInterface instanceof IsolatedServiceInterface) {
                serviceInterface = (IsolatedServiceInterface) localInterface;
            } else {
                serviceInterface = new IsolatedServiceInterface.IsolatedServiceStub.Proxy(binder);
            }
        }
        Context context = null;

        try {
            // The application Context is read reflectively through
            // ActivityThread.currentActivityThread().getApplication(). If that fails, context
            // stays null and is still passed on.
            Class<?> activityThreadType = Class.forName("android.app.ActivityThread");
            Method currentActivityMethod = activityThreadType.getDeclaredMethod("currentActivityThread");
            currentActivityMethod.setAccessible(true);
            Object activityThreadInstance = currentActivityMethod.invoke(null);
            Method getApplicationMethod = activityThreadType.getDeclaredMethod("getApplication");
            getApplicationMethod.setAccessible(true);
            context = (Context) getApplicationMethod.invoke(activityThreadInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            boolean started = serviceInterface.isStarted();
            boolean connected = serviceInterface.isConnected();
            // Both remote calls run inside the connection callback, and only the follow-up work
            // moves to a separate thread.
            new Thread(new ServiceUnbindTask(context, this, connected, started)).start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
