package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * iphonesubinfo 服务上读取 IMEI、IMSI、号码等的方法。
 */
public class PhoneSubInfoHook extends AbstractHookModule {
    public PhoneSubInfoHook(Context context) {
        super(context);
    }

    @Override
    public void registerHooks() {
        for (String name : new String[]{"getDeviceId", "getDeviceIdForPhone", "getImeiForSubscriber", "getSubscriberId",
                "getSubscriberIdForSubscriber", "getLine1Number", "getLine1NumberForSubscriber", "getIccSerialNumber",
                "getIccSerialNumberForSubscriber"}) {
            // Each method gets its own hook instance, and all of them report under the same name.
            hooks.put(name, new PhoneInfoHook(context));
        }
    }

    @Override
    public String getHookName(Method method) {
        // Every method of this service is grouped under the single name "phone".
        return "phone";
    }

    public class PhoneInfoHook extends BaseHookMethod {
        public PhoneInfoHook(Context context) {
            super(context);
        }

        @Override
        public boolean invoke(Object proxy, Method method, Object[] args) {
            // Records the call only; its arguments and result are not inspected.
            PhoneSubInfoHook.this.recordCall(method);
            return false;
        }
    }
}
