package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.core.ProfileCollector;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.shell.inter.FMCallback;

/**
 * SDK入口：采集设备信息并通过回调返回指纹（black box）。
 */
public class FMAgent {

    public static final int STATUS_COLLECTING = 1;
    public static final int STATUS_PROFILING = 2;
    public static final int STATUS_SUCCESSFUL = 3;
    public static final int STATUS_FAILED = 4;

    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";

    /**
     * Volatile because the collection thread and callers read and write these across threads.
     */
    public static volatile int mStatus;
    public static volatile FMCallback mfmCallBack;
    public static volatile long mStartInitTime;

    /**
     * 初始化SDK，采集完成后callback收到指纹。
     *
     * @param context 上下文
     * @param url     自定义的指纹服务器地址
     */
    public static void initWithCallback(Context context, String url, FMCallback callback) {
        mfmCallBack = callback;
        // Passing the application context keeps the background thread from holding an Activity. A
        // null context throws NullPointerException.
        init(context.getApplicationContext(), url);
    }

    /**
     * 在新线程中开始一次采集（采集过程中可能再次调用本方法重新初始化）。
     */
    public static void init(final Context context, String customUrl) {
        mStartInitTime = System.currentTimeMillis();
        // Written to shared state before the thread starts. Each thread reads ClientConfig when it
        // runs, so a second init before then makes both threads use the later URL.
        ClientConfig.customUrl = customUrl;
        // Every call starts a new thread; nothing prevents two collections from running at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The tenth argument is always passed as null.
                new ProfileCollector().startProfile(context, ClientConfig.envType, ClientConfig.partnerCode,
                        ClientConfig.debugEnabled, ClientConfig.customUrl, ClientConfig.doubleUrl, ClientConfig.domain,
                        ClientConfig.logEnabled, ClientConfig.sslVerifyDisabled, null, ClientConfig.proxyUrl,
                        ClientConfig.connectionLimit, ClientConfig.customDeviceId, String.valueOf(ClientConfig.cacheEnabled),
                        ClientConfig.collectEnabled, ClientConfig.uploadEnabled, ClientConfig.sensorEnabled,
                        ClientConfig.testMode, ClientConfig.customOption, ClientConfig.customOptionEnabled,
                        ClientConfig.extendedEnabled);
            }
        }).start();
    }
}
