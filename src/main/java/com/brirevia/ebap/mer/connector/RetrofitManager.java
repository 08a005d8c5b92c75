package com.brirevia.ebap.mer.connector;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taltafen.ifsp.signature.SignatureUtil;
import com.taltafen.ifsp.signature.aes.AesCrypto;
import com.taltafen.ifsp.signature.cert.IfspSdkException;
import com.taltafen.ifsp.signature.cert.KeyFactoryHelper;
import com.taltafen.ifsp.signature.cert.SignConstants;
import com.taltafen.ifsp.signature.cert.SignatureHelper;
import com.taltafen.ifsp.signature.codec.Base64Util;
import com.taltafen.ifsp.signature.enums.IfspSdkSignAtureTypeEnums;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.bean.PublicMsgRespBean;
import com.brirevia.ebap.mer.common.GlobalParams;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.manager.RsaKeys;
import com.brirevia.ebap.mer.request.SecretKeyRequestBean;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.GestureLoginActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineForgetLoginPasswordActivity;
import com.brirevia.ebap.mer.ui.dialog.DownloadProgressDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceIdUtil;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All state is kept in instance fields that network callbacks, the main-thread handler and the
 * download executors share. The dialog methods store the Context they are given in the context
 * field, and the download, progress and install steps read it later, so they need one of those
 * methods to have run first.
 */
public class RetrofitManager {
    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static RetrofitManager instance = null;
    /**
     * These three timeouts are applied in seconds in getRetrofit and default to "60". If the
     * property is not numeric, Long.valueOf throws NumberFormatException and construction of the
     * instance fails.
     */
    private final long connectTimeout = Long.valueOf(PropertiesUtil.getSysProValue("http.server.connectTimeout", "60"));
    private final long writeTimeout = Long.valueOf(PropertiesUtil.getSysProValue("http.server.writeTimeout", "60"));
    private final long readTimeout = Long.valueOf(PropertiesUtil.getSysProValue("http.server.readTimeout", "60"));
    /**
     * productionMode selects the "http.server.url" key. Otherwise the ".test" key is read.
     */
    private final String serverUrl = PropertiesUtil.getSysProValue(AppConfig.productionMode ? "http.server.url" : "http.server.url.test");
    /**
     * Read only by the rebuild test in getRetrofit, where it must be non-null because
     * String.indexOf throws NullPointerException on a null argument.
     */
    public final String ymUrl = PropertiesUtil.getSysProValue("http.server.url.ym");
    /**
     * Both key-agreement methods RSA-encrypt their freshly generated 16-character key with this
     * key before sending it.
     */
    public final String rsaPublicKey = PropertiesUtil.getSysProValue("http.server.rsaPublicKey");
    protected FmLog logger = FmLogFactory.getFmLog(RetrofitManager.class);
    /**
     * Built together with httpClient in getRetrofit and reused until that method's rebuild
     * condition holds.
     */
    private Retrofit retrofit = null;
    /**
     * Public, so code outside this class can reach the same client. It stays null until
     * getRetrofit first runs.
     */
    public OkHttpClient httpClient = null;
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Holds the body built by the most recent encryptRequestBody or encryptRequestBodyRaw call.
     * Each call overwrites it and then returns it, and it is set to null when building fails.
     */
    private RequestBody requestBody = null;
    /**
     * Set by showUpdateDialog, showAffirmDialog and showAffirmTimeDialog. downloadApk,
     * scanDownloadedApk, the handler and the install methods read it afterwards, so it is null
     * until one of those dialogs has been shown.
     */
    protected Context context;
    /**
     * Holds the random key of the most recent key agreement. The reply callbacks read this field
     * when the reply arrives, not the value it had when the request was sent, so they use it both
     * to decrypt respData and to build the credential.
     */
    private String secretKey = "";
    /**
     * Set to true before a forced new key agreement and to false by requestSecretKey's observer.
     * Within this class it is only read in debug logs.
     */
    public boolean needLogin = true;
    /**
     * When this is non-null, a successful requestSecretKey calls its onSuccess instead of opening
     * HomeActivity.
     */
    public ResultCallback callback;
    //下载相关变量
    protected ScheduledExecutorService progressExecutor, statusExecutor;
    protected DownloadProgressDialog progressDialog;
    protected DownLoadReceiver downloadReceiver;
    protected DownloadManager downloadManager;
    /**
     * The id returned by DownloadManager.enqueue. The progress executor polls the download with
     * this id every two seconds.
     */
    protected long downloadId;
    /**
     * updateDownloadProgress writes the bytes downloaded so far into currentStatus as a string. On
     * every other tick the status executor copies it into lastStatus, and on the tick after that
     * it compares the two to detect a stall.
     */
    protected String lastStatus, currentStatus = "0";
    /**
     * Switches the 60-second status task between taking a snapshot (when true) and comparing
     * against it (when false).
     */
    protected boolean firstTick = true;
    /**
     * downloadedApkPath names a newer APK that scanDownloadedApk found already on disk, and it is
     * empty when none was found. verUrl is the download address taken from a 2999 reply, and the
     * handler treats an empty value as having no address.
     */
    public String downloadedApkPath = "", verUrl = "";
    /**
     * Stops handleResponseWithLog from opening a second update dialog while one is active. The
     * install methods and the stall handler clear it, and handleResponse only reads it.
     */
    private boolean verDialogShown = false;
    /**
     * Used both for the update prompt in showUpdateDialog and for the other-device prompt in
     * showAffirmDialog. The handler dismisses it and sets it to null before it acts on a choice.
     */
    protected ResultDialog affirmDialog;
    /**
     * Set to 1070 only by showAffirmDialog and showAffirmTimeDialog. For messages 1004 and 1005
     * the handler uses it to choose between the account actions and the APK download.
     */
    protected long dialogType;
    protected ResultDialog affirmTimeDialog;
    /**
     * Initialised from getSystemTrustManager when the instance is created, and null if that lookup
     * fails.
     */
    final X509TrustManager trustManager=getSystemTrustManager();
    protected String certificate = "-----BEGIN CERTIFICATE-----\n" +
            "MIIGuzCCBaOgAwIBAgIQDM2L9Ohpr5zedz6c+5rfojANBgkqhkiG9w0BAQsFADBN\n" +
            "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMScwJQYDVQQDEx5E\n" +
            "aWdpQ2VydCBTSEEyIFNlY3VyZSBTZXJ2ZXIgQ0EwHhcNMTkwOTIwMDAwMDAwWhcN\n" +
            "MjEwOTIzMTIwMDAwWjCBhDELMAkGA1UEBhMCQ04xEjAQBgNVBAgMCeWbm+W3neec\n" +
            "gTESMBAGA1UEBwwJ5oiQ6YO95biCMSowKAYDVQQKDCHlm5vlt53nnIHlhpzmnZHk\n" +
            "v6HnlKjnpL7ogZTlkIjnpL4xCzAJBgNVBAsTAklUMRQwEgYDVQQDDAsqLnNjcmN1\n" +
            "LmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALApBZV5eGLHML00\n" +
            "wgv8sZ+qx55g3ZSGNylAUAxaYRBvDDvoMs5yTVpCKkuiIPfKHdLS+7SFhZFLr31v\n" +
            "uN+HJ7JZ85+iak0k8/FhaSZWwlSWwm5AA1lJK+3f0gUH2Ayai0cx7FCOuVf63RCR\n" +
            "KlXf7rhuptYvBFsJ6a7htpyz41/gxmUU34JAenvBIn6ccRuQKQL4ITXsb2rYfFNF\n" +
            "aia4cep2OAWSNnmyipJHCvlAcZiOrYjuXPb2BxXZ+vPjhZsYWIwB8J6ANT6oU0nX\n" +
            "Ud5eSMG4KuiAnz1hjYHwWSpGYRPHMpPD7qzHJyWorKz6LvRWXmmEo2cpb1DgSlul\n" +
            "5oLRLtcCAwEAAaOCA10wggNZMB8GA1UdIwQYMBaAFA+AYRyCMWHVLyjnjUY4tCzh\n" +
            "xtniMB0GA1UdDgQWBBSAmbNfmhxQVoYdt5+NbJ0825dqmTAhBgNVHREEGjAYggsq\n" +
            "LnNjcmN1LmNvbYIJc2NyY3UuY29tMA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAU\n" +
            "BggrBgEFBQcDAQYIKwYBBQUHAwIwawYDVR0fBGQwYjAvoC2gK4YpaHR0cDovL2Ny\n" +
            "bDMuZGlnaWNlcnQuY29tL3NzY2Etc2hhMi1nNi5jcmwwL6AtoCuGKWh0dHA6Ly9j\n" +
            "cmw0LmRpZ2ljZXJ0LmNvbS9zc2NhLXNoYTItZzYuY3JsMEwGA1UdIARFMEMwNwYJ\n" +
            "YIZIAYb9bAEBMCowKAYIKwYBBQUHAgEWHGh0dHBzOi8vd3d3LmRpZ2ljZXJ0LmNv\n" +
            "bS9DUFMwCAYGZ4EMAQICMHwGCCsGAQUFBwEBBHAwbjAkBggrBgEFBQcwAYYYaHR0\n" +
            "cDovL29jc3AuZGlnaWNlcnQuY29tMEYGCCsGAQUFBzAChjpodHRwOi8vY2FjZXJ0\n" +
            "cy5kaWdpY2VydC5jb20vRGlnaUNlcnRTSEEyU2VjdXJlU2VydmVyQ0EuY3J0MAwG\n" +
            "A1UdEwEB/wQCMAAwggF8BgorBgEEAdZ5AgQCBIIBbASCAWgBZgB1ALvZ37wfinG1\n" +
            "k5Qjl6qSe0c4V5UKq1LoGpCWZDaOHtGFAAABbUy9qjUAAAQDAEYwRAIgefv1cWtr\n" +
            "d12Wim+FX/LcXchrY05f3pUQn9SRIBR1wpsCIFbcOiVO2DDx8mHji7uCLFEqd3UV\n" +
            "cIPcOWr4UUwpXBETAHYAh3W/51l8+IxDmV+9827/Vo1HVjb/SrVgwbTq/16ggw8A\n" +
            "AAFtTL2qpgAABAMARzBFAiEAxmrWYUgdwP5uJHTdsu2Ky5SH+T5RMml9eIq3W4XN\n" +
            "mzcCIFzebmhnTqJHCFhPo2H49IwakO5nS/p9tl1u22eoyX1AAHUARJRlLrDuzq/E\n" +
            "QAfYqP4owNrmgr7YyzG1P9MzlrW2gagAAAFtTL2p7AAABAMARjBEAiAtn4Y8gaNY\n" +
            "W9hM1SHBd0QdJwEfgoeMKqaELIFSJb7/1AIgBj4L8qoV9RD82ex4WQg77fg4L4Bn\n" +
            "y51+wEYHUIGyRI0wDQYJKoZIhvcNAQELBQADggEBAIt9PljrbdUhk0k9qHgHy/ul\n" +
            "mJ/smN3h7MykmXAeLdNFmVu/Q0bEaYEEXPbwGPDQbaTYf9u/TivH9AKF1zkcSCjP\n" +
            "x5sZff9Rt+4ehdMeQbkGumOsPtUPQDUbUHrNkgCh5eI5NOBW+peBzmNzJ9gVrZLX\n" +
            "sWaiyLZDv4n+FGF9B8jVXFOvZnQqinyePR0XuxAnHz7sD5/aUk6xyxJzFCv7MgCH\n" +
            "m8L9a5eSLWH3UDEweym8kNstg2e/gMJqjf8JWhYZdbSnOoh2lCmBiyzcWX9Muf6e\n" +
            "0dqb/btndHctSbgfcW9NQWgWnzHk5wzmWBTjNJErv4RE0LOMxGt43YcKe3AOjfc=\n" +
            "-----END CERTIFICATE-----\n";

