package com.lorvebex.sea;

import org.apache.commons.lang3.reflect.FieldUtils;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

// 通过反射把libcore.io.Libcore中的os对象替换为代理，拦截经由Libcore发出的系统调用
public class OsCallHook extends BaseHook {
    /**
     * Finds every interface on the class and its superclasses without duplicates, so the proxy can
     * stand in for the object under any interface type.
     */
    public static final String TAG = "b";

    public OsCallHook(Context context) {
        super(context);
    }

    @Override
    public Interceptor createInterceptor() {
        return new HookInterceptor(context);
    }

    public final Class<?>[] getAllInterfaces(Class<?> cls) {
        List<Class<?>> interfaceList = new ArrayList<>();
        while (cls != null) {
            Class<?>[] interfaces = cls.getInterfaces();

            for (Class<?> intf : interfaces) {
                if (!interfaceList.contains(intf)) {
                    interfaceList.add(intf);
                }
            }
            cls = cls.getSuperclass();
        }
        return interfaceList.toArray(new Class[interfaceList.size()]);
    }

    @Override
    public void installHook(ClassLoader loader) {
        // 尝试把Libcore.os对象内部的os字段替换为proxy
        try {
            boolean b = false;
            try {
                Class<?> libcore = Class.forName("libcore.io.Libcore");

                Object instance = FieldUtils.readStaticField(libcore, "os");
                ReflectUtil.checkArgument(instance != null, "target object must not be null");

                Field field = FieldUtils.getField(instance.getClass(), "os", true);
                ReflectUtil.checkArgument(field != null, "Cannot locate field %s on %s", "os", instance.getClass());

                hookedObject = FieldUtils.readField(field, instance, true);
                Class<?>[] allInterfaces = this.getAllInterfaces(hookedObject.getClass());


                // The proxy uses the original object's class loader, and this hook as the handler.
                // hookedObject must be set before this line, since calls are forwarded to it.
                Object hookedProxy = Proxy.newProxyInstance(hookedObject.getClass().getClassLoader(),allInterfaces, this);

                FieldUtils.writeDeclaredField(instance, "os", hookedProxy, true);
                b = true;
            } catch (Throwable e) {
            }

            // 当上述方法失败时继续原来的方法
            if (!b) {
                // 直接替换Libcore的静态字段os
                Class<?> libcore = Class.forName("libcore.io.Libcore");
                hookedObject = FieldUtils.readStaticField(libcore, "os");
                Class<?>[] allInterfaces = this.getAllInterfaces(hookedObject.getClass());
                Object hookedProxy = Proxy.newProxyInstance(hookedObject.getClass().getClassLoader(), allInterfaces, this);
                Field field = FieldUtils.getField(libcore, "os",true);

                ReflectUtil.checkArgument(field != null, "Cannot locate field %s on %s", "os", libcore);
                ReflectUtil.checkArgument(field != null, "The field must not be null");
                ReflectUtil.checkArgument(Modifier.isStatic(field.getModifiers()), "The field %s.%s is not static",
                        field.getDeclaringClass().getName(), field.getName());
                // A null target writes the static field. Any failure here is rethrown unchecked
                // from installHook.
                FieldUtils.writeField(field, (Object) null, hookedProxy, true);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets a checked exception escape without a throws clause. The return type
        // only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
