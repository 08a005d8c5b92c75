/*
 * Shows the installed version and website, queries the server for the latest version, and runs an
 * optional or forced update flow plus a customer-service call. Query results land in vResponse and
 * in appVersion and latestAppVer, which the click handler later reads to choose between an update
 * dialog and the release-notes screen. Dialogs post message codes back into handler, and isPhone
 * records whether the update prompt or the phone prompt was opened last, so the same codes act on
 * the right one. An accepted update passes a storage-permission check, a download with a progress
 * dialog, then the package installer; a failed query falls back to the response cached in shared
 * preferences.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.login.VersionQueryRequest;
import com.brirevia.ebap.mer.respons.login.VersionQueryResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.DownloadDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DownloadNewVersion;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.File;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MineAboutActivity extends BaseActivity {

    /**
     * Storage permissions requested together by toPermission under request code 1000; that code is
     * not matched in onRequestPermissionsResult, so its result goes to the superclass callback.
     */
    private static final String[] readAndWitepermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.tv_app_v)
    TextView tvAbout;
    @BindView(R.id.tv_html)
    TextView tvHtml;
    @BindView(R.id.tv_about_release_notes)
    TextView tvNotes;

    /**
     * Created lazily on the first service click and then reused; handler codes 1004 and 1005
     * dismiss it while isPhone is true.
     */
    private ClerkPasswordDialog cDialog;
    /**
     * Versions as integers with the dots removed, e.g. "1.2.3" becomes 123; both start at 0 until
     * getVersionSm fills them from a query result.
     */
    private Integer latestAppVer = 0;
    private Integer appVersion = 0;
    /**
     * Forced-update prompt, created only in getVersionSm when the server flags the update as
     * forced; handler codes 1004 and 1005 dismiss it while isPhone is false.
     */
    private ResultDialog affirmDialog;
    /*
    * 申请权限请求码
    * */
    private final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Set false by the release-notes click and true by the service click; decides whether handler
     * codes 1004 and 1005 act on the update prompt or the phone prompt.
     */
    private boolean isPhone = false;
    /**
     * Latest successful query result, or the copy rebuilt from shared preferences after a network
     * error; null until one of these arrives.
     */
    private VersionQueryResponse vResponse;
    /**
     * Download URL read by toPermission; the release-notes click replaces it with the server's
     * download URL before the update dialog opens.
     */
    private String appUrl = "http://img.portal.example/fileServer/files/appFile/saomazhifu.apk";
    /**
     * Forced flag and description copied from vResponse when the update dialog opens, then passed
     * to DownloadDialog.
     */
    private String isForced;
    private String msg;
    DownloadDialog dialog;
    /**
     * Set on the first progress callback so the bar maximum is assigned once; nothing resets it
     * afterward.
     */
    private boolean isSetMax = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.about), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        // Label is the app_version string followed by the installed version name.
        tvAbout.setText(getString(R.string.app_version) + DeviceInfo.getAppVersionName(getActivity()));
        tvHtml.setText("http://www.portal.example");

        downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        getRetrofit(true);

    }

    @Override
    protected void handler(Message message) {

        // Code 1 closes the inherited progress dialog and stops both inherited scheduled
        // executors, checking isShutdown first on each.
        if (message.what == 1) {
            getString(R.string.WiFi_no);
            par.dismiss();
            if (!sesRate.isShutdown()) {
                sesRate.shutdown();
            }
            if (!sesFixRate.isShutdown()) {
                sesFixRate.shutdown();
            }
        } else if (message.what == 1004) {/// 跳转到更新
            if (!isPhone) {
                // Without write permission a toast is shown and the prompt stays open, because the
                // return comes before the dismiss.
                if (!DeviceInfo.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Toast.makeText(AppSession.getInstance().getCurrentActivity().getApplicationContext(), "没有读取手机存储权限，请到应用程序权限管理开启权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                affirmDialog.dismiss();
                if (vResponse != null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
                    // The inherited receiver is registered for completion and notification-click
                    // broadcasts before appget starts the download, so the completion broadcast
                    // can reach it.
                    receiver = new BaseActivity.DownLoadCompleteReceiver();
                    getActivity().registerReceiver(receiver, intentFilter);
                    // The download starts only when getAvailableStorage exceeds 10240 and the URL
                    // is non-empty; otherwise message 799978 or 799975 is shown.
                    if(DeviceInfo.getAvailableStorage() > 10240){
                        if (vResponse.getDownloadUrl() != null && !vResponse.getDownloadUrl().isEmpty()) {
                            appget(vResponse.getDownloadUrl());
                        } else {
                            showToast(ErrorMessages.getMessage("799975"));
                        }
                    }else{
                        showToast(ErrorMessages.getMessage("799978"));
                    }



                }
            } else {
                cDialog.dismiss();
                testCall();
            }
        } else if (message.what == 1005) {
            if (!isPhone) {
                affirmDialog.dismiss();
            } else {
                cDialog.dismiss();
            }
        } else if (message.what == 1000) {
            getVersion();
        }
    }


    /**
     * The release-notes view opens the update dialog only when a query result with a forced flag
     * exists and appVersion is below latestAppVer; otherwise it opens the release-notes screen.
     */
    @OnClick({R.id.tv_about_release_notes, R.id.ll_about_release_service, R.id.ll_about_release_website})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_about_release_notes) {
            isPhone = false;
            if(vResponse != null && vResponse.getIsForced() != null ){
                if(appVersion < latestAppVer){
                    appUrl = vResponse.getDownloadUrl();
                    msg   = vResponse.getVerDesc();
                    isForced = vResponse.getIsForced();
                    showprogroumDialog();
                }else{
                    toActivity(MineReleaseNotesActivity.class);
                }
            }else{
                toActivity(MineReleaseNotesActivity.class);
            }

        } else if (view.getId() == R.id.ll_about_release_service) {
            isPhone = true;
            if (cDialog == null) {
                // handler is passed so the dialog's buttons post 1004 or 1005 back into this
                // activity.
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showMessage(getString(R.string.customer_service_phone), getString(R.string.dialog_ts));
            cDialog.show();
        } else if (view.getId() == R.id.ll_about_release_website) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineHtmlActivity.class);
            // The address passed on is the trimmed text currently shown in tvHtml.
            intent.putExtra("ACTIVITY_ACTION", tvHtml.getText().toString().trim());
            intent.putExtra("title", getString(R.string.official_website));
            startActivity(intent);
        }
    }


    public void testCall() {
        // When CALL_PHONE is missing it is requested, and the dial then happens in
        // onRequestPermissionsResult after the grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            callPhone();
        }
    }

    public void callPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The permission is checked again here, and without it the method returns without dialing.
        if (ActivityCompat.checkSelfPermission(MineAboutActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * * 处理权限申请的回调。
     *
     * @param requestCode  权限申请码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the call-phone code is handled and returns without calling super; every other code,
        // including 1000 from toPermission, reaches the superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                //  如果已经授权直接拨打电话
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                } else {
                    Toast.makeText(getApplicationContext(), "拒绝电话调用", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 比较当前版本与最新版本
     */
    private void getVersionSm() {
        // Dots are stripped before parsing, e.g. latest "1.3.0" gives 130 and installed "1.2.9"
        // gives 129, so 129 < 130 means an update exists; a non-digit part makes Integer.valueOf
        // throw, which both callers catch.
        if (vResponse != null && vResponse.getVerNo() != null) {
            String latestVer = vResponse.getVerNo();
            latestAppVer = Integer.valueOf(latestVer.replace(".", ""));

            appVersion = Integer.valueOf(DeviceInfo.getAppVersionName(getActivity()).replace(".", ""));

            // Flag "0" only relabels tvNotes; flag "1" opens a ResultDialog bound to handler; any
            // other flag or a current version gets the up-to-date label.
            if (appVersion < latestAppVer && "0".equals(vResponse.getIsForced())) {/// 应用程序版本号小于最新版本号        可以更新
                tvNotes.setText(R.string.release_notes);

            } else if (appVersion < latestAppVer && "1".equals(vResponse.getIsForced())) {///  应用程序版本号小于最新版本号  强制更新
                affirmDialog = new ResultDialog(getActivity(), handler);
                affirmDialog.showSingleResult(vResponse.getVerDesc());
                affirmDialog.show();
            } else {// 可以去最新版
                tvNotes.setText(R.string.release_notes_sm);
            }
        }
    }

    private void getVersion() {
        // Builds the query with OS type "0" and its bus code, advances the request sequence,
        // encrypts the body and posts it.
        VersionQueryRequest request = new VersionQueryRequest();
        request.setOsType("0");
        request.setBusCode("001.QueryAppVer");
        request.addBaseInfo(getActivity());
        DateUtils.nextRequestSeq();
        request.addBaseMSG("EBAP_DEMN_0001");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getApplicationContext(),
                request,
                request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {

                    @Override
                    public void onNext(Object response) {
                        try {
                            String res = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            LogUtil2.debug("版本查询接口:" + res);
                            // Null or empty text, or a respCode other than "0000", ends the
                            // callback with vResponse and the labels unchanged.
                            if (res == null || res.isEmpty()) {
                                return;
                            }
                            // 请求状态码
                            JSONObject json = new JSONObject(res);
                            String respCode = json.getString("respCode");
                            if (!"0000".equals(respCode)) {
                                return;
                            }
                            Gson gson = new Gson();
                            vResponse = gson.fromJson(res, VersionQueryResponse.class);
                            AppSession.getInstance().setVersionQuery(vResponse);
                            if (vResponse != null) {
                                // The raw response is saved under "App_Version" so onError can
                                // rebuild vResponse from it later.
                                SharedPrefs.saveSetting(getActivity(), "App_Version", res);
                                getVersionSm();
                            }else{
                                // When Gson yields null, both integers are set to the installed
                                // version and the up-to-date label is shown.
                                latestAppVer = Integer.valueOf(DeviceInfo.getAppVersionName(getActivity()).replace(".", ""));
                                appVersion = Integer.valueOf(DeviceInfo.getAppVersionName(getActivity()).replace(".", ""));
                                tvNotes.setText(R.string.release_notes_sm);
                            }
                        } catch (Exception e) {
                            // Any exception here, such as a missing respCode or a non-numeric
                            // version, is only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                        try{
                            // With a saved response, vResponse becomes the first element of the
                            // list JsonUtil returns; with none, vResponse keeps its previous
                            // value.
                            if(!SharedPrefs.getSetting(getActivity(), "App_Version").isEmpty()){
                                String json = SharedPrefs.getSetting(getActivity(), "App_Version");
                                vResponse = (VersionQueryResponse) JsonUtil.jsonToObject(json, VersionQueryResponse.class).get(0);
                            }
                            if (vResponse != null && vResponse.getVerNo() != null) {
                                getVersionSm();
                            }
                        }catch(Exception ex){
                            LogUtil2.debug("更新异常："+ex.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

     /* 申请权限
     */
    public void toPermission(Context context) {
        // From API 23 each storage permission is checked; if either is denied the pair is
        // requested under code 1000 and no download starts in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断安卓版本
            PackageManager pm = context.getPackageManager();
            boolean hasPerm = true;
            LogUtil2.info("permissions.length-1-->" + readAndWitepermissions.length);
            for (int i = 0; i < readAndWitepermissions.length; i++) {

                LogUtil2.info("pm.checkPermission(permissions[i],this.getPackageName())-1-->" + pm.checkPermission(readAndWitepermissions[i], context.getPackageName()));

                if (pm.checkPermission(readAndWitepermissions[i], context.getPackageName()) == PackageManager.PERMISSION_DENIED) {///判断如果没有权限
                    getActivity().requestPermissions(readAndWitepermissions, 1000);//申请权限
                    hasPerm = false;
                }
            }
            LogUtil2.info("hasPerm---->" + hasPerm);

            if (hasPerm == true) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startDownload(appUrl);
            }

        } else {
            // Before API 23 permissions are granted at install time, so the download starts at
            // once.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            startDownload(appUrl);
        }
    }

    /*
     * 显示版本更新对话框
     */
    private void showprogroumDialog() {
        // Confirm runs the permission check and download; cancel dismisses the dialog and shows a
        // toast.
        dialog = new DownloadDialog(getActivity(), msg,isForced) {
            @Override
            public void onCommit() {
                toPermission(getActivity());//获取手机存储权限
            }

            @Override
            public void onCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "已取消安装新版本", Toast.LENGTH_SHORT).show();
            }

        };
        dialog.show();
    }

    /* 下载更新
      */
    void startDownload(String url) {

        // The progress dialog ignores outside touches and back, so only the download callbacks
        // close it.
        final Dialog downloadDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View view = getLayoutInflater().inflate(R.layout.download_layout, null);

        final ProgressBar downloadBar = (ProgressBar) view.findViewById(R.id.loading_pro);
        final TextView percentView = (TextView) view.findViewById(R.id.tv_down_perss);
        final TextView nowView = (TextView) view.findViewById(R.id.tv_now);
        final TextView totalView = (TextView) view.findViewById(R.id.tv_tatal);

        final DownloadNewVersion version = new DownloadNewVersion(new DownloadNewVersion.DownloadListener() {
            @Override
            public void onProgress(int totalSize, int bytesWritten) {
                // The bar maximum is set from totalSize on the first callback only.
                if (!isSetMax) {
                    downloadBar.setMax(totalSize);
                    isSetMax = true;
                }

                // Values are read before incrementProgressBy, so the text shows the previous
                // total, e.g. max 2048 and progress 512 give progr 512 / 2048 * 100 = 25 even if
                // this chunk brings it to 1024.
                final double nowM = MerchantUtils.convertToMegabytes(downloadBar.getProgress() , 1024);
                final double maxM = MerchantUtils.convertToMegabytes(totalSize , 1024);
                final int progr = (int) ((float) downloadBar.getProgress() / downloadBar.getMax() * 100);
                LogUtil2.info("maxM--->" + maxM+" nowM--->" + nowM+" progr--->" + progr+" downloadBar.getProgress()-->" + downloadBar.getProgress());
                // The text views are updated through runOnUiThread, as the callback is not
                // guaranteed to run on the main thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        percentView.setText( progr + "%");
                        nowView.setText(nowM + "M");
                        totalView.setText(maxM + "M");
                    }
                });
                // bytesWritten is added to the bar as an increment, not set as a running total.
                downloadBar.incrementProgressBy(bytesWritten);
            }

            @Override
            public void onError(DownloadNewVersion.ErrorCode errorCode) {
                // Every error code shows the same toast.
                downloadDialog.dismiss();
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(getActivity(), "下载页面不存在", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                downloadDialog.dismiss();
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Installation runs on the UI thread once the file is complete.
                        installAPK(file);
                    }
                });
            }
        }, url, MerchantUtils.getBlackBoxFilePath(getActivity(), null) + "/download/Goldandsilver/");

        downloadDialog.setContentView(view);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();

        version.start2();
    }

    /*
     * 安装 apk
     * */
    private void installAPK(File file) {
        Intent intent = new Intent();
        Uri uri = null;
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(getActivity(), "com.brirevia.ebap.mer.fileprovider", file);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    protected Activity getActivity() {
        // Returns this activity; it serves as the context for dialogs, permissions and intents
        // throughout.
        return this;
    }

}