    /**
     * requestSecretKey calls onSuccess after it has stored the new credential.
     */
    public interface ResultCallback {
        void onSuccess();
        void onMessage(String any);
    }

    /**
     * Double-checked locking means the class lock is taken only while no instance exists yet.
     * Later calls return the cached object without synchronising.
     */
    public static RetrofitManager getInstance() {
        if (RetrofitManager.instance == null) {
            synchronized (RetrofitManager.class) {
                if (RetrofitManager.instance == null) {
                    RetrofitManager.instance = new RetrofitManager();
                }
            }
        }
        return RetrofitManager.instance;
    }

    /**
     * Returns the cached Retrofit unless one of the pair is missing or the ymUrl test below
     * matches. When a rebuild happens, httpClient and retrofit are both replaced.
     */
    public Retrofit getRetrofit() {
        // indexOf returns 1 only when ymUrl starts at the second character of serverUrl.
        // Otherwise, once both objects exist, the same pair is reused on every call.
        if (this.httpClient == null || this.retrofit == null || this.serverUrl.indexOf(this.ymUrl) == 1) {
            // OkHttp runs application interceptors in the order they are added, so
            // HeaderInterceptor changes the request before LoggingInterceptor sees it.
            this.httpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new LoggingInterceptor())
                    .connectTimeout(this.connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(this.writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(this.readTimeout, TimeUnit.SECONDS).build();
            // Retrofit's baseUrl throws IllegalArgumentException for a null or malformed URL, and
            // also for a URL whose path does not end in '/', so the configured server URL must
            // satisfy both rules.
            this.retrofit = new Retrofit.Builder()
                    .baseUrl(this.serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())//添加Gson转换器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加Rxjava2调用适配器
                    .client(this.httpClient)
                    .build();
        }
        return this.retrofit;
    }
    /**
     * Returns the platform's default X509 trust manager, or null if the factory cannot be created
     * or its first manager is not an X509TrustManager. Every exception, including a failed cast,
     * is swallowed.
     */
    private static X509TrustManager getSystemTrustManager() {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the system's default CA store.
            factory.init((KeyStore)null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if(trustManagers.length > 0) {
                trustManager =  (X509TrustManager)trustManagers[0];
            }
        } catch (Exception e){
        }
        return  trustManager;
    }
    /**
     * Asks Retrofit for a MerchantApi proxy on every call, so a rebuild in getRetrofit takes
     * effect the next time this method runs.
     */
    public MerchantApi getApiService() {
        return getRetrofit().create(MerchantApi.class);
    }

    /**
     * 构建公共参数加密字段
     *
     * @param context
     */
    public static JSONObject buildCommonParams(Context context, String txnTyp, String chlNo, String txnCode) {
        // getCurrentTime is parsed elsewhere in this class as yyyyMMddHHmmss, which is 14
        // characters. nonceStr below therefore becomes those 14 digits plus 18 random characters,
        // 32 in total. A shorter time string would throw StringIndexOutOfBoundsException, and this
        // method does not catch that.
        String txnTm = DateUtils.getCurrentTime();
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("txnTm", txnTm);  //交易时间
            // For 504.504002 the txnCode is fixed at "001". The other five listed types copy the
            // txnCode argument, and any type not listed here leaves txnCode out of the header.
            // This class itself only passes 504.504001 and 504.504006.
            if (txnTyp.equals("504.504006")) {
                paramsObject.put("txnCode", txnCode);
            } else if (txnTyp.equals("504.504005")) {
                paramsObject.put("txnCode", txnCode);
            } else if (txnTyp.equals("504.504004")) {
                paramsObject.put("txnCode", txnCode);
            } else if (txnTyp.equals("504.504002")) {
                paramsObject.put("txnCode", "001");
            } else if (txnTyp.equals("504.504003")) {
                paramsObject.put("txnCode", txnCode);
            } else if (txnTyp.equals("504.504001")) {
                paramsObject.put("txnCode", txnCode);
            }
            paramsObject.put("chlNo", chlNo);  //渠道号
            // As a side effect, this updates the global phoneNumber from the stored "UserID" on
            // every call.
            GlobalParams.phoneNumber = SharedPrefs.getString(context.getApplicationContext(), "UserID");
            paramsObject.put("userId", GlobalParams.phoneNumber);
            paramsObject.put("osType", "02");     //操作系统标识
            paramsObject.put("osVersion", DeviceInfo.getOsVersion());  //操作系统版本
            paramsObject.put("dvBrand", DeviceInfo.getBrand());    //设备品牌
            paramsObject.put("dvImei", DeviceIdUtil.getDeviceId(context));  //设备IMEI
            paramsObject.put("dvMac", DeviceInfo.getMacAddress(context));    //设备MAC
            paramsObject.put("dvIsNfc", DeviceInfo.isNfcSupported(context));  //是否支持NFC
            paramsObject.put("dvImsi", DeviceInfo.getImsi(context));  //IMSI
            paramsObject.put("appVersion", DeviceInfo.getAppVersion(context));  //APP版本
            paramsObject.put("appChlNo", "04");    //渠道号
            // A fixed placeholder that is part of the map passed to SignatureUtil.sign. The
            // callers read the computed value back from that map under the same key and overwrite
            // this entry with it.
            paramsObject.put("signAture", "Bxw7Zc+GHf3zcyThiuHwzhhrnm7t+IaVP5WNFMwIDAQAB");  //默认签名值
            paramsObject.put("nonceStr", txnTm.substring(0, 14) + MerchantUtils.randomString(18));//交易流水号
            return paramsObject;
        } catch (JSONException e) {
        }
        // null is returned only when a JSONObject.put throws JSONException.
        return null;
    }

