package com.ixnetec.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.bridalix.drisk.service.IsolatedService;
import com.ixnetec.sdk.entity.RequestCrashBean;
import com.ixnetec.sdk.helper.ScreenRecordHelper;
import com.lorvebex.sea.ActivityStack;
import com.lorvebex.sea.AnrFileObserver;
import com.lorvebex.sea.AnrHandler;
import com.lorvebex.sea.AppConfig;
import com.lorvebex.sea.AppInfoProvider;
import com.lorvebex.sea.CheckOwner;
import com.lorvebex.sea.CheckRunner;
import com.lorvebex.sea.ConfigUtil;
import com.lorvebex.sea.CrashHandler;
import com.lorvebex.sea.DeviceIdUtil;
import com.lorvebex.sea.ForegroundTracker;
import com.lorvebex.sea.HijackMonitor;
import com.lorvebex.sea.IsolatedServiceConnection;
import com.lorvebex.sea.Logger2;
import com.lorvebex.sea.PrivacyConfig;
import com.lorvebex.sea.UrlRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * SDK 的中枢：保存初始化参数和开关，拉取服务端配置（事件开关），启动各项检测。
 */
public class WxgzHellper {
    private static final String TAG = "WxgzHellper";
    /**
     * Created eagerly, so getInstance() and the static helpers never see null.
     */
    private static final WxgzHellper INSTANCE = new WxgzHellper();

    private volatile Context context;
    /**
     * Defaults to "" so that path + "/publicLog/config" never contains "null".
     */
    private String appkey = "";
    private String path = "";
    private String authCode;
    private String account = "";
    private String aliDeviceID = "";
    private String customDevice;
    private boolean useLocalData;
    private boolean acsEnable;
    /**
     * Both intervals are in milliseconds: 60 * 1000 = 60000.
     */
    private long acsInterval = 60 * 1000;
    private int interval = 60 * 1000;
    private boolean privacyModel;
    private boolean privacyStarted;
    private boolean isolatedEnabled;
    /**
     * Written on the network callback thread and read from other threads.
     */
    private volatile boolean sdkEnabled;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    /**
     * Guarded by its own monitor. checkEvent and applyConfig both lock on it.
     */
    private final Set<String> events = new HashSet<>();
    private CheckOwner checkOwner;
    private AnrFileObserver anrObserver;
    private DbManager db;

