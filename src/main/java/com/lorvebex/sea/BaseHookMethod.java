package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 一个方法的 Hook：调用前（invoke / onInvoke / invokeHook，返回 true 时跳过真实调用）、真实调用、调用后，
 * 设置了 replacement 时以它作为结果。
 */
public class BaseHookMethod {
    public final Context context;
    public Object replacement;
    public boolean replaced;

    public BaseHookMethod(Context context) {
        this.context = context;
    }

    public boolean invoke(Object target, Method method, Object[] args) {
        return onInvoke(target, method, args);
    }

    public boolean onInvoke(Object target, Method method, Object[] args) {
        return invokeHook(target, method, args);
    }

    public boolean invokeHook(Object target, Method method, Object[] args) {
        return false;
    }

    public void afterInvoke(Object target, Method method, Object[] args, Object result) {
    }

    /**
     * Clears the flags first because one instance is reused across calls. If invoke returns true,
     * the real method is skipped and replacement, which may be null, is returned. afterInvoke runs
     * only after a real call.
     */
    public Object doHook(Object target, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        replaced = false;
        replacement = null;
        if (invoke(target, method, args)) return replacement;
        Object result = method.invoke(target, args);
        afterInvoke(target, method, args, result);
        return replaced ? replacement : result;
    }
}
