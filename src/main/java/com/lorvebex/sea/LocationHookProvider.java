/*
 * Registers hooks for three location methods by name. Each hook reports the access through the
 * enclosing provider and returns false, and every hooked method is attributed to the "location"
 * service.
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Location hooks
 */
public class LocationHookProvider extends AbstractHookModule {

    public LocationHookProvider(Context context) {
        super(context);
    }

    @Override
    public void installHooks() {
        // The map keys are method names; a separate LocationMethodHook instance is made for each
        // name.
        hooks.put("requestLocationUpdates", new LocationMethodHook(context));
        hooks.put("getLastLocation", new LocationMethodHook(context));
        hooks.put("getLastKnownLocation", new LocationMethodHook(context));
    }

    @Override
    public String getServiceName(Method method) {
        return "location";
    }

    public class LocationMethodHook extends BaseHookMethod {
        public LocationMethodHook(Context context) {
            super(context);
        }

        @Override
        public boolean onInvoke(Object thisObject, Method hookMethod, Object[] args) {
            // Every call to a hooked method is reported with the Method, whatever its arguments.
            LocationHookProvider.this.reportLocationAccess(hookMethod);
            return false;
        }
    }
}
