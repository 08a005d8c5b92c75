/*
 * Runs the startup sequence. Once the privacy tips are accepted, it obtains a secret key; when the
 * handler receives message 1000 it queries the app version. The version reply either starts the
 * update path or posts message 1028, which queries advertising, moves to the home or guide screen
 * and finishes this activity. The update path keeps the download url and message in the appUrl and
 * msg fields, checks the storage permissions, asks for confirmation, then downloads the package
 * behind a progress dialog. The package is installed only if its package name and signature set
 * match the running app.
 */
package com.brirevia.ebap.mer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.login.AdvertisingRequest;
import com.brirevia.ebap.mer.request.login.VersionQueryRequest;
import com.brirevia.ebap.mer.respons.login.AdvertisingResponse;
import com.brirevia.ebap.mer.respons.login.VersionQueryResponse;
import com.brirevia.ebap.mer.server.TimingServices;
import com.brirevia.ebap.mer.ui.activity.GuideAPPActivity;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.PrivacyTipsActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.DownloadDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DownloadNewVersion;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Assigned in initView; later callbacks, dialogs and toasts use it as the Context, so initView
     * must have run first.
     */
    private Activity activity;
    /**
     * Countdown value that handler message 1001 shows in tvTime; the jump link is made visible
     * when it reads 3.
     */
    private int time = 4;
    private static String TAG = "MainActivity";
    /**
     * Default download location; getVersion replaces it with the verUrl of the reply when an
     * update is offered.
     */
    private String appUrl = PropertiesUtil.getSysProValue("http.server.web.url") + "/fileServer/files/appFile/saomazhifu.apk";
    /**
     * Becomes true on the first onProgress call, so the bar's maximum is taken from that call
     * only; nothing in this class sets it back to false.
     */
    private boolean isSetMax = false;
    /**
     * respMsg of the version reply that offered the update, shown as the text of the
     * DownloadDialog.
     */
    private String msg;

    TextView tvTime;
    ImageView ivLogin;
    LinearLayout llJump;

    // Permissions checked before downloading a new version
    private static final String[] permissions = { "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    /**
     * Kept as a field so the dialog's own onCancel and onCommit overrides can dismiss it.
     */
    DownloadDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        activity = this;
        tvTime = (TextView) findViewById(R.id.tv_time);
        llJump = (LinearLayout) findViewById(R.id.ll_jump);
        ivLogin = (ImageView) findViewById(R.id.welcome_login);

        // Registered under TAG so that each ActivityRegistry.finish(TAG) call in this class closes
        // this screen.
        ActivityRegistry.getInstance().register(TAG, activity);

        // A login state without a merchant id is cleared: if MchtID is null or empty and
        // LoginState is true, the user is logged out; when MchtID is present nothing changes.
        if (SharedPrefs.getSetting(getActivity(),"MchtID") == null || "".equals(SharedPrefs.getSetting(getActivity(),"MchtID"))){
            if (SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                SharedPrefs.logout(getActivity());
            }
        }

    }

    @Override
    public void initData() {
        String privateTipVersion = SharedPrefs.getSetting(getActivity(),"privateTipVersion");

        Boolean istipAgree = SharedPrefs.getBooleanOrDefault(getActivity(),"AppTipAgree",false);

        // The tips are shown again unless the stored version is exactly "9". For example, a stored
        // "8" with AppTipAgree true still opens PrivacyTipsActivity, whose result arrives in
        // onActivityResult under request code 1001.
        Boolean isTipsRefresh = privateTipVersion == null || "".equals(privateTipVersion) || !"9".equals(privateTipVersion);
        LogUtil2.info("istipAgree--->"+istipAgree);
        if (!istipAgree || isTipsRefresh) {
            Intent intent = new Intent(getActivity(), PrivacyTipsActivity.class);
            startActivityForResult(intent, 1001);
        } else {
           setRetrofit();
        }
    }

    private void setRetrofit() {
        // Startup continues only from onComplete. If obtaining the secret key ends in onError, no
        // version query is sent and this screen stays as it is, showing the error.
        RetrofitManager.getInstance().requestSecretKeyWithCallback(getApplicationContext(), new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object responseJsonString) {

            }

            @Override
            public void onError(Throwable e) {
                // The error texts are loaded with the services, which start only on success.
                ErrorMessages.loadMessages();
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                MainApplication.getInstance2().initServices();
                getRetrofit(false);
            }
        });
    }

    public void toPermission(){
        // On API 33 and above a checkPermission result of 0 means PERMISSION_GRANTED. When it is
        // granted, the notification policy settings open and getRetrofit is not called from here;
        // otherwise, and below API 33, startup continues with getRetrofit(false).
        if (Build.VERSION.SDK_INT >= 33) {
            boolean notifictionPermission = ((getActivity().getPackageManager().checkPermission("android.permission.ACCESS_NOTIFICATION_POLICY",getActivity().getPackageName()) == 0)) ? true : false;

            LogUtil2.info("notifictionPermission--------->"+notifictionPermission);

            if (notifictionPermission) {
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                startActivity(intent);
            } else {
                getRetrofit(false);
            }
        } else {
            getRetrofit(false);
        }
    }

    @Override
    protected void handler(Message msg) {
        // Dispatches on msg.what: 1000 queries the version, 1001 refreshes the countdown, 1028
        // queries advertising, 10007 opens the app details settings and exits, 10008 exits. Any
        // other code is ignored.
        if (msg.what == 1000) {
            getVersion();
        }else if (msg.what == 1001){
            if (time==3){
                llJump.setVisibility(View.VISIBLE);
            }
            tvTime.setText(String.valueOf(time));
        }else if (msg.what == 1028){
            getAdvertising();
        }else if (msg.what == 10007){
            // The settings page is built from the fixed package name in the string, and the app
            // exits right after the settings activity is started.
            Uri packageURI = Uri.parse("package:" + "com.brirevia.ebap.mer");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
            startActivity(intent);
            ExitApplication.getInstance().exitApp();
        }else if(msg.what == 10008){
            ExitApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil2.debug("启动");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** Queries the latest app version. */
    private void getVersion() {
        VersionQueryRequest request = new VersionQueryRequest();
        request.setOsType("0");//0 android
        request.setBusCode("001.QueryAppVer");
        request.addBaseInfo(getActivity());

        DateUtils.createTransSeq();
        request.addBaseMSG("EBAP_DEMN_0001");

        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getApplicationContext(), request, request.getBusCode(), "001");
        // Only the last observeOn applies to the callbacks, so onNext and onError run on the main
        // thread, where the toasts and screen changes below need to happen.
        RetrofitManager.getInstance().getApiService().sendRequest(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object object) {
                        try {
                            String versionQuery = RetrofitManager.getInstance().handleResponse(getActivity(), object);
                            LogUtil2.debug("版本查询接口--->:" + versionQuery);
                            // handleResponse returns the literal "verUrl" for the update case. The
                            // raw response object is then turned back into JSON with Gson so its
                            // fields can be read. In this branch message 1028 is never posted, so
                            // advertising and navigation wait for the update flow.
                            if ("verUrl".equals(versionQuery)){
                                // A new version is available: read its download url and message
                                Gson gson = new Gson();
                                String jsonData = gson.toJson(object);
                                LogUtil2.debug("类转换成json字符串的数据：" + jsonData.toString());
                                JSONObject obj = new JSONObject(jsonData);
                                appUrl = obj.getString("verUrl");
                                msg = obj.getString("respMsg");
                                toPermission(getActivity());
                            }else {
                                // Posted before the reply is checked, so the advertising query and
                                // navigation go ahead even when the version reply is empty or
                                // carries an error code.
                                MainActivity.this.handler.sendEmptyMessage(1028);

                                if (versionQuery == null ||versionQuery.isEmpty()) {
                                    return;
                                }
                                JSONObject obj = new JSONObject(versionQuery);
                                String code = obj.getString("respCode");
                                // Both 0000 and 0063 count as success: the parsed reply goes into
                                // AppSession and the raw JSON is saved under App_Version. Any
                                // other code only shows respMsg as a toast.
                                if ("0000".equals(code)|| "0063".equals(code)) {
                                    VersionQueryResponse versionQueryresp = new Gson().fromJson(versionQuery, VersionQueryResponse.class);
                                    AppSession.getInstance().setVersionQuery(versionQueryresp);
                                    if (versionQueryresp != null) {
                                        SharedPrefs.saveSetting(getActivity(), "App_Version", versionQuery);
                                    }
                                } else {
                                    String errMsg = obj.getString("respMsg");

                                    showToast(errMsg);
                                }
                            }
                        } catch (Exception e) {
                            // A malformed reply ends here and is only logged; for example, a
                            // missing respCode key makes getString throw a JSONException.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("getVersion onError=" + t.getMessage());
                        // A network failure posts no 1028, so startup does not move on from this
                        // screen.
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /** Queries the advertising list. */
    private void getAdvertising() {
        AdvertisingRequest postData = new AdvertisingRequest();
        com.brirevia.ebap.mer.request.PagingRequest page = new com.brirevia.ebap.mer.request.PagingRequest();
        // Requests the first page of up to ten entries for ad position "01".
        page.setPageNo(1);
        page.setPageNum(1);
        page.setPageSize(10);
        postData.setPagnParams(page);
        postData.setAdPst("01");
        postData.setBusCode("001.QueryAdInfo");
        postData.addBaseInfo(getActivity());

        postData.addBaseMSG("EBAP_DEMN_0001");

        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getApplicationContext(), postData, postData.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().sendRequest(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object responseJsonString) {
                        try {
                            String strResonpose = RetrofitManager.getInstance().handleResponse(getActivity(), responseJsonString);
                            // A new transaction sequence is created after every reply, before the
                            // empty check.
                            DateUtils.createTransSeq();
                            if (strResonpose == null || strResonpose.isEmpty()) {
                                return;
                            }
                            JSONObject obj = new JSONObject(strResonpose);
                            String code = obj.getString("respCode");
                            if ("0000".equals(code)) {
                                LogUtil2.debug("广告查询接口:" + strResonpose);
                                AdvertisingResponse resp = new Gson().fromJson(strResonpose, AdvertisingResponse.class);
                                AppSession.getInstance().setAdvertising(resp);
                                Intent mIntent=new Intent();
                                mIntent.setClass(MainActivity.this.getApplicationContext(), TimingServices.class);
                                startService(mIntent);
                                isPush(true);
                                AppSession.getInstance().setTerminalId("123456");
                                AppSession.getInstance().setLoginName("123456");

                                // AppFirst defaults to false, so a first run goes to the guide
                                // screen and later runs go to HomeActivity. This screen is
                                // finished after the start so it leaves the back stack.
                                boolean appFirst = SharedPrefs.getBooleanOrDefault(getActivity(), "AppFirst", false);
                                if (appFirst){
                                    toActivity(HomeActivity.class);
                                }else {
                                    toActivity(GuideAPPActivity.class);
                                }
                                ActivityRegistry.getInstance().finish(TAG);
                            } else {
                                String errMsg = obj.getString("respMsg");
                                // A non-0000 code leaves the user on this screen with the toast;
                                // nothing here retries the query.
                                showToast(errMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("getAdvertising onError=" + t.getMessage());
                        // As with the version query, a failure here stops navigation and is
                        // reported through DeviceInfo.
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");

                    }
                });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen through the registry instead of the default behaviour.
        ActivityRegistry.getInstance().finish(TAG);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the privacy tips screen. RESULT_OK stores version "9", which is the
        // value initData compares against, records agreement and continues startup. Any other
        // result, such as backing out with RESULT_CANCELED, records refusal and finishes, so the
        // tips show again on the next launch.
        if (1001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                SharedPrefs.saveSetting(getActivity(),"privateTipVersion","9");
                SharedPrefs.saveBoolean(activity,"AppTipAgree", true);
                setRetrofit();
            } else {
                SharedPrefs.saveBoolean(activity,"AppTipAgree", false);
                ActivityRegistry.getInstance().finish(TAG);
            }
        }
    }

    private void permissionsNoAgrean() {
      // Restarts startup from the secret key step.
      setRetrofit();
    }

    /**
     * Requests the storage permissions if missing, otherwise shows the update dialog.
     */
    public void toPermission(Context context){
        // The update dialog opens here only when every listed permission is already granted. Each
        // missing one triggers requestPermissions again with the whole array, and the answer
        // arrives in onRequestPermissionsResult. Below API 23 the update dialog opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            PackageManager pm = context.getPackageManager();

            boolean hasPerm = true;
            LogUtil2.info("permissions.length-1-->"+permissions.length);
            for (int i = 0;i < permissions.length;i++) {
                // i1 is only logged; the decision uses the second check below, made with
                // context.getPackageName().
                int i1 = pm.checkPermission(permissions[i], getPackageName());
                LogUtil2.info("pm.checkPermission(permissions[i],this.getPackageName())-1-->"+i1);

                int result = pm.checkPermission(permissions[i], context.getPackageName());
                // -1 is PERMISSION_DENIED. For example, with both storage permissions missing,
                // requestPermissions runs twice, hasPerm ends false, and the dialog waits for
                // onRequestPermissionsResult.
                if (result == -1) {
                    getActivity().requestPermissions(permissions, 1000);
                    hasPerm = false;
                }
            }
            LogUtil2.info("hasPerm---->" + hasPerm);
            if (hasPerm) {
                showprogroumDialog(appUrl);
            }
        } else {
            showprogroumDialog(appUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 matches the request code passed to requestPermissions in toPermission(Context).
        if (requestCode == 1000) {

            boolean anyGranted = false;
            LogUtil2.info("grantResults.length-2--->"+grantResults.length);
            for (int i = 0; i < grantResults.length; i++) {
                // The update dialog opens when at least one entry differs from -1. For example,
                // [0, -1] opens it, while [-1, -1] or an empty array from an interrupted request
                // opens nothing, and because 1028 was never posted, startup does not continue
                // either.
                if (grantResults[i] != -1) {
                    anyGranted = true;
                    break;
                }
            }
            LogUtil2.info("permissionRefused--2-->"+anyGranted);
            if (anyGranted) {
                showprogroumDialog(appUrl);
            }

        }
    }

    /**
     * The appUrl parameter hides the field of the same name; both callers pass the field.
     */
    private void showprogroumDialog(String appUrl) {
        dialog = new DownloadDialog(activity, msg) {
            @Override
            public void onCancel() {
                dialog.dismiss();
                Toast.makeText(activity, "请立即安装新版本，程序即将退出", Toast.LENGTH_SHORT).show();
                // Finishing waits 1500 ms so the exit toast is on screen before this activity
                // closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityRegistry.getInstance().finish(TAG);
                    }
                }, 1500);

            }

            @Override
            public void onCommit() {
                dialog.dismiss();
                // startDownload receives the appUrl parameter of this method.
                startDownload(appUrl);
            }
        };
        dialog.show();
    }

    void startDownload(String strURL) {
        // Cannot be cancelled by touch or back, so it stays up until onError or onSuccess
        // dismisses it.
        final Dialog loadingDialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = getLayoutInflater().inflate(R.layout.download_layout, null);
        final ProgressBar downloadBar = (ProgressBar) view.findViewById(R.id.loading_pro);
        TextView tvDownPress = (TextView) view.findViewById(R.id.tv_down_perss);
        TextView tvNowM = (TextView) view.findViewById(R.id.tv_now);
        TextView tvTatalM = (TextView) view.findViewById(R.id.tv_tatal);



        DownloadNewVersion downloadNewVersion = new DownloadNewVersion(new DownloadNewVersion.DownloadListener(){
                @Override
                public void onProgress(int maxProgress, int increment) {
                    if (isSetMax == false) {
                        // The maximum comes from the first callback; later maxProgress values only
                        // feed the megabyte text.
                        downloadBar.setMax(maxProgress);
                        isSetMax = true;
                    }
                    double v1 = MerchantUtils.convertToMegabytes(downloadBar.getProgress(),1024);
                    double v = MerchantUtils.convertToMegabytes(maxProgress,1024);
                    // Percentage example: progress 512 with max 2048 gives 0.25, which shows 25%.
                    // With a max of 0, 0 / 0f is NaN and (int) NaN is 0, so 0% shows. The values
                    // are read before incrementProgressBy, so the texts trail the bar by one
                    // increment.
                    float format = (downloadBar.getProgress() / (float) downloadBar.getMax());
                    int prog = (int) (format * 100);

                    LogUtil2.info("maxM--->" + v  + " nowM--->" + v1 + " progr--->" + prog+" downloadBar.getProgress()-->"+downloadBar.getProgress());
                    // The text views are updated through runOnUiThread, while the bar itself is
                    // updated directly from this callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDownPress.setText(prog+"%");
                            tvNowM.setText(v1+"M");
                            tvTatalM.setText(v+"M");
                        }
                    });
                    downloadBar.incrementProgressBy(increment);
                }

                @Override
                public void onError(DownloadNewVersion.ErrorCode errorCode) {
                    loadingDialog.dismiss();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every ErrorCode produces the same toast; the code is not inspected.
                            Toast.makeText(activity, "下载页面不存在", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onSuccess(final File file) {
                    loadingDialog.dismiss();
                    // Installing starts an activity, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            installAPK(file);
                        }
                    });
                }
            }, strURL, MerchantUtils.getBlackBoxFilePath(activity, null)+"/download/Goldandsilver/");


        loadingDialog.setContentView(view);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // The dialog is shown before start2() begins the download.
        loadingDialog.show();
        downloadNewVersion.start2();
    }

    private void installAPK(File file) {
        // A package that fails the check is deleted and no install intent is sent.
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            Toast.makeText(activity, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri property = null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            property = FileProvider.getUriForFile(activity, "com.brirevia.ebap.mer.fileprovider", file);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            property = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        intent.setDataAndType(property,"application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package name and signatures from the downloaded file without installing
            // it; an unparsable file yields null.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order and duplicates do not matter: [A, B] against [B, A]
            // passes, while [A] against [A, B] fails.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including NameNotFoundException from getPackageInfo, counts as a
            // failed check, so installAPK deletes the file.
            return false;
        }
    }
}
