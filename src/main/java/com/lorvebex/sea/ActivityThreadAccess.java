/*
 * Obtains and caches the process's android.app.ActivityThread object through reflection. The class
 * and the instance live in static fields, and the synchronized getter fills them on first use.
 * When currentActivityThread returns null, the lookup is retried on the main thread through a
 * Handler. A caller on a background thread then waits up to 300 ms for that retry before returning
 * the cached value, which may still be null.
 */
package com.lorvebex.sea;

import android.os.Handler;
import android.os.Looper;

public class ActivityThreadAccess {

    public static Object activityThread;
    public static Class activityThreadClass;

    public static final synchronized Object getActivityThread() {
        try {
            if (ActivityThreadAccess.activityThread == null) {
                if (ActivityThreadAccess.activityThreadClass == null) {
                    ActivityThreadAccess.activityThreadClass = Class.forName("android.app.ActivityThread");
                }
                ActivityThreadAccess.activityThread = ReflectionUtils.invokeStatic(ActivityThreadAccess.activityThreadClass, "currentActivityThread", new Object[0]);
                if (ActivityThreadAccess.activityThread == null) {
                    final Object sGuard = new Object();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityThreadAccess.activityThread == null) {
                                ActivityThreadAccess.activityThread = ReflectionUtils.invokeStatic(ActivityThreadAccess.activityThreadClass, "currentActivityThread", new Object[0]);
                            }
                            synchronized (sGuard) {
                                sGuard.notify();
                            }
                        }
                    });
                    // On the main thread the posted Runnable cannot run while this method blocks,
                    // so the wait is skipped there and null is returned at once.
                    if (ActivityThreadAccess.activityThread == null && Looper.getMainLooper() != Looper.myLooper()) {
                        synchronized (sGuard) {
                            try {
                                sGuard.wait(300L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
            return ActivityThreadAccess.activityThread;
        } catch (Throwable t) {
            // Reflection failures, checked ones included, leave through sneakyThrow with their
            // original type, since this method declares no throws clause.
            throw sneakyThrow(t);
        }
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
