/*
 * Application object that keeps a static self-reference and sets up push services, WxgzSdk, the
 * platform TextToSpeech engine and a SpeechSynthesizer-based SpeechSink. onCreate(Context) only
 * registers the activity tracker and, on Android 9 and later, clears the hidden-API warning. The
 * heavier setup is in initServices, which must run before sendMessage because the handler it uses
 * is created there. sendMessage queues each Message and releases them one at a time, six seconds
 * apart, to LogMessageHandler. That handler switches on msg.what to append to logBuffer, to log,
 * or to speak the text through one of the two engines.
 */
package com.brirevia.ebap.mer.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.igexin.sdk.PushManager;
import com.torvatec.ifm.core.RMApplication;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.server.DemoIntentService;
import com.brirevia.ebap.mer.server.DemoPushService;
import com.brirevia.ebap.mer.ui.tts.SynthesizerParams;
import com.brirevia.ebap.mer.ui.tts.SpeechSink;
import com.brirevia.ebap.mer.ui.tts.SpeechSynthesizerBase;
import com.brirevia.ebap.mer.ui.tts.ModelFiles;
import com.brirevia.ebap.mer.ui.tts.SpeechErrorListener;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.EnvConfig;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.ixnetec.sdk.WxgzSdk;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

public class MainApplication extends RMApplication {

    /**
     * Assigned by the constructor, so it normally points at the instance the platform creates;
     * getInstance2 builds a new one only when no constructor has run yet.
     */
    private static MainApplication instance;

    /**
     * Holds the value getSessionKey returns; both credential fields stay empty until
     * setCredentials is called.
     */
    public String userId = "";
    public String userToken = "";

    public static StringBuilder logBuffer = new StringBuilder();

    /**
     * Static and created lazily in initServices; sendMessage and runNextTask use it without a null
     * check, so calling them before initServices throws NullPointerException.
     */
    private static LogMessageHandler messageHandler;

    private TextToSpeech tts;

    /**
     * 应用实例对象
     */
    protected String appId = "";
    protected String appKey = "";
    protected String secretKey = "";

    /**
     * 离线语音合成时所需要的资源文件的目录
     */
    protected String modelDirectory = "";
    protected TtsMode ttsMode = TtsMode.ONLINE;
    public SpeechSink speechSink;

    /**
     * Written from the TextToSpeech init callback, so it stays false from startup until that
     * callback reports success with Chinese language data available.
     */
    public Boolean speakReady = false;

    /**
     * 上次合成的字符串
     */
    private String lastSpokenText = "";

    /**
     * FIFO of deferred sends; together with taskRunning it keeps at most one delayed task posted
     * on messageHandler at any time.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    private boolean taskRunning = false;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public MainApplication() {
        instance = this;
    }




    @Override
    public void onCreate(Context context) {
        LogUtil2.info("Build.VERSION.SDK_INT----->"+Build.VERSION.SDK_INT);
        registerActivityLifecycleCallbacks(DeviceInfo.ACTIVITY_TRACKER);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            disableHiddenApiWarning();
        }
    }

    /**
     * The null checks keep repeated calls from replacing speechSink or messageHandler, but JPush,
     * WxgzSdk, TextToSpeech, the error messages and PushManager are initialized again on every
     * call.
     */
    public void initServices() {
        // 初始化JPush推送
        JPushInterface.init(this);
        initWxgzSdk();
        // 初始化TTS (Text To Speech 文字转语音)
        initTts();
        //流水错误信息
        ErrorMessages.loadMessages();
        //语音播放设置
        if (speechSink == null)
            initSpeech(buildSpeechParams());
        if (messageHandler == null){
            messageHandler = new LogMessageHandler();
        }
        //个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

    }

