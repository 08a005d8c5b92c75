/*
 * Maps four camera method names to handlers; each handler passes the invoked Method to the
 * enclosing module's recordCall and returns false. Every method is reported under the hook name
 * "camera".
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

public class CameraHook extends AbstractHookModule {
    public CameraHook(Context context) {
        super(context);
    }

    @Override
    public void registerHooks() {
        handlers.put("getCameraInfo", new CameraHandler(context));
        handlers.put("getCameraCharacteristics", new CameraHandler(context));
        handlers.put("connectDevice", new CameraHandler(context));
        handlers.put("setTorchMode", new CameraHandler(context));
    }

    @Override
    public String getHookName(Method method) {
        return "camera";
    }

    public class CameraHandler extends BaseHookMethod {
        public CameraHandler(Context context) {
            super(context);
        }

        @Override
        public boolean invoke(Object proxy, Method method, Object[] args) {
            // The qualified this makes every handler instance record into the same outer
            // CameraHook.
            CameraHook.this.recordCall(method);
            return false;
        }
    }
}
