package com.lorvebex.sea;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ixnetec.sdk.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * 第三方 SDK 隐私调用监听：安装各系统服务的 Hook，记录被监听包名下的类发起的调用，
 * 消息 30351 时把记录交给 Tracker.uploadMethodTrace。
 */
public class SdkListenerRegistry {
    private static final SdkListenerRegistry INSTANCE = new SdkListenerRegistry();

    /**
     * Iterated without a lock in findSdkName; copy-on-write keeps that iteration consistent while
     * packages are added.
     */
    public final List<String> listenerPackages = new CopyOnWriteArrayList<>();
    public final Map<Class<?>, Boolean> hookSwitches = new ConcurrentHashMap<>();
    /**
     * A plain list: every access must hold its monitor, as handleMessage does.
     */
    public final List<CheckItem> checkItems = new ArrayList<>();
    /**
     * Runs on the main looper, so the upload call happens on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what != 30351) return;
            List<CheckItem> items;
            synchronized (checkItems) {
                // Copy and clear under the lock, then upload outside it, so threads adding items
                // are not held up by the upload.
                items = new ArrayList<>(checkItems);
                checkItems.clear();
            }
            // An empty batch is not uploaded.
            if (!items.isEmpty()) Tracker.uploadMethodTrace(items);
        }
    };
    private boolean installed;

    public static SdkListenerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, Object callback) {
        // Hooks are installed once per instance; later calls, even with another context, do
        // nothing.
        if (installed) return;
        installed = true;
        ClassLoader loader = context.getClassLoader();
        new OsCallHook(context).install(loader);
        new PhoneSubInfoProvider(context).install();
        new TelecomServiceProvider(context).install();
        new StubProvider(context, "bluetooth_manager", "android.bluetooth.IBluetoothManager$Stub", new BluetoothHook(context)).install();
        new StubProvider(context, "media.camera", "android.hardware.ICameraService$Stub", new CameraHook(context)).install();
        new StubProvider(context, "appops", "com.android.internal.app.IAppOpsService$Stub", new CameraHookModule(context)).install();
        new StubProvider(context, "location", "android.location.ILocationManager$Stub", new LocationHookProvider(context)).install();
        new StubProvider(context, "isms", "com.android.internal.telephony.ISms$Stub", new MessageInterceptor(context)).install();
        new StubProvider(context, "media_projection", "android.media.projection.IMediaProjectionManager$Stub", new ProjectionProxy(context)).install();
    }

    /**
     * 类名以哪个被监听包名开头，就算作哪个 SDK 的调用；都不是时返回 null。
     */
    public String findSdkName(String className) {
        if (className == null) return null;
        for (String pkg : listenerPackages) {
            // The first matching prefix wins, so order matters when one listed package is a prefix
            // of another: with "com.a" listed before "com.ab", the class com.abc.X counts as
            // "com.a".
            if (className.startsWith(pkg)) return pkg;
        }
        return null;
    }

    /**
     * 按 Stub 类名从服务 Binder 取得接口对象的提供者。
     */
    public static class StubProvider extends BaseServiceProvider {
        public final String serviceName;
        public final String stubClass;
        public final Interceptor interceptor;

        public StubProvider(Context context, String serviceName, String stubClass, Interceptor interceptor) {
            super(context);
            this.serviceName = serviceName;
            this.stubClass = stubClass;
            this.interceptor = interceptor;
        }

        @Override
        public String getServiceName() {
            return serviceName;
        }

        @Override
        public Object getServiceInterface() {
            try {
                IBinder binder = ServiceManagerHelper.getServiceBinder(serviceName);
                // A missing service gives null, and so does any reflection failure.
                return binder == null ? null : MethodUtils.invokeStaticMethod(Class.forName(stubClass), "asInterface", binder);
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        public Interceptor createHandler() {
            // The same interceptor instance is returned on every call.
            return interceptor;
        }
    }
}
