/*
 * Intercepts calls to one named system service within this process by replacing its binder in
 * ServiceManager's static sCache map with a dynamic proxy. install finds the real binder and
 * stores it in ServiceRegistry.binderMap, then builds a Proxy that sends every call to invoke. It
 * puts that proxy into both sCache and ServiceRegistry.pendingBinders. invoke looks up the real
 * binder by name for each call and either calls it directly or, when enabled, goes through the
 * hook the interceptor holds for that method. newWrapper builds a ServiceHookRegistry whose single
 * hook watches queryLocalInterface.
 */
package com.lorvebex.sea;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.reflect.FieldUtils;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 系统服务的动态代理拦截器。
 * <p>
 * 将 {@code ServiceManager} 缓存中的目标服务 Binder 替换为动态代理。
 * 启用时，调用交给拦截器中为该方法注册的 {@link BaseHookMethod#invokeHook}，
 * 没有对应 Hook 或未启用时直接调用原始 Binder。
 * </p>
 */
public class ServiceHookHandler extends ServiceHookBase implements InvocationHandler {

    /**
     * Name of the hooked service, used as the key into sCache and the ServiceRegistry maps.
     */
    public String serviceName;

    public ServiceHookHandler(Context ctx, String serviceName) {
        super(ctx);
        this.serviceName = serviceName;
        // Hooking is on from construction. With enabled false, invoke sends every call straight to
        // the real binder.
        setEnabled(true);
    }

    @Override
    public void install(ClassLoader loader) {
        try {
            if (ServiceManagerHelper.cls == null) {
                ServiceManagerHelper.cls = Class.forName("android.os.ServiceManager");
            }
            // Reads the private static sCache field, with the third argument forcing access. If
            // the value is not a Map, nothing is installed.
            Object sBinderCache = FieldUtils.readStaticField(ServiceManagerHelper.cls, "sCache", true);
            if (sBinderCache instanceof Map) {
                Map cache = (Map) sBinderCache;
                Object originService = cache.get(serviceName);

                // The old entry is removed first so that the fresh lookup below becomes the main
                // source of the binder, with the removed entry kept only as a fallback.
                cache.remove(serviceName);
                IBinder binder = ServiceManagerHelper.getServiceBinder(serviceName);
                // Falls back to the removed entry only when it is a real IBinder and not a Proxy
                // instance, so a proxy from an earlier install is never wrapped a second time.
                if (binder == null && originService != null && originService instanceof IBinder && !Proxy.isProxyClass(originService.getClass())) {
                    binder = (IBinder) originService;
                }
                // When no binder is found, the entry removed above stays out of sCache and nothing
                // is registered.
                if (binder != null) {
                    ServiceRegistry.binderMap.put(serviceName, binder);

                    Class klass = binder.getClass();
                    // Collects every interface of the binder's class and its superclasses, so the
                    // proxy implements the same interfaces as the binder it stands for.
                    List<Class<?>> interfaces = ClassUtils.getAllInterfaces(klass);
                    Class[] ifs;
                    if (interfaces == null || interfaces.size() <= 0) {
                        ifs = new Class[0];
                    } else {
                        ifs = interfaces.toArray(new Class[interfaces.size()]);
                    }
                    // The proxy is defined in the binder class's class loader, and this handler's
                    // invoke receives all of its calls.
                    IBinder proxy = (IBinder) Proxy.newProxyInstance(klass.getClassLoader(), ifs, this);
                    cache.put(serviceName, proxy);
                    ServiceRegistry.pendingBinders.put(serviceName, proxy);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object invoke(Object receiver, Method method, Object[] args) {
        try {
            try {
                // Each call fetches the real binder from ServiceRegistry by name instead of
                // keeping it in a field.
                IBinder binder = ServiceRegistry.getBinder(serviceName);
                if (!this.enabled) {
                    return method.invoke(binder, args);
                }
                // A method with no registered hook runs on the real binder unchanged. With a hook,
                // doHook receives the real binder as its target.
                BaseHookMethod hookedMethod = interceptor.findHook(method);
                return hookedMethod != null
                        ? hookedMethod.doHook(binder, method, args)
                        : method.invoke(binder, args);
            } catch (InvocationTargetException e) {
                // The target's own exception is unwrapped. It is rethrown unchanged when
                // ReportUtils.isExpectedException returns true for this method. Otherwise it
                // becomes a RuntimeException with the same message and the original as its cause.
                Throwable invocationTargetException = e.getTargetException();
                if (invocationTargetException != null && ReportUtils.isExpectedException(method, invocationTargetException)) {
                    throw invocationTargetException;
                }
                // When the target exception is null, the InvocationTargetException itself becomes
                // the cause.
                Throwable th = e;
                if (invocationTargetException != null) {
                    th = invocationTargetException;
                }
                Throwable cause;
                if (!TextUtils.isEmpty(th.getMessage())) {
                    cause = new RuntimeException(th.getMessage());
                } else {
                    cause = new RuntimeException();
                }
                cause.initCause(th);
                throw cause;
            } catch (IllegalArgumentException e) {
                try {
                    StringBuilder append = new StringBuilder().append(" DROIDPLUGIN{");
                    String str = "]";
                    if (method != null) {
                        append.append("method[").append(method.toString()).append(str);
                    } else {
                        append.append("method[").append("NULL").append(str);
                    }
                    if (args != null) {
                        append.append("args[").append(Arrays.toString(args)).append(str);
                    } else {
                        append.append("args[").append("NULL").append(str);
                    }
                    String message = e.getMessage() + append.append("}").toString();
                    throw new IllegalArgumentException(message, e);
                } catch (Throwable th2) {
                    throw e;
                }
            } catch (Throwable e) {
                // Any other Throwable follows the same rule: exceptions accepted by
                // isExpectedException pass through, and the rest are wrapped in a RuntimeException
                // that keeps the message.
                if (ReportUtils.isExpectedException(method, e)) {
                    throw e;
                }
                Throwable cause2;
                if (!TextUtils.isEmpty(e.getMessage())) {
                    cause2 = new RuntimeException(e.getMessage());
                } else {
                    cause2 = new RuntimeException();
                }
                cause2.initCause(e);
                throw cause2;
            }
        } catch (Throwable t) {
            // sneakyThrow lets a checked exception leave invoke unchanged. Per
            // java.lang.reflect.Proxy, a checked exception that the proxied interface method does
            // not declare reaches the caller wrapped in UndeclaredThrowableException.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Interceptor newWrapper() {
        return new ServiceHookRegistry(context);
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 为被代理的服务注册 {@code queryLocalInterface()} 的 Hook。
     */
    public class ServiceHookRegistry extends Interceptor {

        public ServiceHookRegistry(Context ctx) {
            super(ctx);
        }

        @Override
        public void registerHooks() {
            // queryLocalInterface is the only method given a hook here.
            hooks.put("queryLocalInterface", new ProjectionCallerTrace(context));
        }

        /**
         * 记录媒体投影服务的调用者。
         * <p>
         * {@code queryLocalInterface()} 返回 null 时改用缓存中的对象；
         * 服务为 "media_projection" 时过滤调用栈，按类名查找对应的 SDK，
         * 找到时记录一条检测项并延迟发送处理消息。
         * </p>
         */
        public class ProjectionCallerTrace extends BaseHookMethod {

            public ProjectionCallerTrace(Context ctx) {
                super(ctx);
            }

            @Override
            public void afterInvoke(Object service, Method method, Object[] args, Object result) {
                // When the real call returned null and ServiceRegistry.objectCache holds an object
                // under this service name, that object is stored in replacement and replaced is
                // set.
                Object originService = ServiceRegistry.objectCache.get(ServiceHookHandler.this.serviceName);
                if (result == null && originService != null) {
                    replacement = originService;
                    replaced = true;
                }
                if (ServiceHookHandler.this.serviceName.equals("media_projection")) {
                    // 获取调用栈信息
                    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                    int stackTraceLength = stackTrace.length;
                    // 找到第一个非系统、非 SDK 自身的调用帧，取其上一帧的方法名
                    int methodInvokedIndex = 0;
                    String logTagMethodName = "";
                    // Finds the first frame whose class is outside java*, android*, dalvik.system*
                    // and com.wxgz* and whose name has no "Proxy". The slice then starts one frame
                    // above it. Example: if frame 4 is the first such frame, methodInvokedIndex is
                    // 3 and logTagMethodName is frame 3's method name. If no frame qualifies, they
                    // stay at 0 and "".
                    for (int i = 0; i < stackTraceLength; i++) {
                        StackTraceElement stackTraceElement = stackTrace[i];
                        if (stackTraceElement.getClassName() != null && !stackTraceElement.getClassName().startsWith("java")
                                && !stackTraceElement.getClassName().startsWith("android")
                                && !stackTraceElement.getClassName().startsWith("dalvik.system")
                                && !stackTraceElement.getClassName().startsWith("com.wxgz")
                                && !stackTraceElement.getClassName().contains("Proxy")) {
                            methodInvokedIndex = i - 1;
                            logTagMethodName = stackTrace[methodInvokedIndex].getMethodName();
                            break;
                        }
                    }
                    if (methodInvokedIndex >= stackTraceLength) {
                        methodInvokedIndex = 0;
                    }
                    // callerInfoIndex is the number of frames copied from methodInvokedIndex: the
                    // whole stack when the index is 0, otherwise the remaining frames minus the
                    // last one. Example: a length of 20 and an index of 3 give 20 - 3 - 1 = 16
                    // frames, stackTrace[3..18].
                    int callerInfoIndex = methodInvokedIndex == 0 ? stackTraceLength : (stackTraceLength - methodInvokedIndex) - 1;
                    if (callerInfoIndex == 0) {
                        callerInfoIndex = stackTraceLength;
                    }
                    StackTraceElement[] stackTraceElements = new StackTraceElement[callerInfoIndex];
                    System.arraycopy(stackTrace, methodInvokedIndex, stackTraceElements, 0, callerInfoIndex);
                    int skipJavaPackagesEndIndex = callerInfoIndex - 1;
                    // Walks back from the end of the slice over frames from java,
                    // com.android.internal, com.android.server and the listed android packages. It
                    // stops at the last frame outside them or at a null class name. If every frame
                    // matches, the index becomes callerInfoIndex.
                    while (true) {
                        if (skipJavaPackagesEndIndex < 0) {
                            skipJavaPackagesEndIndex = callerInfoIndex;
                            break;
                        }
                        StackTraceElement stackTraceElement = stackTraceElements[skipJavaPackagesEndIndex];
                        if (stackTraceElement.getClassName() == null || (!stackTraceElement.getClassName().startsWith("java")) && (!stackTraceElement.getClassName().startsWith("com.android.internal")) && (!stackTraceElement.getClassName().startsWith("com.android.server")) && (!stackTraceElement.getClassName().startsWith("android.view")) && (!stackTraceElement.getClassName().startsWith("android.webkit")) && (!stackTraceElement.getClassName().startsWith("android.widget")) && (!stackTraceElement.getClassName().startsWith("android.os")) && (!stackTraceElement.getClassName().startsWith("android.app")) && (!stackTraceElement.getClassName().startsWith("android.support"))) {
                            break;
                        } else {
                            skipJavaPackagesEndIndex--;
                        }
                    }
                    // Turns the stop position into an exclusive end, so trailing framework frames
                    // are cut off, while a stop at 0 keeps every frame. Example: 16 frames whose
                    // last non-framework frame is 9 give an end of 10, keeping frames 0–9. In the
                    // all-framework case the index becomes 17, and the clamp below brings it back
                    // to 16.
                    if (skipJavaPackagesEndIndex == 0) {
                        skipJavaPackagesEndIndex = callerInfoIndex;
                    } else {
                        skipJavaPackagesEndIndex++;
                    }
                    if (skipJavaPackagesEndIndex > callerInfoIndex) {
                        skipJavaPackagesEndIndex = callerInfoIndex;
                    }
                    StackTraceElement[] stackTraceElements2 = new StackTraceElement[skipJavaPackagesEndIndex];
                    System.arraycopy(stackTraceElements, 0, stackTraceElements2, 0, skipJavaPackagesEndIndex);
                    int matchedIndex = 0;
                    String matchedSdkName = null;
                    // Scans the trimmed stack from its top and stops at the first class for which
                    // SdkListenerRegistry returns an SDK name. A null name means no known SDK was
                    // found, and nothing is recorded.
                    while (true) {
                        if (matchedIndex < stackTraceElements2.length) {
                            String sdkCallerClassName2 = stackTraceElements2[matchedIndex].getClassName();
                            if (sdkCallerClassName2 != null && (matchedSdkName = SdkListenerRegistry.getInstance().findSdkName(sdkCallerClassName2)) != null) {
                                break;
                            }
                            matchedIndex++;
                        } else {
                            break;
                        }
                    }
                    if (matchedSdkName != null) {
                        CheckItem checkItem = new CheckItem();
                        checkItem.methodName = logTagMethodName;
                        checkItem.callTime = System.currentTimeMillis();
                        checkItem.stack = stackTraceElements2;
                        checkItem.sdkFlagName = matchedSdkName;
                        checkItem.status = "recording";
                        // A duplicate, as judged by CheckItem.equals, is not added again.
                        if (!SdkListenerRegistry.getInstance().checkItems.contains(checkItem)) {
                            SdkListenerRegistry.getInstance().checkItems.add(checkItem);
                        }
                        if (!SdkListenerRegistry.getInstance().checkItems.isEmpty()) {
                            SdkListenerRegistry instance = SdkListenerRegistry.getInstance();
                            // At most one message 30351 is pending. A new one is scheduled 2000 ms
                            // ahead only when none is queued, so records made within that window
                            // share a single message.
                            if (!instance.handler.hasMessages(30351)) {
                                instance.handler.sendEmptyMessageDelayed(30351, 2000L);
                            }
                        }
                    }
                }
            }
        }
    }

}
