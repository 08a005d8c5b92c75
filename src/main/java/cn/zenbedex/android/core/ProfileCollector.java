/*
 * Runs one device profiling pass and reports its outcome. startProfile copies its arguments into
 * the static ClientConfig fields, passes the context to the native helper and, if enabled,
 * registers sensor listeners. It then posts the device's profile bytes with control parameters to
 * an endpoint chosen from that config and parses the JSON reply into the instance flags.
 * getCollectedData turns those flags into either a token JSON or an error JSON, usually base64
 * encoded. startProfile should run first on the same instance, since it sets deviceInfo, and both
 * methods share global state through FMAgent.mStatus and CollectorError.
 */
package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zenbedex.android.core.codec.Base64Encoder;
import cn.zenbedex.android.core.environment.SystemUtil;
import cn.zenbedex.android.core.device.DeviceIdHelper;
import cn.zenbedex.android.core.device.SensorCollector;
import cn.zenbedex.android.core.device.DeviceInfo2;
import cn.zenbedex.android.core.device.ProviderBridge;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.core.config.StringConstants;
import cn.zenbedex.android.core.net.HttpClient;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 数据采集操作的业务类。
 *
 */
public class ProfileCollector {

    /**
     * Set only by startProfile; getCollectedData reads its status text on the unsuccessful path,
     * so calling that first ends in its outer catch.
     */
    private ProviderBridge deviceInfo;
    /**
     * Stamped only when the upload branch is reached; otherwise it keeps its earlier value (0 on
     * the first call), and profileDuration is still measured from it.
     */
    private long profileStartTime = 0;
    private long profileDuration = 0;
    /**
     * True only after a reply the code accepts as success; getCollectedData uses it to choose
     * token output over error output.
     */
    private boolean profiled = false;
    /**
     * Despite its name, set true on success and on generic failures, and false only for the one
     * specific server rejection; false together with a non-empty lastErrorResult makes
     * getCollectedData return that reply verbatim.
     */
    private boolean profileFailed = false;
    private String lastErrorResult = "";

    private String profileToken;

    /**
     * Static, so it holds the last context given to any instance's startProfile.
     */
    private static Context appContext;
    public static long lastCollectTime;

    /**
     * Request identifier rebuilt before each upload; being static, it is shared by every instance
     * and overwritten by the latest run.
     */
    public static String profileSequence = "";

