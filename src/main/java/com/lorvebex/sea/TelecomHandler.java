package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * telecom 服务上读取号码、通话状态的方法。
 */
public class TelecomHandler extends Interceptor {
    public TelecomHandler(Context context) {
        super(context);
    }

    @Override
    public void registerHooks() {
        for (String name : new String[]{"getLine1Number", "getCallState", "getCallStateUsingPackage", "isInCall",
                "getCallCapablePhoneAccounts"}) {
            // Each name gets its own hook instance, and all of them behave the same.
            hooks.put(name, new TelecomHook(context));
        }
    }

    @Override
    public String getHookName(Method method) {
        // Returns the same name for every hooked method.
        return "telecom";
    }

    public class TelecomHook extends BaseHookMethod {
        public TelecomHook(Context context) {
            super(context);
        }

        @Override
        public boolean invoke(Object proxy, Method method, Object[] args) {
            TelecomHandler.this.reportCall(method);
            // Only records the call, and returns false in every case.
            return false;
        }
    }
}