    public static WxgzHellper getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appkey, String path) {
        init(application, appkey, path, null);
    }

    /**
     * 保存参数、安装崩溃和生命周期监控，然后向采集服务器拉取配置；配置到达后在主线程运行启动检测并开始周期检测。
     */
    public void init(Application application, String appkey, String path, String authCode) {
        this.context = application;
        this.appkey = appkey == null ? "" : appkey;
        this.path = path == null ? "" : path;
        this.authCode = authCode;
        // Must run before fetchConfig(), which sends its request through x.http().
        x.Ext.init(application);
        AppConfig.channel = new File(application.getFilesDir(), "wxgz_crash").getAbsolutePath();
        CrashHandler crashHandler = new CrashHandler();
        // Keeps the previous handler so CrashHandler can chain to it.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        ActivityStack.INSTANCE.activities = new LinkedList<>();
        application.registerActivityLifecycleCallbacks(HijackMonitor.InstanceHolder.instance);
        application.registerActivityLifecycleCallbacks(new ForegroundTracker(ActivityStack.INSTANCE));
        anrObserver = new AnrFileObserver(new AnrHandler(), "/data/anr/", FileObserver.CLOSE_WRITE);
        anrObserver.startWatching();
        // 宿主用过 checkIsolatedProcess 时，绑定隔离进程服务做 root 检测（结果供 root 上报）
        if (isolatedEnabled) {
            application.bindService(new Intent(application, IsolatedService.class), new IsolatedServiceConnection(null), Context.BIND_AUTO_CREATE);
        }
        // Set before the fetch, so nothing collects while privacy mode is waiting for
        // startPrivacyModel().
        PrivacyConfig.InstanceHolder.instance.disabled = !isAccessPrivacy();
        fetchConfig();
    }

    private void fetchConfig() {
        RequestParams params = newRequestParams(path + "/publicLog/config");
        params.addBodyParameter("appKey", appkey);
        params.addBodyParameter("deviceId", DeviceIdUtil.getDeviceIdentifier(context));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                applyConfig(result);
                // Runs even when applyConfig hit a parse error, because applyConfig catches its
                // own exceptions.
                onConfigLoaded();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 没有配置时所有开关关闭
                Logger2.log(TAG, "config fetch failed: " + ex);
                synchronized (events) {
                    // With no events, checkEvent returns false for every path.
                    events.clear();
                }
                sdkEnabled = false;
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解析配置回复：events 为开启的事件路径，sdkEnabled、minOsVersion、urlRules 见协议。
     */
    private void applyConfig(String result) {
        try {
            JSONObject response = new JSONObject(result);
            JSONObject data = response.optJSONObject("data");
            Set<String> enabled = new HashSet<>();
            // A code other than 200 or a missing data object counts as an empty config: no events,
            // sdkEnabled false and no URL rules.
            if (response.optInt("code") != 200 || data == null) data = new JSONObject();
            JSONArray list = data.optJSONArray("events");
            for (int i = 0; list != null && i < list.length(); i++) {
                enabled.add(list.optString(i));
            }
            // The new set is filled first and swapped in under the lock, so checkEvent never sees
            // a half-filled set.
            synchronized (events) {
                events.clear();
                events.addAll(enabled);
            }
            sdkEnabled = data.optBoolean("sdkEnabled");
            AppInfoProvider provider = AppInfoProvider.ConfigHolder.INSTANCE;
            provider.minOsVersion = data.optString("minOsVersion", null);
            // Old rules are dropped before the new ones are added. A reader in between sees an
            // empty list.
            provider.urlRules.clear();
            JSONArray rules = data.optJSONArray("urlRules");
            for (int i = 0; rules != null && i < rules.length(); i++) {
                JSONObject item = rules.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (item == null) continue;
                UrlRule rule = new UrlRule();
                rule.matchType = item.optInt("matchType");
                rule.pattern = item.optString("pattern");
                provider.urlRules.add(rule);
            }
        } catch (Exception e) {
            // Bad JSON leaves events, sdkEnabled and the rules as they were before this reply.
            Logger2.log(TAG, "bad config: " + e);
        }
    }

    private void onConfigLoaded() {
        // In privacy mode nothing starts here. startPrivacyModel() calls this method again later.
        if (!isAccessPrivacy()) return;
        new Handler(Looper.getMainLooper()).post(new CheckRunner(null));
        ScreenRecordHelper.reportScreenRecord();
        // The periodic checker is created only once. Later config replies do not restart it, and
        // setInterval after this point has no effect.
        synchronized (this) {
            if (checkOwner == null) {
                checkOwner = new CheckOwner(interval);
                checkOwner.start();
            }
        }
    }

    /**
     * Exact match against the configured paths, for example "/publicLog/appCollapse".
     */
    public static boolean checkEvent(String path) {
        synchronized (INSTANCE.events) {
            return INSTANCE.events.contains(path);
        }
    }

    /**
     * 采集服务器请求的参数，带上宿主设置的 SSL 配置。
     */
    public RequestParams newRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        if (sslSocketFactory != null) params.setSslSocketFactory(sslSocketFactory);
        if (hostnameVerifier != null) params.setHostnameVerifier(hostnameVerifier);
        return params;
    }

    /**
     * The database is opened lazily, once, under the class lock.
     */
    public static synchronized DbManager getDb() throws DbException {
        if (INSTANCE.db == null) {
            INSTANCE.db = x.getDb(new DbManager.DaoConfig().setDbName("wxgz.db").setDbVersion(1));
        }
        return INSTANCE.db;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Application application) {
        // Only the first context is kept, so this does nothing after init.
        if (context == null) {
            context = application;
            x.Ext.init(application);
        }
    }

    public String getAppkey() {
        return appkey;
    }

    public String getPath() {
        return path;
    }

    public boolean ismSDKEnabled() {
        return sdkEnabled;
    }

    /**
     * 隐私模式下，采集等到宿主调用 start() 才开始。
     */
    public void startPrivacyModel() {
        // True only when privacy mode is on and start was not yet called. A second call therefore
        // does not replay anything.
        boolean wasWaiting = !isAccessPrivacy();
        privacyStarted = true;
        PrivacyConfig.InstanceHolder.instance.disabled = false;
        // Replays startup only if a config with events has already arrived. A config that arrives
        // later starts the checks through onSuccess instead.
        if (wasWaiting && context != null && !events.isEmpty()) onConfigLoaded();
    }

    public void setPrivacyModel(boolean enable) {
        privacyModel = enable;
        PrivacyConfig.InstanceHolder.instance.disabled = !isAccessPrivacy();
    }

    public boolean isAccessPrivacy() {
        // Access is allowed when privacy mode is off, or when it is on and startPrivacyModel() was
        // called.
        return !privacyModel || privacyStarted;
    }

    public void setUseLocalData(boolean use) {
        useLocalData = use;
    }

    public boolean isUseLocalData() {
        return useLocalData;
    }

    public void setCustomDevice(String customDevice) {
        this.customDevice = customDevice;
    }

    public void setAliDeviceID(String deviceID) {
        aliDeviceID = deviceID == null ? "" : deviceID;
    }

    public String getAliDeviceID() {
        return aliDeviceID;
    }

    public void setAcsEnable(boolean enable) {
        acsEnable = enable;
    }

    public boolean isAcsEnable() {
        return acsEnable;
    }

    public void setAcsInterval(int acsInterval) {
        this.acsInterval = acsInterval;
    }

    public long getAcsInterval() {
        return acsInterval;
    }

    public void setInterval(int interval) {
        // Read only when the checker is first created, so it must be set before the config
        // arrives.
        this.interval = interval;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    public String getAccount() {
        return account;
    }

    public void setAuthCode1(String authCode) {
        this.authCode = authCode;
    }

    public void setSslSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    public void setIsolatedEnabled(boolean enabled) {
        isolatedEnabled = enabled;
    }

    /**
     * 上传一个崩溃文件（类型 16），成功交给网络层后删除。
     */
    public void sendThenDeleteCrashLog(String filePath, Object callback) {
        File file = new File(filePath);
        try {
            RequestCrashBean bean = new RequestCrashBean();
            // The crash time is the file's modification time in epoch milliseconds, or 0 if the
            // file is gone.
            bean.crashTime = String.valueOf(file.lastModified());
            bean.stackTrace = new String(IOUtil.readBytes(new FileInputStream(file)), "UTF-8");
            bean.exceptionName = file.getName();
            Tracker.uploadCrash(context, ConfigUtil.getConfigKey(), bean);
            // The file is deleted right after the upload call. If reading or uploading throws, the
            // file stays.
            file.delete();
        } catch (Exception e) {
            Logger2.log(TAG, "crash log not sent: " + e);
        }
    }
}
