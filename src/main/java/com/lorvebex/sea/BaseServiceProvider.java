package com.lorvebex.sea;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.apache.commons.lang3.ClassUtils;

/**
 * 系统服务接口的 Hook 提供者：ServiceHookHandler 替换该服务的 Binder 后，把服务接口对象包成按 Hook 表分发的代理，
 * 放进 ServiceRegistry.objectCache，该服务的 queryLocalInterface 由此返回这个代理。
 */
public abstract class BaseServiceProvider {
    public final Context context;

    public BaseServiceProvider(Context context) {
        this.context = context;
    }

    public abstract String getServiceName();

    /**
     * Subclasses override one of these getters. A null service makes install stop right after the
     * Binder swap, so no proxy is cached.
     */
    public Object getServiceInterface() {
        return getPhoneSubInfo();
    }

    public Object getPhoneSubInfo() {
        return null;
    }

    public Interceptor createHandler() {
        return createTask();
    }

    public Interceptor createTask() {
        return null;
    }

    /**
     * A provider with no entry in hookSwitches counts as enabled. Only an explicit false turns it
     * off.
     */
    public boolean isEnabled() {
        Boolean enabled = SdkListenerRegistry.getInstance().hookSwitches.get(getClass());
        return enabled == null || enabled;
    }

    public void install() {
        if (!isEnabled()) return;
        // 先替换服务 Binder（真实 Binder 记入 ServiceRegistry.binderMap，接口对象可由它得到）
        new ServiceHookHandler(context, getServiceName()).install(context.getClassLoader());
        final Object service = getServiceInterface();
        final Interceptor interceptor = createHandler();
        if (service == null || interceptor == null) return;
        // The proxy implements every interface of the service class, so casts to any of them keep
        // working.
        List<Class<?>> interfaces = ClassUtils.getAllInterfaces(service.getClass());
        Object proxy = Proxy.newProxyInstance(service.getClass().getClassLoader(),
                interfaces.toArray(new Class[0]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                        try {
                            // Unlike BaseHook, this dispatch has no enabled flag. Once installed,
                            // every hook in the table is always consulted.
                            BaseHookMethod hook = interceptor.findHook(method);
                            return hook != null ? hook.doHook(service, method, args) : method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
        // The cache is keyed by service name, so a second install for the same name replaces the
        // earlier proxy.
        ServiceRegistry.objectCache.put(getServiceName(), proxy);
    }
}