    /**
     * 秘钥协商
     */
    public void requestSecretKey(Context context) {
        try {
            // Key agreement uses type 504.504001, and "001" is passed as chlNo and "504" as
            // txnCode, so the header's txnCode becomes "504".
            JSONObject paramsObject = buildCommonParams(context, "504.504001", "001", "504");
            SecretKeyRequestBean keyRequestBean = new SecretKeyRequestBean();
            // A new key is generated on every call and replaces the field that the reply callback
            // reads when the reply arrives.
            this.secretKey = MerchantUtils.randomString(16);
            keyRequestBean.setTxnBody(SignatureUtil.encrypt(secretKey, rsaPublicKey, "UTF-8"));  //加密
            //生成签名参数
            Map<String, Object> signParamMap = DateUtils.toMap(keyRequestBean);
            signParamMap.putAll(DateUtils.toMap(paramsObject));
            // The private key text is Base64-decoded and parsed as PKCS#8. Parse errors surface as
            // checked exceptions from the signature library.
            PrivateKey privateKey = KeyFactoryHelper.generatePrivateKey(new PKCS8EncodedKeySpec(SignatureHelper.base64Decode(RsaKeys.getPrivateKey().getBytes())));
            // These are static settings of the signature library, so every signer in the process
            // is affected. They are set again before each sign call so that the SHA256withRSA type
            // holds here.
            SignConstants.defaultSignType = IfspSdkSignAtureTypeEnums.SHA256withRSA;
            SignConstants.enabled = false;
            // The signature is written into signParamMap under "signAture" and read back on the
            // next line.
            SignatureUtil.sign(signParamMap, null, privateKey, "UTF-8");
            String signValue = (String) signParamMap.get("signAture");
            LogUtil2.debug("签名值" + signValue);
            try {
                paramsObject.put("signAture", signValue);  //签名值
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil2.debug("签名值" + signValue);
            // The header is sent as Base64 of its JSON text, with the real signature now in place
            // of the placeholder.
            keyRequestBean.setTxnHeaderInfo(Base64Util.encode(paramsObject.toString()));
            Gson gson = new Gson();
            String str = gson.toJson(keyRequestBean); //转换成json字符串
            LogUtil2.debug("报文" + str);
            RequestBody aaa = RequestBody.create(MediaType.get("application/json; charset=utf-8"), str);
            // With two observeOn calls, the later one decides where the observer runs, so onNext,
            // onError and onComplete run on the main thread, and the request itself is subscribed
            // on a new thread.
            RetrofitManager.getInstance()
                    .getApiService()
                    .post504001(aaa)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                        @Override
                        public void onNext(Object o) {
                            try {
                                String str = new Gson().toJson(o);
                                LogUtil2.debug("秘钥注册返回参数:\n" + str);
                                // The reply is converted to JSON with Gson and then parsed again,
                                // so respCode and the other fields are read by name whatever the
                                // reply's runtime type is. A missing field throws JSONException,
                                // which the catch below handles.
                                JSONObject str1 = new JSONObject(str);
                                String respCode = str1.getString("respCode");
                                String responseBody;
                                // When respCode is anything other than "0000", no credential is
                                // stored, and onSuccess and the home-screen launch below are
                                // skipped.
                                if (!"0000".equals(respCode)) {
                                    return;
                                }
                                if ("0000".equals(respCode)) {
                                    responseBody = str1.getString("respData");
                                    // respData is AES-decrypted with the same key this instance
                                    // generated and sent.
                                    responseBody = AesCrypto.decrypt(responseBody, secretKey, "UTF-8");
                                    // The credential is the middle eight characters of the
                                    // 16-character key followed by the decrypted reply. For
                                    // example, a key of ABCDEFGHIJKLMNOP gives substring(4, 12),
                                    // which is EFGHIJKL.
                                    MainApplication.getInstance2().setCredentials(secretKey.substring(4, secretKey.length() - 4) + responseBody, str1.getString("respTokenId"));
                                    LogUtil2.debug("秘钥：***\n" + needLogin);
                                }
                                LogUtil2.debug("调用接口");
                                // When a callback is registered, the caller decides what happens
                                // next and no screen is launched. needLogin is cleared only on
                                // this path.
                                if (callback != null) {//回调方法
                                    callback.onSuccess();
                                    needLogin = false;
                                } else {
                                    LogUtil2.debug("----进入首页-----------------------------");
                                    // The activity is started from the application context, which
                                    // needs FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
                                    Intent intent = new Intent(MainApplication.getInstance2(), HomeActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MainApplication.getInstance2().startActivity(intent);
                                }
                            } catch (Exception e) {//捕捉异常
                                // Any failure while parsing, decrypting or storing is only
                                // printed, so neither callback.onSuccess nor the home screen is
                                // reached.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil2.debug("onError=" + e.getMessage());
                            // needLogin is cleared even on failure. DeviceInfo.handleError then
                            // decides how the error is reported.
                            needLogin = false;
                            DeviceInfo.handleError(e);
                        }

                        @Override
                        public void onComplete() {
                            LogUtil2.debug("onComplete");
                            needLogin = false;
                        }
                    });
        } catch (IfspSdkException e) {
            // The exception is only printed, so no request is sent and no observer runs.
            e.printStackTrace();
        }
    }

    /**
     * 秘钥协商，成功后回调 disposableObserver
     */
    public void requestSecretKeyWithCallback(Context context, io.reactivex.observers.DisposableObserver disposableObserver) {
        // Sends the same key-agreement request as requestSecretKey, but reports the outcome to the
        // caller's observer by calling its onComplete or onError directly. Its onNext is not
        // called. If building the request throws IfspSdkException, that exception is only printed
        // and the caller's observer receives no call.
        try {
            JSONObject paramsObject = buildCommonParams(context, "504.504001", "001", "504");
            SecretKeyRequestBean keyRequestBean = new SecretKeyRequestBean();
            this.secretKey = MerchantUtils.randomString(16);
            keyRequestBean.setTxnBody(SignatureUtil.encrypt(secretKey, rsaPublicKey, "UTF-8"));  //加密
            //生成签名参数
            Map<String, Object> signParamMap = DateUtils.toMap(keyRequestBean);
            signParamMap.putAll(DateUtils.toMap(paramsObject));
            PrivateKey privateKey = KeyFactoryHelper.generatePrivateKey(new PKCS8EncodedKeySpec(SignatureHelper.base64Decode(RsaKeys.getPrivateKey().getBytes())));
            SignConstants.defaultSignType = IfspSdkSignAtureTypeEnums.SHA256withRSA;
            SignConstants.enabled = false;
            SignatureUtil.sign(signParamMap, null, privateKey, "UTF-8");
            String signValue = (String) signParamMap.get("signAture");
            LogUtil2.debug("签名值" + signValue);
            try {
                paramsObject.put("signAture", signValue);  //签名值
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil2.debug("签名值" + signValue);
            keyRequestBean.setTxnHeaderInfo(Base64Util.encode(paramsObject.toString()));
            Gson gson = new Gson();
            String str = gson.toJson(keyRequestBean);
            LogUtil2.debug("报文" + str);
            RequestBody aaa = RequestBody.create(MediaType.get("application/json; charset=utf-8"), str);
            RetrofitManager.getInstance()
                    .getApiService()
                    .post504001(aaa)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                        @Override
                        public void onNext(Object o) {
                            try {
                                String str = new Gson().toJson(o);
                                LogUtil2.debug("秘钥注册返回参数disposableObserver:\n" + str);
                                String responseBody;
                                JSONObject str1 = new JSONObject(str);
                                String respCode = str1.getString("respCode");
                                // Only a "0000" reply completes the caller's observer. Any other
                                // code shows a toast and passes an error to the caller's
                                // observer.
                                if ("0000".equals(respCode)) {
                                    responseBody = str1.getString("respData");
                                    responseBody = AesCrypto.decrypt(responseBody, secretKey, "UTF-8");//解密动态秘钥
                                    MainApplication.getInstance2().setCredentials(secretKey.substring(4, secretKey.length() - 4) + responseBody, str1.getString("respTokenId"));
                                    // After a successful agreement, customerNo is given the value
                                    // of the session key that setCredentials has just stored.
                                    GlobalParams.customerNo = MainApplication.getInstance2().getSessionKey();
                                    LogUtil2.debug("秘钥：***\n" + needLogin);
                                    // onComplete runs only after the credential has been stored,
                                    // so the caller can start encrypted requests from it.
                                    disposableObserver.onComplete();
                                } else {//注册失败
                                    String respCode0 = str1.getString("respMsg");
                                    Toast.makeText(MainApplication.getInstance2(), respCode0 + ",密钥注册失败，请检测手机时间是否正确，然后关闭重新进入！", Toast.LENGTH_LONG).show();
                                    // The server's respMsg becomes the error message that the
                                    // caller receives.
                                    disposableObserver.onError(new Exception(respCode0));
                                }
                                LogUtil2.debug("调用接口");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parsing or decryption failure reaches the caller as onError,
                                // rather than being swallowed as it is in requestSecretKey.
                                disposableObserver.onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil2.debug("onError=" + e.getMessage());
                            DeviceInfo.handleError(e);
                            // Transport errors are logged, passed to DeviceInfo.handleError and
                            // then forwarded to the caller.
                            disposableObserver.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            // The inner stream completing is only logged. The caller's observer
                            // has already been finished in onNext.
                            LogUtil2.debug("onComplete");
                        }
                    });
        } catch (IfspSdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 业务请求交易加密
     *
     * @return RequesetBody
     * <p>
     * 公共参数赋值（报文头）
     */
    public RequestBody encryptRequestBody(Context context, Object object, String txnCode, String userId) {
        // Builds the encrypted envelope for a business request. The plaintext is Gson JSON of the
        // object, AES-encrypted with the current session key. The header is built with type
        // 504.504006, with the userId argument in chlNo and txnCode in txnCode. Any exception,
        // including a missing session key or an object that serialises to a JSON array, makes the
        // method return null.
        try {
            JSONObject paramsObject = buildCommonParams(context, "504.504006", userId, txnCode);
            SecretKeyRequestBean keyRequestBean = new SecretKeyRequestBean();
            Gson gson = new Gson();
            //生成json字符串
            String str = gson.toJson(object);
            // The session key comes from the last successful key agreement, so this step depends
            // on requestSecretKey having completed first.
            keyRequestBean.setTxnBody(AesCrypto.encrypt(str, MainApplication.getInstance2().getSessionKey(), "UTF-8"));  //加密
            LogUtil2.debug("商户请求报文体txnCode-》" + txnCode + "-->" + str);
            //生成签名参数
            Map signParamMap = DateUtils.toMap(keyRequestBean);
            // The signature covers the encrypted txnBody together with every header field.
            signParamMap.putAll(DateUtils.toMap(paramsObject));
            PrivateKey privateKey = KeyFactoryHelper.generatePrivateKey(new PKCS8EncodedKeySpec(SignatureHelper.base64Decode(RsaKeys.getPrivateKey().getBytes())));
            SignConstants.defaultSignType = IfspSdkSignAtureTypeEnums.SHA256withRSA;
            SignConstants.enabled = false;
            SignatureUtil.sign(signParamMap, null, privateKey, "UTF-8");
            String pubKey = RsaKeys.getPublicKey();
            //公钥验签
            PublicKey publicKey = KeyFactoryHelper.generatePublicKey(new X509EncodedKeySpec(SignatureHelper.base64Decode(pubKey.getBytes())));
            // The signature is checked against RsaKeys' public key, but the result is only logged
            // and does not stop the request.
            boolean result = SignatureUtil.verify(signParamMap, publicKey, "UTF-8");
            LogUtil2.debug("验签结果" + result);
            // The signature is read from the map that SignatureUtil.sign filled in and then copied
            // into the header below.
            String signValue = (String) signParamMap.get("signAture");
            try {
                paramsObject.put("signAture", signValue);  //签名值
            } catch (JSONException e) {
                e.printStackTrace();
            }
            keyRequestBean.setTxnHeaderInfo(Base64Util.encode(paramsObject.toString()));
            // The plaintext is parsed again to find the _BRIREVIA_PUB_MSG_REQ field. A Gson result
            // that is not a JSON object throws here and leads to the null return.
            JSONObject jsnobject = new JSONObject(str);
            // The _BRIREVIA_PUB_MSG_REQ field from the plain body is also sent separately,
            // Base64-encoded, outside the encrypted txnBody.
            if (jsnobject.has("_BRIREVIA_PUB_MSG_REQ")) {
                // Joining with the empty string turns a nested JSON object into its JSON text
                // before it is Base64-encoded.
                String _BRIREVIA_PUB_MSG_REQ = "" + jsnobject.get("_BRIREVIA_PUB_MSG_REQ");
                _BRIREVIA_PUB_MSG_REQ = Base64Util.encode(_BRIREVIA_PUB_MSG_REQ);
                keyRequestBean.set_BRIREVIA_PUB_MSG_REQ(_BRIREVIA_PUB_MSG_REQ);
                Base64Util.logEncoded(_BRIREVIA_PUB_MSG_REQ);
            }

            // The outer envelope, holding txnBody, txnHeaderInfo and the optional public block, is
            // serialised with Gson.
            String mys = gson.toJson(keyRequestBean);

            requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), mys);
        } catch (Exception e) {//捕捉异常
            // A failure anywhere above leaves requestBody null, so callers have to check the
            // return value.
            LogUtil2.debug("加密异常");
            e.printStackTrace();
            requestBody = null;
        }
        // Returns the requestBody field. After an exception, this is null.
        return requestBody;
    }
    /**
     * 业务请求交易加密，请求体使用 fastjson 序列化
     * <p>
     * 公共参数赋值（报文头）
     */
    public RequestBody encryptRequestBodyRaw(Context context, Object object, String txnCode, String userId) {
        // Same envelope as encryptRequestBody, except that the plaintext comes from fastjson.
        // fastjson serialises through getters while Gson reads fields, so the same object can
        // produce different plaintext, and the header also carries more debug logging here.
        try {
            JSONObject paramsObject = buildCommonParams(context, "504.504006", userId, txnCode);
            SecretKeyRequestBean keyRequestBean = new SecretKeyRequestBean();
            Gson gson = new Gson();
            //生成json字符串fastjson转换返回
            String strFaststjson = com.alibaba.fastjson.JSONObject.toJSONString(object);
            // The fastjson text is both the encrypted plaintext and the source that the
            // _BRIREVIA_PUB_MSG_REQ lookup below reads.
            String str = strFaststjson;
            // If no key agreement has completed, getSessionKey has nothing to supply, and any
            // resulting exception takes the catch path and returns null.
            keyRequestBean.setTxnBody(AesCrypto.encrypt(str, MainApplication.getInstance2().getSessionKey(), "UTF-8"));  //加密
            LogUtil2.debug("商户请求报文体去符号转换txnCode-》" + txnCode + "-->" + str);
            //生成签名参数
            Map signParamMap = DateUtils.toMap(keyRequestBean);
            signParamMap.putAll(DateUtils.toMap(paramsObject));
            PrivateKey privateKey = KeyFactoryHelper.generatePrivateKey(new PKCS8EncodedKeySpec(SignatureHelper.base64Decode(RsaKeys.getPrivateKey().getBytes())));
            SignConstants.defaultSignType = IfspSdkSignAtureTypeEnums.SHA256withRSA;
            SignConstants.enabled = false;
            SignatureUtil.sign(signParamMap, null, privateKey, "UTF-8");
            LogUtil2.debug("签名类型" + SignConstants.defaultSignType);
            LogUtil2.debug("签名参数" + SignConstants.enabled);
            String signValue = (String) signParamMap.get("signAture");
            LogUtil2.debug("签名值" + signValue);
            String pubKey = RsaKeys.getPublicKey();
            //公钥验签
            PublicKey publicKey = KeyFactoryHelper.generatePublicKey(new X509EncodedKeySpec(SignatureHelper.base64Decode(pubKey.getBytes())));
            // As in encryptRequestBody, the verification result is only logged.
            boolean result = SignatureUtil.verify(signParamMap, publicKey, "UTF-8");
            LogUtil2.debug("验签结果" + result);
            try {
                paramsObject.put("signAture", signValue);  //签名值
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil2.debug("签名值" + signValue);
            keyRequestBean.setTxnHeaderInfo(Base64Util.encode(paramsObject.toString()));
            // fastjson writes a plain object as a JSON object, so this parse succeeds for bean
            // inputs. Collections produce arrays and end up in the catch.
            JSONObject jsnobject = new JSONObject(str);
            if (jsnobject.has("_BRIREVIA_PUB_MSG_REQ")) {
                String _BRIREVIA_PUB_MSG_REQ = "" + jsnobject.get("_BRIREVIA_PUB_MSG_REQ");
                _BRIREVIA_PUB_MSG_REQ = Base64Util.encode(_BRIREVIA_PUB_MSG_REQ);
                keyRequestBean.set_BRIREVIA_PUB_MSG_REQ(_BRIREVIA_PUB_MSG_REQ);
                Base64Util.logEncoded(_BRIREVIA_PUB_MSG_REQ);
            }

            String mys = gson.toJson(keyRequestBean);
            LogUtil2.debug("报文" + mys);
            requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), mys);
        } catch (Exception e) {//捕捉异常
            LogUtil2.debug("加密异常");
            // requestBody is cleared before the stack trace is printed, so the method returns
            // null.
            requestBody = null;
            e.printStackTrace();
        }
        return requestBody;
    }
    /**
     * 判断当前response 的返回码，进行业务处理
     *
     * @return
     */
    public String handleResponse(Context context, Object t) {
        // Returns the decrypted body for respCode 0000 and the literal "verUrl" for the first
        // branch of 2999. Every other code returns "". If decrypt returns null, so does this
        // method. A reply without respCode throws JSONException, which is caught, and "" is
        // returned.
        String result = "";
        try {
            JSONObject object;
            Gson gson = new Gson();
            String str = gson.toJson(t);
            // The reply is converted to JSON text with Gson and parsed again, so its fields can be
            // read whatever its runtime type is.
            object = new JSONObject(str);
            String respCode = object.getString("respCode");
            // On "0000", the decrypted body is returned, and any _BRIREVIA_PUB_MSG_RESP block in it
            // updates the global AppConfig fields as a side effect.
            if (respCode.equals("0000")) {
                String respData = object.getString("respData");
                // The reply is decrypted with the session key that was used to encrypt the
                // request.
                result = SharedPrefs.decrypt(respData, MainApplication.getInstance2().getSessionKey());
                // The public block is looked for only in a non-empty decrypted body. A body that
                // is not a JSON object throws here, and the caught exception leaves result as the
                // decrypted text.
                if (result != null && !"".equals(result)) {
                    JSONObject jsnobject = new JSONObject(result);
                    if (jsnobject.has("_BRIREVIA_PUB_MSG_RESP")) {
                        String _BRIREVIA_PUB_MSG_RESP = "" + jsnobject.get("_BRIREVIA_PUB_MSG_RESP");
                        PublicMsgRespBean _BRIREVIA_PUB = gson.fromJson(_BRIREVIA_PUB_MSG_RESP, PublicMsgRespBean.class);
                        // Each reply that carries the block overwrites these five global fields,
                        // mapping each getter to the field written beside it.
                        AppConfig.merchantId = _BRIREVIA_PUB.getBIZ_FOLN_NO();
                        AppConfig.terminalId =  _BRIREVIA_PUB.getSYS_FOLN_NO();
                        AppConfig.currencyCode =  _BRIREVIA_PUB.getSERV_PTY_PROD_CD();
                        AppConfig.accessToken =  _BRIREVIA_PUB.getSERV_CD();
                        AppConfig.bankCode =  _BRIREVIA_PUB.getREQE_PTY_PROD_CD();
                    }
                }
            } else if (respCode.equals("7002")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("7003")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1053")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1055")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1070")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1071")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1018")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1021")) {
                // The dialog's wording uses the device's current time, not a time from the server.
                result = "";
                showAffirmDialog(context, "您的账号于" + DateUtils.formatDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss", "yyyy年MM月dd日HH时mm分ss秒") + ",在另一设备登录;如非本人操作,您的密码可能已经泄露");
            } else if (respCode.equals("1006")) {
                Toast.makeText(context.getApplicationContext(), "网络请求异常，请重新操作", Toast.LENGTH_SHORT).show();

                // After this toast the credentials and stored tokens are removed and a new key
                // agreement starts. If no callback is set, a successful agreement opens
                // HomeActivity.
                MainApplication.getInstance2().setCredentials(null, "");
                SharedPrefs.remove(context, "AesToken");
                SharedPrefs.remove(context, "reqTokenId");
                // Set before requestSecretKey so that the flag reads true until its observer
                // clears it.
                needLogin = true;
                //加载秘钥
                requestSecretKey(context);

            } else if (respCode.equals("2999") && !verDialogShown) {
                // This branch runs only while no update dialog is active. When verDialogShown is
                // true, a 2999 falls through to the final else and only shows respMsg as a toast.
                verUrl = object.getString("verUrl");
                // Callers have to compare the result with "verUrl" and start the update flow
                // themselves. The download address is kept in the verUrl field.
                return "verUrl";
            } else {
                // Any code not listed above is shown to the user as the server's respMsg, and the
                // method returns "".
                Toast.makeText(context.getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result is still "" unless the 0000 branch replaced it.
        return result;
    }

    /**
     * 判断当前response 的返回码，进行业务处理
     *
     * @return
     */
    public String handleResponseWithLog(Context context, Object t) {
        // Handles respCode like handleResponse, with three differences: it logs the decrypted
        // body, uses showAffirmTimeDialog for 1021, and opens the update dialog for 2999 itself
        // instead of returning "verUrl". The return value is the decrypted body for 0000 and ""
        // otherwise.
        String result = "";
        try {
            JSONObject object;
            Gson gson = new Gson();
            String str = gson.toJson(t);
            object = new JSONObject(str);
            String respCode = object.getString("respCode");
            if (respCode.equals("0000")) {
                String respData = object.getString("respData");
                result = SharedPrefs.decrypt(respData, MainApplication.getInstance2().getSessionKey());
                // The decrypted plaintext goes to the debug log.
                LogUtil2.debug("报文 解密："+result);
                if (result != null && !"".equals(result)) {
                    JSONObject jsnobject = new JSONObject(result);
                    if (jsnobject.has("_BRIREVIA_PUB_MSG_RESP")) {
                        String _BRIREVIA_PUB_MSG_RESP = "" + jsnobject.get("_BRIREVIA_PUB_MSG_RESP");
                        PublicMsgRespBean _BRIREVIA_PUB = gson.fromJson(_BRIREVIA_PUB_MSG_RESP, PublicMsgRespBean.class);
                        AppConfig.merchantId = _BRIREVIA_PUB.getBIZ_FOLN_NO();
                        AppConfig.terminalId =  _BRIREVIA_PUB.getSYS_FOLN_NO();
                        AppConfig.currencyCode =  _BRIREVIA_PUB.getSERV_PTY_PROD_CD();
                        AppConfig.accessToken =  _BRIREVIA_PUB.getSERV_CD();
                        AppConfig.bankCode =  _BRIREVIA_PUB.getREQE_PTY_PROD_CD();
                    }
                }
            } else if (respCode.equals("7002")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("7003")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1053")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1055")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1070")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1071")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1018")) {
                MainApplication.getInstance2().setCredentials(null, "");
                handleSessionError(context, respCode);
            } else if (respCode.equals("1021")) {
                LogUtil2.debug("---交易列表线程请求在另一设备登录");
                result = "";
                // A separate dialog field is used here, so this prompt and showAffirmDialog's
                // prompt each stop only their own duplicates.
                showAffirmTimeDialog(context, "您的账号于" + DateUtils.formatDate(DateUtils.getCurrentTime(), "yyyyMMddHHmmss", "yyyy年MM月dd日HH时mm分ss秒") + ",在另一设备登录或被强制下线;如非本人操作,您的密码可能已经泄露");
            } else if (respCode.equals("1006")) {
                Toast.makeText(context.getApplicationContext(), "网络请求异常，请重新操作", Toast.LENGTH_SHORT).show();

                MainApplication.getInstance2().setCredentials(null, "");
                SharedPrefs.remove(context, "AesToken");
                SharedPrefs.remove(context, "reqTokenId");
                needLogin = true;
                //加载秘钥
                requestSecretKey(context);

            } else if (respCode.equals("2999") && !verDialogShown) {
                // Set before the dialog opens, so further 2999 replies fall through to the toast
                // until the stall handler or an install method clears the flag.
                verDialogShown = true;
                verUrl = object.getString("verUrl");
                // This stores context and the DownloadManager, which downloadApk needs later.
                this.showUpdateDialog(context, object.getString("respMsg")); //版本号不一致升级
            } else {
                // As in handleResponse, a 2999 that arrives while an update dialog is active ends
                // here as a toast.
                Toast.makeText(context.getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Chooses what to do from the activity in front. On any other screen it opens a login screen
     * and wipes the local session. On MainActivity it wipes the session and starts a new key
     * agreement. On LoginActivity or GestureLoginActivity it only logs.
     */
    protected void handleSessionError(Context context, String respCode) {
        // getTopActivityName is called once for each comparison here and again in the else-if, so
        // the screen may change between the checks.
        if (!DeviceInfo.getTopActivityName(context).equals("com.brirevia.ebap.mer.ui.activity.login.LoginActivity") &&
                !DeviceInfo.getTopActivityName(context).equals("com.brirevia.ebap.mer.ui.activity.login.GestureLoginActivity")
                && !DeviceInfo.getTopActivityName(context).equals("com.brirevia.ebap.mer.MainActivity")) {
            LogUtil2.debug("=>sessionToken 为空");
            // The variable holds the stored account number, which is needed to build the
            // gesture-flag key before SharedPrefs.clear below wipes it.
            String gesturePassword = SharedPrefs.getString(context, "account_number");
            // The key is the account number followed by "login_gesture". For account A1 it is
            // "A1login_gesture", and the flag defaults to false.
            boolean GestureLogin = SharedPrefs.getBoolean(context, SharedPrefs.getString(context, "account_number") + "login_gesture", false);
            Intent intent = new Intent();
            // The gesture screen is chosen only when an account number is stored and its gesture
            // flag is true. Otherwise the password login screen opens.
            if (gesturePassword == null || "".equals(gesturePassword) || !GestureLogin) {
                intent.setClass(context.getApplicationContext(), LoginActivity.class);
            } else {
                intent.setClass(context.getApplicationContext(), GestureLoginActivity.class);
            }
            // Both login screens receive ACTIVITY_ACTION 1041 as an extra.
            intent.putExtra("ACTIVITY_ACTION", 1041);
            context.startActivity(intent);
            //清空本地缓存
            SharedPrefs.remove(context, "AesToken");
            // Removing the token entries one by one before clear() means they are gone even if
            // clear only affects part of the preferences.
            SharedPrefs.remove(context, "reqTokenId");
            SharedPrefs.clear(context);//清除缓存
            AppSession.getInstance().logout();
            // Only 1055 and 7003 show the expired-session toast. The other codes, including the
            // 1021 sent from the handler, switch screens silently.
            if (respCode.equals("1055") || respCode.equals("7003")) {
                Toast.makeText(context.getApplicationContext(), "用户名回话不存或已过期，请重新登录", Toast.LENGTH_SHORT).show();
            }

        } else if (DeviceInfo.getTopActivityName(context).equals("com.brirevia.ebap.mer.MainActivity")) {
            // On MainActivity no login screen is opened. Instead the session is wiped and a new
            // key agreement begins, which opens HomeActivity on success when no callback is set.
            LogUtil2.debug("处于欢迎页面");

            SharedPrefs.remove(context, "AesToken");
            SharedPrefs.remove(context, "reqTokenId");
            SharedPrefs.clear(context);//清除缓存
            AppSession.getInstance().logout();

            //加载秘钥
            needLogin = true;
            // needLogin is set to true just above, before the request, as in the 1006 branch of
            // the response handlers.
            requestSecretKey(context);

        } else {
            // On either login screen nothing is cleared or reopened, which avoids starting a
            // second login screen on top.
            LogUtil2.debug("处于登录页面");
        }
    }

    /**
     * Shows a dialog that cannot be cancelled with the server's message. The dialog is given this
     * class's handler, whose 1004 branch starts the download when dialogType is not 1070. The
     * broadcast is sent as soon as the dialog is shown.
     */
    protected void showUpdateDialog(Context context, String str) {
        this.context = context;
        // Stored here for downloadApk, updateDownloadProgress and DownLoadReceiver, which all use
        // this field.
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.affirmDialog = new ResultDialog(context, handler);
        this.affirmDialog.setMessageText(str);
        //设置 对话框不可取消
        this.affirmDialog.setCancelable(false);
        //显示对话框
        this.affirmDialog.show();

        //发送广播
        Intent intent = new Intent();
        // From Android 8.0 on, implicit broadcasts do not reach most manifest-declared receivers,
        // so the receiver component is set explicitly.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction("com.brirevia.ebap.mer.AppData");
            ComponentName cn = new ComponentName("com.brirevia.ebap.mer", "com.brirevia.ebap.mer.ui.receiver.BluetoothStateReceiver");
            intent.setComponent(cn);

        } else {
            intent.setAction("com.brirevia.ebap.mer.AppData");
        }
        // The broadcast is sent whether or not the user goes on to accept the update.
        context.sendBroadcast(intent);
        LogUtil2.debug("发送广播信号");

    }

    //以下是下载

    public void downloadApk(String str) {
        // Needs context and downloadManager set by showUpdateDialog. If the target directory
        // exists and already holds a newer APK, that file is installed instead of downloading
        // again. Otherwise the URL is queued with DownloadManager and the progress dialog opens.
        LogUtil2.debug("下载路径："+str);
        String addrss = str;
        String url = addrss.trim();
        // All paths below are built from this storage directory plus /download/Goldandsilver/.
        File resultBlack = MerchantUtils.getBlackBoxFile(MainApplication.getInstance2(), null); //得到存储目录
        DownloadManager.Request requestFirst;
        //查看该路径是否存在
        if (DeviceInfo.isFileExists(resultBlack.getAbsolutePath() + "/download/Goldandsilver/")) {
            // The request is built before the scan decides whether it will be queued.
            requestFirst = new DownloadManager.Request(Uri.parse(url));
            // Either network type is allowed, roaming is blocked, and a notification stays visible
            // while the download runs.
            requestFirst.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            requestFirst.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            requestFirst.setTitle(context.getString(R.string.download));
            requestFirst.setDescription(context.getString(R.string.app_download));
            requestFirst.setAllowedOverRoaming(false);
            // The file is always named com.brirevia.ebap.mer.apk in that subdirectory, and
            // DownLoadReceiver later installs from that fixed name.
            requestFirst.setDestinationInExternalFilesDir(MainApplication.getInstance2(), "/download/Goldandsilver/", "com.brirevia.ebap.mer.apk");
            //设置文件类型
            requestFirst.setMimeType("application/vnd.android.package-archive");
            // The scan deletes APKs whose version code is no newer than the installed app and
            // records the path of a newer one in downloadedApkPath.
            scanDownloadedApk(resultBlack.getAbsolutePath() + "/download/Goldandsilver/");
            // An empty path means no newer APK is on disk, so the download is queued.
            if (downloadedApkPath.equals("")) {
                LogUtil2.debug("下载A");
                downloadId = downloadManager.enqueue(requestFirst);
                showDownloadDialog();
            } else {
                LogUtil2.debug("下载B");
                // setCurrentTitle carries the APK path to openApkInstaller, which reads it back
                // through getCurrentTitle.
                AppSession.getInstance().setCurrentTitle(downloadedApkPath);
                // From API 26 the flow goes through installApk, which checks the unknown-sources
                // permission first.
                if (Build.VERSION.SDK_INT >= 26) {
                    installApk();
                } else {
                    openApkInstaller();
                }
            }
        } else {//如果不存在
            File file2 = new File(resultBlack.getAbsolutePath() + "/download/Goldandsilver/");
            // The directory is created when missing, and the scan is skipped here because a new
            // directory has no APKs in it.
            if (!file2.exists()) {
                //创建该目录
                file2.mkdirs();
            }
            LogUtil2.debug("安装路径："+resultBlack.getAbsolutePath() + "/download/Goldandsilver/");
            requestFirst = new DownloadManager.Request(Uri.parse(url));
            requestFirst.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            requestFirst.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            requestFirst.setTitle(context.getString(R.string.download));
            requestFirst.setDescription(context.getString(R.string.app_download));
            requestFirst.setAllowedOverRoaming(false);

            requestFirst.setDestinationInExternalFilesDir(MainApplication.getInstance2(), "/download/Goldandsilver/", "com.brirevia.ebap.mer.apk");
            //设置文件类型
            requestFirst.setMimeType("application/vnd.android.package-archive");
            // The returned id is the one the progress executor will poll.
            downloadId = downloadManager.enqueue(requestFirst);
            showDownloadDialog();
        }
    }

    /**
     * 广播监听下载的各个状态
     */
    public class DownLoadReceiver extends BroadcastReceiver {
        /**
         * Runs for the two actions that the handler's 1004 branch registered. On completion it
         * stops both executors, closes the progress dialog, points AppSession at the fixed APK
         * path and starts installation. A notification click shows a toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //下載完成
                if (!progressExecutor.isShutdown()) {
                    // Stopping the pollers first means the stall check cannot fire after the
                    // download has finished.
                    progressExecutor.shutdown();
                }
                if (!statusExecutor.isShutdown()) {
                    statusExecutor.shutdown();
                }
                // This local id shadows the downloadId field, and the file is installed from the
                // fixed path below.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                //获取下载文件的Uri
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                //关闭滚动条
                progressDialog.dismiss();
                //安装
                File resultBlack = MerchantUtils.getBlackBoxFile(MainApplication.getInstance2(), null); //得到存储目录
                String str = resultBlack.getAbsolutePath() + "/download/Goldandsilver/com.brirevia.ebap.mer.apk";
                // The fixed download path is passed through AppSession to openApkInstaller.
                AppSession.getInstance().setCurrentTitle(str);
                // API 26 and above goes through the unknown-sources check. Older versions open the
                // installer directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    installApk();
                } else {
                    openApkInstaller();
                }
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                //下載點擊
                Toast.makeText(RetrofitManager.this.context.getApplicationContext(), RetrofitManager.this.context.getString(R.string.app_maddle), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the progress dialog and starts two single-thread executors. One updates progress every
     * two seconds from time zero. The other checks for a stall every 60 seconds, also from time
     * zero. Results are sent to the UI through handler message 1.
     */
    private void showDownloadDialog() {
        LogUtil2.debug("下载对话框显示");
        this.progressDialog = new DownloadProgressDialog(context);
        this.progressDialog.setDialogStyle(1);
        this.progressDialog.setMessage(context.getString(R.string.app_maddle));
        this.progressDialog.setProgressValue(0);
        //显示
        this.progressDialog.show();
        // New executors are created for each download, and both fields are overwritten.
        this.progressExecutor = Executors.newSingleThreadScheduledExecutor();
        this.statusExecutor = Executors.newSingleThreadScheduledExecutor();
        // Each tick queries DownloadManager for downloadId and updates currentStatus along with
        // the dialog.
        this.progressExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //轮询更新下载进度
                updateDownloadProgress(downloadId);
            }
        }, 0, 2, TimeUnit.SECONDS);

        //每60秒比较一次下载状态，无变化时通知关闭下载对话框
        this.statusExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Snapshot and compare ticks alternate, 60 seconds apart. For example, the
                // snapshot at 120 s holds "5242880". If the 180 s tick still sees "5242880",
                // message 1 closes the dialog; if the bytes changed, the 240 s tick takes a new
                // snapshot.
                if (firstTick) {
                    firstTick = false;
                    lastStatus = currentStatus;
                } else {
                    String status = currentStatus;
                    // The values are compared as the byte-count strings, so any progress counts as
                    // activity.
                    if (lastStatus.equals(status)) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // firstTick is reset after each compare, so after a stall the next tick
                        // takes a fresh snapshot.
                        firstTick = true;
                    } else {
                        // Progress was made, so the next tick starts a new snapshot-and-compare
                        // window.
                        firstTick = true;
                    }
                }
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this instance, so the
     * first getInstance call has to happen on a thread that has a Looper, such as the main thread.
     * Otherwise the constructor throws RuntimeException.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the stall detector. It closes the progress dialog, stops both
            // pollers and clears verDialogShown so that a later 2999 can prompt again.
            if (msg.what == 1) {
                String str = context.getString(R.string.WiFi_no);
                progressDialog.dismiss();
                if (!progressExecutor.isShutdown()) {
                    progressExecutor.shutdown();
                }
                if (!statusExecutor.isShutdown()) {
                    statusExecutor.shutdown();
                }
                // The queued DownloadManager entry is not cancelled here. Only the dialog and the
                // pollers stop.
                verDialogShown = false;
            } else if (msg.what == 1004) {
                // dialogType 1070 means the other-device prompt is active. In that case 1004 opens
                // the forgot-password screen, and otherwise 1004 starts the APK download.
                if (dialogType == 1070L) {
                    //关闭 dialog
                    if (affirmDialog != null) {
                        affirmDialog.dismiss();
                        affirmDialog = null;
                    }
                    if (affirmTimeDialog != null) {
                        affirmTimeDialog.dismiss();
                        affirmTimeDialog = null;
                    }
                    Intent intent = new Intent();
                    // The stored UserPhone is passed on as the phoneNum extra.
                    intent.putExtra("phoneNum", SharedPrefs.getString(context, "UserPhone"));
                    intent.setClass(context, MineForgetLoginPasswordActivity.class);
                    context.startActivity(intent);
                } else {
                    //执行APK下载或安装
                    if (!DeviceInfo.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Without storage write permission, the flow stops before any dialog is
                        // closed or any receiver is registered, so the prompt stays visible.
                        Toast.makeText(AppSession.getInstance().getCurrentActivity().getApplicationContext(), "没有读取手机存储权限，请到应用程序权限管理开启权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //关闭对话框
                    if (affirmDialog != null) {
                        affirmDialog.dismiss();
                        affirmDialog = null;
                    }
                    if (affirmTimeDialog != null) {
                        affirmTimeDialog.dismiss();
                        affirmTimeDialog = null;
                    }
                    // The receiver is registered on the stored context before the space and URL
                    // checks, so it is registered even when no download starts.
                    downloadReceiver = new DownLoadReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
                    context.registerReceiver(downloadReceiver, intentFilter);
                    //检查可用空间
                    long nUseSize = DeviceInfo.getAvailableSize();
                    // Downloading starts only when the available size reported by DeviceInfo is
                    // above 10240.
                    if (nUseSize > 10240) {
                        //执行APK下载
                        if ("".equals(verUrl)) {
                            Toast.makeText(context.getApplicationContext(), ErrorMessages.getMessage("799975"), Toast.LENGTH_SHORT).show();
                        } else {
                            // verUrl was filled from the 2999 reply. An empty value shows error
                            // message 799975 instead.
                            downloadApk(verUrl);
                        }

                    } else {
                        //手机空间不足
                        Toast.makeText(context.getApplicationContext(), ErrorMessages.getMessage("799978"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msg.what == 1005) {
                // Message 1005 acts only for the other-device prompt. It closes the dialogs and
                // treats the case as session error 1021, which opens a login screen without a
                // toast.
                if (dialogType == 1070L) {
                    //关闭 dialog
                    if (affirmDialog != null) {
                        affirmDialog.dismiss();
                        affirmDialog = null;
                    }
                    if (affirmTimeDialog != null) {
                        affirmTimeDialog.dismiss();
                        affirmTimeDialog = null;
                    }
                    handleSessionError(context, "1021");
                }
            }
        }
    };

    /**
     * Runs on the progress executor's thread. It reads the downloaded and total byte counts for
     * the given id. When no row exists, both stay "0".
     */
    private void updateDownloadProgress(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // A query filtered by id returns at most one row.
        Cursor cursor = downloadManager.query(query);
        String downloadedBytes = "0";
        String totalBytes = "0";

        if (cursor.moveToNext()) {
            //已下载
            downloadedBytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            //总大小
            totalBytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        }

        cursor.close();
        // Storing the downloaded-bytes string gives the stall detector its comparison value.
        currentStatus = downloadedBytes;
        // DownloadManager reports a total of -1 until the size is known. A size above
        // Integer.MAX_VALUE would throw NumberFormatException, and a task that throws in
        // scheduleAtFixedRate is not run again.
        progressDialog.setMaxValue(Integer.valueOf(totalBytes));
        progressDialog.setProgressValue(Integer.valueOf(downloadedBytes));
    }

    //path 为绝对路径
    public void scanDownloadedApk(String path) {
        // Every file in the directory is checked as an APK. Files whose version code is less than
        // or equal to the installed version are deleted. A newer one has its path recorded, and if
        // there are several, the last in listFiles order wins. For example, with version 25
        // installed, files at 24 and 26 leave only the 26 path recorded.
        File dir = new File(path);
        // listFiles returns null when the directory is missing or cannot be read, which leads to
        // the toast in the else branch.
        File[] files = dir.listFiles();
        // The installed app's version code is read once and compared with each file.
        int cur = DeviceInfo.getVersionCode(context);
        if (files != null) {
            //文件存在
            for (int i = 0; i < files.length; i++) {
                LogUtil2.debug("打印路径:" + files[i].getAbsolutePath());
                int apkVer = DeviceInfo.getApkVersionCode(context, files[i].getAbsolutePath());
                // An equal version is deleted as well, because it offers nothing new.
                if (cur >= apkVer) {
                    files[i].delete();// 删除版本不高于当前版本的Apk文件
                } else {
                    // downloadedApkPath is not cleared before the loop, so an earlier value
                    // remains when no newer file is found.
                    downloadedApkPath = files[i].getAbsolutePath();
                }
            }
        } else {
            Toast.makeText(context.getApplicationContext(), "没有读取手机存储权限，请到应用程序权限管理开启权限", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Clears verDialogShown, then on API 26 and above either asks for the unknown-sources
     * permission or opens the installer. Below API 26 it does nothing after clearing the flag, and
     * the callers in this class call it only on API 26 and above.
     */
    public void installApk() {
        verDialogShown = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without permission, the user is sent to the settings screen and the installer is not
            // opened in this call.
            if (!canInstallPackages(context)) {
                requestInstallPermission(context);
            } else {
                openApkInstaller();
            }
        }
    }

    //apk安装
    @TargetApi(Build.VERSION_CODES.O)
    private boolean canInstallPackages(Context context) {
        // A null context reports that installing is not allowed.
        if (context == null) {
            return false;
        }
        // PackageManager.canRequestPackageInstalls exists from API 26, which the TargetApi
        // annotation states.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 打开关于安装来自未知设备的应用的权限开关
     *
     * @param context
     */
    private void requestInstallPermission(Context context) {
        // The context has to be an Activity because startActivityForResult is called on it. Any
        // other Context fails the cast with ClassCastException.
        if (context == null) {
            return;
        }
        // The settings screen is started with request code 1020.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, 1020);
    }


    /**
     * Shows a two-choice prompt for 1021 and sets dialogType to 1070 so that the handler treats
     * its choices as account actions. If this dialog is already showing, it returns without doing
     * anything, so repeated 1021 replies open only one dialog.
     */
    private void showAffirmDialog(Context context, String str) {
        if (affirmDialog != null && affirmDialog.isShowing()) {
            LogUtil2.info("--affirmDialog.isShowing()-->" + affirmDialog.isShowing());
            return;
        } else {
            if (context == null) {
                // A null context falls back to the application instance, and that value is also
                // stored in the context field.
                context = MainApplication.getInstance2();

            }
            this.context = context;
            this.affirmDialog = new ResultDialog(context, handler);
            this.affirmDialog.setConfirmContent(str, "找回密码", "重新登录");
            //设置 对话框不可取消
            this.affirmDialog.setCancelable(false);
            //显示对话框
            LogUtil2.info("affirmDialog.Show()-------");
            this.affirmDialog.show();
            // dialogType stays 1070 until another assignment changes it, and the handler reads it
            // for every later 1004 and 1005 message.
            dialogType = 1070L;

        }

    }

    /**
     * Same as showAffirmDialog but with its own field. Each method checks only its own dialog for
     * duplicates, so both prompts can be open at the same time.
     */
    private void showAffirmTimeDialog(Context context, String str) {
        if (affirmTimeDialog != null && affirmTimeDialog.isShowing()) {
            LogUtil2.info("--affirmDialog.isShowing()-->" + affirmTimeDialog.isShowing());
            return;
        } else {
            if (context == null) {
                context = MainApplication.getInstance2();

            }
            this.context = context;
            this.affirmTimeDialog = new ResultDialog(context, handler);
            this.affirmTimeDialog.setConfirmContent(str, "找回密码", "重新登录");
            //设置 对话框不可取消
            this.affirmTimeDialog.setCancelable(false);
            //显示对话框
            LogUtil2.info("affirmTimeDialog.Show()-------");
            this.affirmTimeDialog.show();
            // This shares the same 1070 marker as showAffirmDialog, so the handler acts the same
            // way for either dialog.
            dialogType = 1070L;
        }

    }

    /**
     * True only when the APK's package name equals this app's and its signature array is non-empty
     * and equal element by element, in order, to the installed app's. A file that cannot be parsed
     * gives a null archive and returns false, and any exception also returns false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // A package name that differs from the installed app's is rejected before the
            // signatures are compared.
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two arrays in order, using Signature.equals on each pair.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Installs the APK whose path is stored in AppSession's current title. An APK that fails the
     * signature check is deleted and a toast asks for a new download. Otherwise the system
     * installer is started from AppSession's current activity.
     */
    private void openApkInstaller() {
        verDialogShown = false;
        File apkFile = new File(AppSession.getInstance().getCurrentTitle());
        // The check runs before any intent is built, so a rejected file never reaches the
        // installer.
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            Toast.makeText(context.getApplicationContext(), "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT > 23) {
            Uri uri;
            File file = new File(AppSession.getInstance().getCurrentTitle());
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority.
            uri = FileProvider.getUriForFile(context, "com.brirevia.ebap.mer.fileprovider", file);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer can read the content URI only through this temporary read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The installer is started from AppSession's current activity, not from the stored
            // context field.
            AppSession.getInstance().getCurrentActivity().startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            // Below API 24 a plain file URI is accepted, and no read grant is needed.
            intent.setDataAndType(Uri.fromFile(new File(AppSession.getInstance().getCurrentTitle())), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppSession.getInstance().getCurrentActivity().startActivity(intent);
        }
    }
    //okhttp 拦截器公共请求头
    public class HeaderInterceptor implements Interceptor {
        /**
         * Adds a JSON Content-Type header to every request and passes the original method and body
         * through unchanged.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder builder = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8");
            Request request = chain.request();
            //沿用原请求的方法和请求体
            builder.method(request.method(), request.body());
            // The rebuilt request continues down the chain to LoggingInterceptor.
            return chain.proceed(builder.build());
        }
    }

    public class LoggingInterceptor implements Interceptor {

        /**
         * For POST or PUT form bodies, it logs the encoded fields. For other bodies, it updates
         * GlobalParams.orderNo and reads the body into a buffer. After the response it peeks at up
         * to 1 MiB and resets two AppSession values.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // chain.connection() is null for interceptors added with addInterceptor, so the log
            // line below shows null for the connection.
            Request request = chain.request();
            long t1 = System.nanoTime();

            //声明requestParam变量
            JSONObject requestParam = new JSONObject();
            //判断请求方法
            String method = request.method();
            //当请求方式是post或者put时
            if ("POST".equals(method) || "PUT".equals(method)) {
                //判断请求体是否是@FormUrlEncoded
                if (request.body() instanceof FormBody) {
                    FormBody formBody = (FormBody) request.body();
                    //取出body里的键值对参数
                    if (formBody != null) {
                        // encodedValue keeps the URL encoding of each value, so the log shows the
                        // form exactly as it is sent.
                        for (int i = 0; i < formBody.size(); i++) {
                            //表单提交key-values
                            try {
                                requestParam.put(formBody.name(i), formBody.encodedValue(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    LogUtil2.debug(String.format("发送请求A %s on %s  %nRequestParams:%s%nMethod:%s",
                            request.url(), chain.connection(), requestParam.toString(), request.method()));
                } else {
                    //判断请求体是@Body
                    Buffer requestBuffer = new Buffer();
                    // orderNo is set to a new non-empty value that differs from the current one.
                    // Otherwise it is cleared. For example, the sequence A, A, A gives A, then "",
                    // then A again.
                    String requestOrder = DeviceInfo.getRequestOrder();
                    //记录新的请求流水号，与上次相同或为空时清空
                    if (!"".equals(requestOrder) && !requestOrder.equals(GlobalParams.orderNo)) {
                        GlobalParams.orderNo = requestOrder;
                    } else {
                        GlobalParams.orderNo = "";
                    }

                    // The body is written into a separate buffer and read back as text. The
                    // request that proceeds is unchanged.
                    if (request.body() != null) {
                        request.body().writeTo(requestBuffer);
                        requestBuffer.readUtf8();
                    }
                }
            }

            // The original request proceeds, so HeaderInterceptor's changes are the only ones made
            // to it.
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            // peekBody buffers up to 1 MiB as a copy, so Retrofit can still read the original
            // response body.
            response.peekBody(1048576L);
            // Every response resets the idle flag and idle seconds, including error responses.
            AppSession.getInstance().setPrinterReady(false);
            AppSession.getInstance().setRetryCount(0);

            // The response is returned as received. Error status codes are not treated differently
            // here.
            return response;
        }
    }

    /**
     * Another name for encryptRequestBody with the same arguments and result.
     */
    public RequestBody createRequestBody(Context context, Object object, String txnCode, String userId) {
        return encryptRequestBody(context, object, txnCode, userId);
    }

    /**
     * Also delegates straight to encryptRequestBody, so it has the same null return when building
     * fails.
     */
    public RequestBody buildRequestBody(Context context, Object object, String txnCode, String userId) {
        return encryptRequestBody(context, object, txnCode, userId);
    }

    /**
     * Delegates to handleResponse, so a 2999 reply returns "verUrl" here instead of opening the
     * update dialog.
     */
    public String parseResponse(Context context, Object t) {
        return handleResponse(context, t);
    }
}
