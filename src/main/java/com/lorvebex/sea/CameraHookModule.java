/*
 * Registers hooks on the startWatchingMode and stopWatchingMode calls. Each call is reported
 * through onHookedCall, and the hook then returns false. Every hooked method is attributed to the
 * camera service name.
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

public class CameraHookModule extends AbstractHookModule
{
    public CameraHookModule(Context context)
    {
        super(context);
    }

    @Override
    public void installHooks()
    {
        // Each name gets its own hook instance, though both behave the same.
        hooks.put("startWatchingMode", new WatchingModeHook(context));
        hooks.put("stopWatchingMode", new WatchingModeHook(context));
    }

    @Override
    public String getServiceName(Method method)
    {
        return Context.CAMERA_SERVICE;
    }

    public class WatchingModeHook extends BaseHookMethod
    {

        public WatchingModeHook(Context context)
        {
            super(context);
        }

        @Override
        public boolean invoke(Object obj, Method method, Object[] arr)
        {
            // This call needs the enclosing module instance, which is why the hook is an inner
            // class rather than a static one.
            CameraHookModule.this.onHookedCall(method);
            return false;
        }
    }
}
