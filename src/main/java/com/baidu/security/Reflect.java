package com.baidu.security;

import java.lang.reflect.Method;

/**
 * 按名称调用对象的无参方法；失败时返回 null。
 */
public class Reflect {
    public static Object invokeMethod(Object target, String name) {
        try {
            // getMethod finds public methods only, inherited ones included. A null target, any
            // lookup or call failure, and a void method all give null.
            Method method = target.getClass().getMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
