/*
 * Maps six Bluetooth method names to handlers; each handler passes the invoked Method to the
 * enclosing module's recordCall and returns false. Every method is reported under the module name
 * "blueTooth".
 */
package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

public class BluetoothHook extends AbstractHookModule {

    public BluetoothHook(Context context) {
        super(context);
    }

    @Override
    public void registerHooks() {
        handlers.put("getBluetoothGatt", new BluetoothHandler(context));
        handlers.put("enable", new BluetoothHandler(context));
        handlers.put("disable", new BluetoothHandler(context));
        handlers.put("getAddress", new BluetoothHandler(context));
        handlers.put("getName", new BluetoothHandler(context));
        handlers.put("registerAdapter", new BluetoothHandler(context));
    }

    @Override
    public String getHookName(Method method) {
        return "blueTooth";
    }

    public class BluetoothHandler extends BaseHookMethod {

        public BluetoothHandler(Context context) {
            super(context);
        }

        @Override
        public boolean invoke(Object proxy, Method method, Object[] args) {
            // BluetoothHook.this refers to the outer module, so calls through all six handler
            // instances are recorded against that one module.
            BluetoothHook.this.recordCall(method);
            return false;
        }
    }
}
