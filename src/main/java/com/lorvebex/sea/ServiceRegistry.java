/*
 * Holds three static name-keyed maps for binders and cached objects. getBinder looks a binder up
 * by service name and returns null when the name is absent.
 */
package com.lorvebex.sea;

import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public static Map<String, IBinder> binderMap = new HashMap<>(1);
    public static Map<String, Object> objectCache = new HashMap<>(1);
    public static Map<String, IBinder> pendingBinders = new HashMap<>(1);

    public static IBinder getBinder(String serviceName) {
        return binderMap.get(serviceName);
    }

}