    /**
     * Runs synchronously on the caller's thread, including the network calls. The latch is counted
     * down in the finally block however the body ends. cacheEnabled is parsed with
     * Boolean.parseBoolean for the config, so anything but "true" (any case) becomes false, yet
     * the raw string is sent as the doubleUrlParameter value.
     */
    public void startProfile(Context context, String envType, String partnerCode, boolean debugEnabled, String customUrl, String doubleUrl, String domain, boolean logEnabled, boolean sslVerifyDisabled, CountDownLatch latch, String proxyUrl, int connectionLimit, String customDeviceId, String cacheEnabled, boolean collectEnabled, boolean uploadEnabled, boolean sensorEnabled, boolean testMode, String customOption, boolean customOptionEnabled, boolean extendedEnabled) {
                // Used only for the elapsed figure in the debug log, measured from method entry
                // rather than from the upload.
                long startTime = System.currentTimeMillis();
                // Only profiled is reset here; profileFailed and lastErrorResult keep the previous
                // run's values until a reply or an exception sets them.
                profiled = false;
//         设置传感器采集开关
                ClientConfig.sensorEnabled = sensorEnabled;
//         初始化DeviceInfo类
                this.deviceInfo = ProviderBridge.getInfo(context);
//        设置取SDK最新的context
                appContext = context;
                FMAgent.mStatus = FMAgent.STATUS_COLLECTING;
                // These fields are static, so the values apply process-wide until the next
                // startProfile call.
                ClientConfig.envType = envType;
                ClientConfig.debugEnabled = debugEnabled;
                ClientConfig.customUrl = customUrl;
                ClientConfig.doubleUrl = doubleUrl;
                ClientConfig.domain = domain;
                ClientConfig.partnerCode = partnerCode;
                ClientConfig.logEnabled = logEnabled;
                ClientConfig.sslVerifyDisabled = sslVerifyDisabled;
                ClientConfig.connectionLimit = connectionLimit;
                ClientConfig.proxyUrl = proxyUrl;
                ClientConfig.cacheEnabled = Boolean.parseBoolean(cacheEnabled);
                ClientConfig.collectEnabled = collectEnabled;
                ClientConfig.uploadEnabled = uploadEnabled;
                ClientConfig.testMode = testMode;
                ClientConfig.customOption = customOption;
                ClientConfig.customOptionEnabled = customOptionEnabled;
                ClientConfig.extendedEnabled = extendedEnabled;
                if (appContext != null) {
                    // If the first call throws, the library is loaded and the call retried once; a
                    // second failure is ignored.
                    try {
                        HelperJNI.setContext(appContext);
                    } catch (Throwable t) {
                        try {
                            System.loadLibrary(decodeString("", 26));
                            HelperJNI.setContext(appContext);
                        } catch (Throwable t1) {
                        }
                    }
                }
                // These calls sit outside the try/finally below, so anything they throw leaves
                // startProfile without counting down the latch, unregistering sensors or notifying
                // the callback.
                HelperJNI.exprot(3, 4);
                HelperJNI.exprot(4, 0);

                // Starts empty so the catch blocks have something to record when no reply arrived.
                String profileResult = "";
                JSONObject errorJson = null;
                SensorCollector listener = null;
                SensorManager sensorManager = null;
                // Listeners are registered before the upload so readings accumulate while the
                // request runs; clearAll drops readings from an earlier run, and the finally block
                // unregisters them.
                if (ClientConfig.sensorEnabled) {
                    SensorCollector.clearAll();
                    sensorManager = (SensorManager) context.getSystemService("");
                    listener = new SensorCollector();
                    registerSensors(sensorManager, listener);
                }
                // Clears a short-interval error left from a previous run before this one records
                // its own.
                CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
                LogUtil.info(decodeString("", 87));

                try {
                    try {
                        lastCollectTime = System.currentTimeMillis();
                        // Any other status skips the upload, adds no error here and leaves the
                        // flags as they were; the finally block still runs.
                        if (deviceInfo.getStatus() == 233) {
                            if (!TextUtils.isEmpty(customDeviceId)) {
                                deviceInfo.setCustomId(customDeviceId);
                            }
                            // A null result skips the upload entirely, so the status stays at
                            // collecting.
                            byte[] profileData = deviceInfo.getProfileBytes();
                            if (profileData != null){
                                FMAgent.mStatus = FMAgent.STATUS_PROFILING;
                                // Recorded before the request and removed only after the reply is
                                // handled, so an exception in between leaves it in CollectorError
                                // for getCollectedData's error code.
                                CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, decodeString("", 58));
                                Map<String, Object> controlParams = new HashMap();
                                controlParams.put(decodeString("", 8), ClientConfig.partnerCode);
                                controlParams.put(decodeString("", 41), StringConstants.sdkVersion);
                                controlParams.put(StringConstants.doubleUrlParameter, cacheEnabled);

                                profileStartTime = System.currentTimeMillis();
                                // With this flag set no request is sent; only an error is
                                // recorded, profileResult stays empty and the flags are untouched.
                                if (ClientConfig.sslVerifyDisabled){
                                    CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decodeString("", 11));
                                }else {
                                    // A proxy URL overrides the environment; otherwise sandbox
                                    // selects the inner URL and any other envType keeps the
                                    // default.
                                    String url = StringConstants.profileUrl;
                                    if (TextUtils.isEmpty(ClientConfig.proxyUrl)) {
                                        if (ClientConfig.envType != null && ClientConfig.envType.equals(FMAgent.ENV_SANDBOX)) {
                                            url = StringConstants.innerProfileUrl;//测试环境路径
                                        } else if (ClientConfig.envType != null && ClientConfig.envType.equals(FMAgent.ENV_PRODUCTION)) {
                                            url = StringConstants.profileUrl;
                                        }
                                    } else {
                                        url = ClientConfig.proxyUrl + StringConstants.profilePath;//客户路径
                                    }
                                    // nextInt(999999) yields 0 to 999998; values below 100000 are
                                    // raised by 100000, so the suffix always has six digits. For
                                    // example 4321 becomes 104321, and a clock of 5000 ms gives
                                    // the sequence "5000104321".
                                    Random random = new Random();
                                    int randomRes= random.nextInt(999999);
                                    if(randomRes<100000){
                                        randomRes+=100000;
                                    }
                                    profileSequence = System.currentTimeMillis() + ""+randomRes;
                                    controlParams.put(decodeString("", 56) , profileSequence);
                                    // Endpoint order: customUrl wins; otherwise, when doubleUrl is
                                    // set (with or without domain), the reply comes from url and a
                                    // copy goes to doubleUrl with its reply ignored; domain alone
                                    // posts there; with neither, only url is used.
                                    if (ClientConfig.customUrl != null) {
                                        if (ClientConfig.collectEnabled) {
                                            profileResult = HttpClient.postWithParams(ClientConfig.customUrl, controlParams,
                                                    profileData, 1);
                                        } else {
                                            profileResult = HttpClient.postWithParams(ClientConfig.customUrl, controlParams,
                                                    profileData, 0);
                                        }
                                        long endTime = System.currentTimeMillis();
                                        // The request line is logged only when the host app is
                                        // debuggable.
                                        if (SystemUtil.isDebuggable(appContext)) {
                                            String requestUrl = HttpClient.buildUrl(ClientConfig.customUrl, controlParams);
                                            Log.i(decodeString("", 2),
                                                    decodeString("", 15) + requestUrl + decodeString("", 85) +
                                                            decodeString("", 37) + profileStartTime + decodeString("", 96) +
                                                            endTime + decodeString("", 56) +
                                                            (endTime - startTime));
                                        }
                                    } else if ((ClientConfig.domain != null && ClientConfig.doubleUrl != null)) {
                                        profileResult = HttpClient.postWithParams(url, controlParams,
                                                profileData, 2);
                                        HttpClient.postWithParams(
                                                ClientConfig.doubleUrl, controlParams, profileData, 0);
                                    } else if (ClientConfig.domain != null) {
                                        profileResult = HttpClient.postWithParams(
                                                ClientConfig.domain, controlParams, profileData, 0);
                                    } else if (ClientConfig.doubleUrl != null) {
                                        profileResult = HttpClient.postWithParams(
                                                url, controlParams, profileData, 2);
                                        HttpClient.postWithParams(
                                                ClientConfig.doubleUrl, controlParams, profileData, 0);
                                    } else {
                                        profileResult = HttpClient.postWithParams(url, controlParams,
                                                profileData, 2);
                                    }
                                    if (profileResult != null) {
                                        "".equals(profileResult);
                                    }

                                    // An empty or non-JSON reply throws JSONException here, which
                                    // the first catch records as ERROR_JSONERROR with the raw
                                    // reply.
                                    JSONObject resultJson = new JSONObject(profileResult);
                                    if (decodeString("", 30).equals(resultJson.optString(decodeString("", 8)))) {
                                        profiled = true;
                                        profileFailed = true;
                                        FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                                        // getString throws if the key is absent; the JSON catch
                                        // then marks the run failed while profiled stays true, so
                                        // getCollectedData still takes the token branch.
                                        profileToken = resultJson.getString(decodeString("", 15));
                                        // A returned device id is stored only on the custom URL
                                        // path, and an empty one is ignored.
                                        if (ClientConfig.customUrl != null) {
                                            String deviceID = resultJson.optString(decodeString("", 11));
                                            if (!TextUtils.isEmpty(deviceID)) {
                                                DeviceIdHelper.getInstance().setId(deviceID, appContext);
                                            }
                                        }
                                    } else if ((decodeString("", 84).equals(resultJson.optString(decodeString("", 63))))) {
                                        // This rejection alone keeps the raw reply for
                                        // getCollectedData to return unchanged.
                                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                                        profileFailed = false;
                                        lastErrorResult = profileResult;
                                    } else {
                                        // Any other reply is recorded as a profile failure with
                                        // its raw text.
                                        profileFailed = true;
                                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                                        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, profileResult);
                                    }
                                    CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        profileFailed = true;
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR,profileResult);
                    }catch (Throwable t) {
                        profileFailed = true;
                        FMAgent.mStatus = FMAgent.STATUS_FAILED;
                        errorJson = CollectorError.catchErr(t);
                        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, errorJson);
                    }
                } finally {
                    // Cleanup order: duration, latch release, sensor removal, then the callback,
                    // which receives getCollectedData's result computed on this thread.
                    profileDuration = System.currentTimeMillis() - profileStartTime;
                    if (latch != null) {
                        latch.countDown();
                    }
                    // sensorManager and listener stay null unless sensors were enabled, and
                    // getSystemService may itself return null.
                    if (ClientConfig.sensorEnabled && sensorManager != null && listener != null) {
                        sensorManager.unregisterListener(listener);
                    }
                    if (FMAgent.mfmCallBack != null) {
                        FMAgent.mfmCallBack.onEvent(getCollectedData(context));
                    }
                }
            }

    /**
     * Registers one shared listener for six sensor types at the fastest rate. Absent sensors are
     * skipped, and any exception silently stops the remaining registrations. The caller must
     * unregister the listener, as startProfile's finally block does.
     */
    private void registerSensors(SensorManager manager, SensorCollector listener) {
        if (manager != null && listener != null) {
            try {
                Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                sensor = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                sensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                sensor = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                sensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }

                sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (sensor != null) {
                    manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     *
     * 获取指纹。
     *
     * @param context Android运行的上下文环境对象Context。
     * @return 编码后的指纹数据，出错时为错误信息的JSON字符串。
     */
    public String getCollectedData(Context context) {
        String endata = "";
        JSONObject f = new JSONObject();
        try {
            // day holds milliseconds since FMAgent.mStartInitTime; days divides by 86,400,000, so
            // 16.5 days gives 16.
            long day = System.currentTimeMillis() - FMAgent.mStartInitTime;
            int days = (int) (day / (long) (1000 * 60 * 60 * 24));
            // More than 15 days re-initializes and blocks for 2500 ms before building the output;
            // exactly 15 days matches neither this nor the later 1-to-14-day branch.
            if (days > 15 && context != null) {
                //重新初始化sdk
                FMAgent.init(context, ClientConfig.customUrl);
                Thread.sleep(2500L);
            }
            // These base fields go into both outputs; duration and day are raw millisecond counts.
            f.put(decodeString("", 52), ClientConfig.envType);
            f.put(decodeString("", 22), StringConstants.sdkVersion);
            f.put(decodeString("", 76), com.lorvebex.sea.DeviceInfo2.getNetworkType(context));
            f.put(decodeString("", 41), profileDuration);
            f.put(decodeString("", 109), day);


            // 服务端返回特定失败结果时，直接返回该结果
            if (!profileFailed && !TextUtils.isEmpty(lastErrorResult)) {
                // This path skips base64 encoding, the later re-initialization and the log call.
                endata = lastErrorResult;
            } else {
                if(!profiled){
                    //状态
                    String statusText = deviceInfo.getStatusText(ClientConfig.connectionLimit);
                    // The error object carries the CollectorError code and message plus the native
                    // helper's reading of them; if that helper throws, the exception message takes
                    // its place.
                    JSONObject errorTemp = new JSONObject();
                    String errorCode = CollectorError.getErrorCode();
                    String errorMsg = CollectorError.getErrorMsg();
                    String errorDecode = "";
                    try {
                        errorDecode = HelperJNI.err0r(errorCode,errorMsg);
                    } catch (Throwable t) {
                        errorDecode = decodeString("", 99)  + t.getMessage();
                    }
                    errorTemp.put(decodeString("", 83), errorCode);
                    errorTemp.put(decodeString("", 116), errorDecode);
                    errorTemp.put(decodeString("", 111), errorMsg);
                    f.put(decodeString("", 7),errorTemp);
                    f.put(decodeString("", 29),statusText);

                    // BoxUtil.limitBox receives the same connectionLimit that was passed to
                    // getStatusText.
                    endata = BoxUtil.limitBox(f, ClientConfig.connectionLimit);
                }else{
                    // The success output is plain JSON with the token added.
                    f.put(decodeString("", 61), profileToken);
                    endata = f.toString();
                }

                //优先使用jni进行base64编码，失败时使用Java实现。
                try {
                    // The native encoder is tried first; if it throws, the Java encoder encodes
                    // the same text.
                    endata = HelperJNI.base64encode(endata.getBytes());
                } catch (Throwable t) {
                    endata = Base64Encoder.getInstance().encode(endata.getBytes(decodeString("", 103)));
                }
                // Between 1 and 14 days, re-initialization happens after encoding and without
                // waiting.
                if (days >= 1 && days < 15 && context != null) {
                    //重新初始化sdk
                    FMAgent.init(context, ClientConfig.customUrl);
                }
                LogUtil.info(decodeString("", 26));
            }
        } catch (final Throwable e) {
            // Any failure replaces partial output with the unencoded error JSON from catchErr.
            endata = CollectorError.catchErr(e).toString();
        }
        return endata;
    }

    /**
     * Reads src as hex pairs into bytes. The first byte is XORed with 0x23, and each later byte
     * with the previous input byte and a key derived from offset. Any exception is printed and an
     * empty string returned.
     */
    public static String decodeString(String src, int offset) {
        String decoded = "";
        try {
            // Only the low eight bits of offset ^ 0x1a remain; offset 8 gives key 0x12.
            byte key = (byte) (offset ^ 0x1a);
            byte[] bytes = new byte[src.length()/2];
            char[] chars = src.toCharArray();
            for(int i = 0; i < bytes.length;i++){
                // Each two characters form one byte: the first gives the high four bits and the
                // second the low four, each taken as the character's position in the lookup
                // string.
                bytes[i] = (byte) (("".indexOf(chars[i*2])<<4)|("".indexOf(chars[i*2+1])));
            }
            byte[] result = new byte[bytes.length];
            int len = bytes.length;
            result[0] = (byte) (bytes[0] ^ 0x23);
            // previous is advanced to the input byte, not the decoded one, so each step chains on
            // the encoded data. With input 0x41, 0x10 and key 0x12, the output is 0x41^0x23 =
            // 0x62, then 0x41^0x10^0x12 = 0x43.
            byte previous = result[0];
            for(int k = 1; k < len; k++) {
                byte temp = bytes[k];
                result[k] = (byte) (previous ^ bytes[k] ^ key);
                previous = temp;
            }
            decoded = new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
