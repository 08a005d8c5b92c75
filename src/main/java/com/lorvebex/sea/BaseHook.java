package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 以动态代理替换一个对象的 Hook：代理上的调用按 Hook 表转给 hookedObject。
 */
public abstract class BaseHook extends ServiceHookBase implements InvocationHandler {
    public Object hookedObject;

    /**
     * Hooks start enabled. Once disabled, invoke passes every call straight to hookedObject.
     */
    public BaseHook(Context context) {
        super(context);
        setEnabled(true);
    }

    @Override
    public Interceptor newWrapper() {
        return createInterceptor();
    }

    public abstract Interceptor createInterceptor();

    @Override
    public void install(ClassLoader loader) {
        installHook(loader);
    }

    public abstract void installHook(ClassLoader loader);

    /**
     * Unwraps InvocationTargetException so proxy callers see the target's own exception, not a
     * reflection wrapper. hookedObject must be set before the proxy is used.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            BaseHookMethod hook = enabled ? interceptor.findHook(method) : null;
            return hook != null ? hook.doHook(hookedObject, method, args) : method.invoke(hookedObject, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
