/*
 * Gets a system service binder by name by calling android.os.ServiceManager.getService through
 * reflection. The Class is cached after the first successful lookup. Any failure is rethrown as
 * is.
 */
package com.lorvebex.sea;

import android.os.IBinder;

public class ServiceManagerHelper {
    public static Class cls = null;

    public static IBinder getServiceBinder(String name) {
        try {
            // The cache is filled only after forName succeeds, so a failed lookup is retried on
            // the next call.
            if (cls == null) cls = Class.forName("android.os.ServiceManager");
            return (IBinder) ReflectionUtils.invokeStatic(cls, "getService", name);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
