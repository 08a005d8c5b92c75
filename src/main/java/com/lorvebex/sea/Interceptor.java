package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个被监听服务的 Hook 表（方法名 -> Hook）。子类在 registerHooks 或 installHooks 中登记 Hook，
 * 以 getHookName / getServiceName / hookKey 之一给出记录用的名称；被监听调用由 reportCall（及其别名）记录。
 */
public abstract class Interceptor {
    public final Context context;
    public final Map<String, BaseHookMethod> hooks = new HashMap<>();
    public final Map<String, BaseHookMethod> handlers = hooks;

    public Interceptor(Context context) {
        this.context = context;
        registerHooks();
    }

    public void registerHooks() {
        installHooks();
    }

    public void installHooks() {
    }

    public BaseHookMethod findHook(Method method) {
        return hooks.get(method.getName());
    }

    public String getHookName(Method method) {
        return getServiceName(method);
    }

    public String getServiceName(Method method) {
        return hookKey(method);
    }

    public String hookKey(Method method) {
        return method.getDeclaringClass().getSimpleName();
    }

    /**
     * 调用栈里有被监听 SDK 的类时记录一条检测项，并在 2 秒后（只排一次）交给上报。
     */
    public void reportCall(Method method) {
        SdkListenerRegistry registry = SdkListenerRegistry.getInstance();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String sdkName = registry.findSdkName(element.getClassName());
            if (sdkName == null) continue;
            CheckItem item = new CheckItem();
            item.methodName = getHookName(method) + "." + method.getName();
            item.callTime = System.currentTimeMillis();
            item.stack = stack;
            item.sdkFlagName = sdkName;
            item.status = "recording";
            synchronized (registry.checkItems) {
                if (!registry.checkItems.contains(item)) registry.checkItems.add(item);
            }
            if (!registry.handler.hasMessages(30351)) registry.handler.sendEmptyMessageDelayed(30351, 2000L);
            return;
        }
    }

    public void recordCall(Method method) {
        reportCall(method);
    }

    public void onHookedCall(Method method) {
        reportCall(method);
    }

    public void reportLocationAccess(Method method) {
        reportCall(method);
    }

    public void reportHook(Method method) {
        reportCall(method);
    }
}