    public void initWxgzSdk() {
        // Both intervals are in milliseconds: 60 * 1000 gives 60000 and 10 * 1000 gives 10000.
        WxgzSdk.setAcsInterval(60 * 1000);
        WxgzSdk.setInterval(10 * 1000);
        // Both branches pass the same arguments, an empty string and the collect URL from the
        // system properties, so productionMode does not change the result.
        if (!EnvConfig.productionMode) {
            WxgzSdk.initialize(this, "", PropertiesUtil.getSysProValue("http.server.collect.url"));

        } else {
            WxgzSdk.initialize(this, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        }
    }


    /**
     * A fallback instance created here has had no base context attached by the platform, unlike
     * the one registered by the constructor.
     */
    public static MainApplication getInstance2() {
        if (instance == null) {
            instance = new MainApplication();   //如果instance为空，则创建一个实例
        }
        return instance;
    }

    public static Context getContext() {
        return getInstance2();
    }

    /**
     * 获取会话密钥（秘钥协商得到，存于 userId 字段）
     */
    public String getSessionKey() {
        return userId;
    }

    /**
     * 获取用户身份令牌
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * 设置登录用户信息
     */
    public void setCredentials(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }


    /**
     * The same Message object is delivered later, so changes made to it before delivery are what
     * the handler sees. Example: three calls in a row with an idle queue reach the handler at
     * about 6, 12 and 18 seconds.
     */
    public void sendMessage(final Message message) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendMessage(message);
            }
        });
    }


    private void enqueueTask(Runnable task) {
        pendingTasks.add(task);
        if (!taskRunning) {
            runNextTask();
        }
    }

    private void runNextTask() {
        if (!pendingTasks.isEmpty()) {
            taskRunning = true;
            final Runnable task = pendingTasks.poll();
            // Each task waits 6000 ms after the previous one finished, or after enqueueing when
            // idle, and runs on messageHandler's looper thread.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    taskRunning = false;
                    runNextTask();
                }
            }, 6000L); // 延迟6秒执行任务
        }
    }


    /**
     * Setup is asynchronous; until onInit fires, speakReady stays false and what 2 messages go to
     * speechSink.
     */
    private void initTts() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // 设置语言
                    int result = tts.setLanguage(Locale.CHINA);// 设置中文
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // 该语言数据丢失或不支持
                        speakReady =false;
                    } else {
                        // 初始化成功
                        speakReady = true;
                        tts.setPitch(1.0f);           //设置音调
                        tts.setSpeechRate(1.0f);      //设置语速

                    }
                } else {
                    // 初始化失败
                    speakReady =false;
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * 合成引擎初始化
     */
    protected void initSpeech(Map<String, String> params) {
        // 打印引擎日志
        LoggerProxy.printable(true);
        // Only logs the error, the last text queued for speaking and the platform engine's ready
        // flag; nothing is retried.
        SpeechErrorListener listener = new SpeechErrorListener(uiHandler) {
            @Override
            public void onError(String utteranceId, SpeechError error) {
                LogUtil2.info(error.description + error.code + utteranceId);
                LogUtil2.info(lastSpokenText+" isSpeakSuccess-->："+speakReady);
            }
        };
        // This local named instance hides the static field of the same name inside this method.
        SynthesizerParams instance = new SynthesizerParams(appId, appKey, secretKey, ttsMode, params, listener);
        speechSink = new SpeechSynthesizerBase(this, instance, uiHandler) {
        };
    }

    /**
     * 合成的参数
     *
     * @return 合成参数Map
     */
    protected Map<String, String> buildSpeechParams() {
        // Values go in as strings; the finally return means any exception is printed and the map
        // is returned with whatever was added before it, for example the five voice entries
        // without model files if createModelFiles throws an unchecked exception.
        Map<String, String> params = new HashMap<String, String>();
        try {
            // 设置发音人、音量、语速、语调
            params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
            params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
            params.put(SpeechSynthesizer.PARAM_SPEED, "5");
            params.put(SpeechSynthesizer.PARAM_PITCH, "5");
            params.put(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
            ModelFiles modelFiles = createModelFiles(modelDirectory);
            if (modelFiles != null){
                params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, modelFiles.getTextModelFile());
                params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFiles.getSpeechModelFile());
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            return params;
        }
    }

    /**
     * 在线模式不需要配置离线文件，因此不初始化自动创建的对象
     */
    protected ModelFiles createModelFiles(String dir) {
        try {
            // Here instance is the static field; an IOException from ModelFiles yields null, the
            // same as the offline check failing, and null leaves the model file entries out.
            return DateUtils.isOfflineAvailable(instance) ? new ModelFiles(MainApplication.this, dir) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        //将字体大小固定为100%
        if(res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    private void disableHiddenApiWarning() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this flag on the current ActivityThread makes the platform treat the
            // hidden-API warning as already shown; any failure is only printed.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected class LogMessageHandler extends Handler {
        private FmLog logger = FmLogFactory.getFmLog(getClass());

        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 appends to logBuffer and logs, 1 only logs, 2 speaks through the
            // setting-selected engine, 3 speaks only through TextToSpeech, 4 always uses
            // speechSink; other codes are ignored.
            switch (msg.what) {
                case 0: // 打印
                    logBuffer.append((String) msg.obj);
                    logBuffer.append("\n");
                    LogUtil2.debug(msg.obj + "");
                    break;
                case 1: // 日志打印
                    LogUtil2.debug(msg.obj + "");
                    break;
                case 2: // 语音播放
                    lastSpokenText = String.valueOf(msg.obj);
                    LogUtil2.info(msg.obj + "");
                    // Only a stored value of "0" selects the platform engine; null, any other
                    // value, or an engine that is not ready sends the text to speechSink.
                    // QUEUE_FLUSH drops whatever the platform engine was still saying.
                    String otherSpeak = SharedPrefs.getSetting(MainApplication.getInstance2(), "IsOtherSpeakStr");
                    if(tts != null && speakReady) {
                        if (otherSpeak != null && "0".equals(otherSpeak)) {
                            LogUtil2.info(msg.obj + "");
                            tts.speak(String.valueOf(msg.obj), TextToSpeech.QUEUE_FLUSH, null);
                        } else {
                            LogUtil2.info(msg.obj + "");
                            speechSink.speak(String.valueOf(msg.obj));
                        }
                    } else {
                        LogUtil2.info(msg.obj + "");
                        speechSink.speak(String.valueOf(msg.obj));
                    }
                    break;
                case 3: // tts语音播放
                    // When the platform engine is not ready, the text is dropped with no log and
                    // no fallback.
                    if(tts != null && speakReady) {
                        LogUtil2.info(msg.obj + "");
                        tts.speak(String.valueOf(msg.obj), TextToSpeech.QUEUE_FLUSH, null);
                    }

                    break;
                case 4: // 语音播放
                    lastSpokenText = String.valueOf(msg.obj);
                    LogUtil2.info(msg.obj + "");
                    speechSink.speak(String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    }

}
