/*
 * Provides the shared lifecycle and helpers that subclasses build on. onCreate inflates the
 * subclass layout, binds views, tints the status bar and installs a fresh network result callback,
 * then calls initView, initData and wires main-looper messages to the subclass's handler(Message).
 * Message 1000 signals that session keys are ready, and message 1 signals a stalled download. The
 * in-app update runs appget, then deleteApk, then dianglong, which polls DownloadManager on two
 * scheduled executors until DownLoadCompleteReceiver stops them and launches the installer. onStop
 * and onResume broadcast background and foreground transitions through a shared "isActive"
 * preference flag.
 */
package com.brirevia.ebap.mer.ui.base;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.igexin.sdk.PushManager;
import com.jaeger.library.StatusBarUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.ui.adapter2.SpinnerAdapter;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.dialog.ProgressDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * base activity
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Wall-clock millis recorded in onCreate just before the network callback is installed.
     */
    private long time;
    /**
     * handler
     */
    protected UiHandler handler = new UiHandler(Looper.getMainLooper());

    /**
     * 下载进度框
     */
    protected ProgressDialog par;

    //结果提示框
    protected ResultDialog affirmDialog;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbindr;

    protected TextView tvTopTitle;
    protected TextView tvTopRight;
    protected LinearLayout llTop;
    protected LinearLayout llTopTitleBack;
    /**
     * spinner 适配器
     **/
    protected SpinnerAdapter spinerlistAdapter = null;
    protected List<String> sList = new ArrayList<>();
    /**
     * Last downloaded byte count as a string. The progress poll rewrites it every 2 s, and the
     * stall check compares snapshots of it; it starts at "0".
     */
    protected String size = "0";

    /**
     * Not assigned in this class; appget and the progress query need it set before they run.
     */
    protected DownloadManager downManager;
    /**
     * DownloadManager id of the enqueued APK, which the progress query filters on.
     */
    protected long idd;
    /**
     * Snapshot of size taken on the first of each pair of stall-check runs.
     */
    protected String getsize;
    //监听下载
    protected DownLoadCompleteReceiver receiver;
    protected ScheduledExecutorService sesRate;
    protected ScheduledExecutorService sesFixRate;
    /**
     * Switches the stall check between its snapshot run and its compare run.
     */
    protected boolean IsFirst = true;
    /**
     * Path of a stored APK whose version code is above the installed app's, set by deleteApk;
     * empty means none was found. The value persists across appget calls.
     */
    protected String apkth = "";
    protected LogUtil2 log;

    /**
     * Used as the Context for intents, dialogs, toasts and push calls throughout this class.
     */
    protected abstract Activity getActivity();

    /**
     * 获取要加载见面的layoutID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Called right after initView, so views already exist when it runs.
     */
    protected abstract void initData();

    /**
     * Receives every message the main handler dispatches, such as what 1000 (keys ready) and what
     * 1 (download stalled).
     */
    protected abstract void handler(Message msg);

    /**
     * Android 8.0 上透明或悬浮主题时重置屏幕方向
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs only on API 26 exactly. The orientation must be cleared before super.onCreate,
        // because Android 8.0 rejects a fixed orientation for translucent or floating activities
        // inside Activity.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        //绑定activity视图
        setContentView(getLayoutId());
        //绑定ButterKnife
        unbindr = ButterKnife.bind(this);
        //设置状态栏颜色
        setStatusBar(getResources().getColor(R.color.top_color));
        //设置接口
        if (RetrofitManager.getInstance().callback != null) {
            // Drops any callback left by an earlier activity, so the RetrofitManager singleton
            // reports only to the most recently created one.
            RetrofitManager.getInstance().callback = null;
        }
        time = System.currentTimeMillis();
        // onSuccess persists the session key and user token, then posts 1000 to this activity's
        // handler. onMessage rebroadcasts the given action.
        RetrofitManager.getInstance().callback = new RetrofitManager.ResultCallback() {
            @Override
            public void onSuccess() {
                SharedPrefs.saveSetting(getApplicationContext(), "AesToken", MainApplication.getInstance2().getSessionKey());
                SharedPrefs.saveSetting(getApplicationContext(), "reqTokenId", MainApplication.getInstance2().getUserToken());
                handler.sendEmptyMessage(1000);    //请求默认配置信息完成
                LogUtil2.debug("");
            }

            @Override
            public void onMessage(String action) {
                //发送广播
                Intent intent = new Intent();
                // From API 26, implicit broadcasts are not delivered to manifest-declared
                // receivers, so the intent names the receiver component explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(action);
                    intent.setComponent(new ComponentName("com.brirevia.ebap.mer",
                            "com.brirevia.ebap.mer.connector.NetworkStateBroadcastReceiver"));
                } else {
                    intent.setAction(action);
                }
                sendBroadcast(intent);
            }
        };
        // Order matters: views first, then data, then the message callback, then registration as
        // the current activity that getApk launches from.
        initView(savedInstanceState);
        initData();
        initHandler();
        AppSession.getInstance().setCurrentActivity(BaseActivity.this);
        //处于分屏模式时结束进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            // In multi-window mode the activity finishes and the whole process is killed after 2
            // s. Any exception from the check is ignored.
            if (isInMultiWindowMode()) {
                Toast.makeText(BaseActivity.this, "", Toast.LENGTH_SHORT);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * hanlder 回调
     */
    private void initHandler() {
        // Forwards each message to the abstract handler(Message) of the subclass.
        handler.setCallback(new HandlerCallback() {

            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handler(msg);
            }
        });
    }

    protected void setStatusBar(int color) {
        // The third argument is the status bar alpha passed to the library.
        StatusBarUtil.setColor(this, color, 100);
    }

    /**
     * 基类获取持久令牌并且传给全局对象
     *
     * @param isLogin
     */
    protected void getRetrofit(boolean isLogin) {
        //如果持久令牌为空则再次加载
        if (MainApplication.getInstance2().getSessionKey() == null || "".equals(MainApplication.getInstance2().getSessionKey())) {
            // With no session key, a key is requested and the result arrives later through the
            // callback's onSuccess, which posts 1000. Otherwise 1000 is posted at once, so
            // subclasses see 1000 in both cases.
            RetrofitManager.getInstance().needLogin = true;
            RetrofitManager.getInstance().requestSecretKey(getApplicationContext());
        } else {
            handler.sendEmptyMessage(1000);
        }

        // A login request also opens the LoadingDialog activity and turns on the session debug
        // flag.
        if (isLogin) {
            LogUtil2.debug("");
            startActivity(new Intent(getActivity(), LoadingDialog.class));
            AppSession.getInstance().setDebugMode(true);
        }
    }

    protected void getFlags() {
        // Does the same as the login branch of getRetrofit, without the key check.
        startActivity(new Intent(getActivity(), LoadingDialog.class));
        AppSession.getInstance().setDebugMode(true);
    }


    protected void toActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    protected void toActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 开启或关闭个推推送
     **/
    protected void isPush(boolean state) {
        // Calls the push manager only when its current state differs from the requested one, then
        // logs the resulting state.
        if (PushManager.getInstance().isPushTurnedOn(getActivity())) {
            if (!state) {
                PushManager.getInstance().turnOffPush(getActivity());
            }
        } else {
            if (state) {
                PushManager.getInstance().turnOnPush(getActivity());
            }
        }
        LogUtil2.debug("" + PushManager.getInstance().isPushTurnedOn(getActivity()));
    }


    /**
     * 标题
     *
     * @param title
     * @param rightStr
     */
    protected void setTitle(String title, String rightStr, int drawableRes, int resId, View.OnClickListener listener) {
        // Registers the activity with ExitApplication on every call, then looks up the header
        // views by id.
        ExitApplication.getInstance().addActivity(getActivity());
        tvTopTitle = (TextView) findViewById(R.id.top_tile_name);
        tvTopRight = (TextView) findViewById(R.id.tv_top_right);
        llTop = (LinearLayout) findViewById(R.id.top_layout);
        llTopTitleBack = (LinearLayout) findViewById(R.id.top_back);

        // Only the title is null-checked. The layout must contain top_back, must contain
        // tv_top_right when drawableRes or rightStr is given, and must contain top_layout when
        // resId is nonzero.
        if (tvTopTitle != null) {
            tvTopTitle.setText(title);
        }
        llTopTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Zero for drawableRes or resId means leave that part unchanged, and a null rightStr keeps
        // the existing text.
        if (drawableRes != 0) {
            tvTopRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(drawableRes), null);
        }
        if (rightStr != null) {
            tvTopRight.setText(rightStr);
        }
        if (listener != null) {
            // The listener goes on the rl_top_right container, not on the text view.
            findViewById(R.id.rl_top_right).setOnClickListener(listener);
        }
        if (resId != 0) {
            llTop.setBackgroundResource(resId);
        }
    }

    /**
     * 封装ToastUtil
     *
     * @param text
     */
    protected void showToast(String text) {
        // Null becomes an empty toast. The toast uses the application context rather than the
        // activity.
        if (text == null) {
            text = "";
        }
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void appget(String url) {
        // The existence check looks under the app's external files dir, while the download
        // destination is the same relative path under public external storage.
        File StringDirectory = MainApplication.getInstance2().getExternalFilesDir(null);

        DeviceInfo.getDownFilesDir();
        boolean isExist = DeviceInfo.fileExists(StringDirectory.getAbsolutePath() + "/download/Goldandsilver/");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置下载网络类型（移动网络、wifi都可以）
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //下载时显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //设置下载显示的标题
        request.setTitle(getString(R.string.download));
        //设置下载显示的描述
        request.setDescription(getString(R.string.app_download));
        //漫游网络是否可以下载
        request.setAllowedOverRoaming(false);
        //下载目录已存在
        if (isExist) {
            //设置保存位置和文件类型
            request.setDestinationInExternalPublicDir("/download/Goldandsilver/", "com.brirevia.ebap.mer.apk");
            request.setMimeType("application/vnd.android.package-archive");
            // Prunes stored APKs no newer than the installed app and records a newer one in apkth.
            // When one exists, it is installed directly instead of being downloaded again.
            deleteApk(StringDirectory.getAbsolutePath() + "/download/Goldandsilver/");
            //已有较新的安装包时直接安装
            if (!apkth.equals("")) {
                //安装apk
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The read grant lets the installer open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                                ? FileProvider.getUriForFile(this, "com.brirevia.ebap.mer.fileprovider", new File(apkth))
                                : Uri.fromFile(new File(apkth)),
                        "application/vnd.android.package-archive");
                // Request code 0 is not 1020, so onActivityResult does not call getApk for this
                // launch.
                startActivityForResult(intent, 0);
            } else {
                // The id must be stored before dianglong starts, because the progress poll queries
                // by it.
                idd = downManager.enqueue(request);
                dianglong();
            }
        } else {
            //创建目录
            File file = new File(StringDirectory.getAbsolutePath() + "/download/Goldandsilver/");
            if (!file.exists()) {
                file.mkdirs();
            }
            LogUtil2.debug("" + StringDirectory.getAbsolutePath() + "");
            request.setDestinationInExternalPublicDir("/download/Goldandsilver/", "com.brirevia.ebap.mer.apk");
            request.setMimeType("application/vnd.android.package-archive");
            idd = downManager.enqueue(request);
            dianglong();
        }
    }

    /**
     * Shows the progress dialog, then starts two single-thread schedulers: a progress poll every 2
     * s from time 0 and a stall check every 60 s from time 0.
     */
    private void dianglong() {
        //进度框
        par = new ProgressDialog(getActivity());
        par.setStyle(1);
        par.setMessage(getString(R.string.app_maddle));
        par.setProgress(0);
        par.show();

        sesRate = Executors.newSingleThreadScheduledExecutor();
        sesFixRate = Executors.newSingleThreadScheduledExecutor();
        sesRate.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                //查询下载进度
                queryTaskByIdandUpdateView(idd);
            }
        }, 0, 2, TimeUnit.SECONDS);

        // The stall check snapshots size on one run and compares it on the next, then resets. For
        // example, it snapshots at 0 s and compares at 60 s, then snapshots at 120 s and compares
        // at 180 s. If size reads "524288" at both runs of a pair, message what 1 is sent.
        sesFixRate.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {
                        //获取当前状态
                        if (IsFirst) {
                            IsFirst = false;
                            getsize = size;
                        } else {
                            String btsize = size;
                            if (getsize.equals(btsize)) {
                                Message m = handler.obtainMessage();
                                m.what = 1;
                                handler.sendMessage(m);
                                IsFirst = true;
                            } else {
                                IsFirst = true;
                            }
                        }
                    }
                },
                0,
                60,
                TimeUnit.SECONDS);
    }

    //查询下载进度
    private void queryTaskByIdandUpdateView(long taskId) {
        DownloadManager.Query query = new DownloadManager.Query();
        // A cursor with no row leaves both counts at "0", so the dialog shows 0 of 0.
        query.setFilterById(taskId);
        Cursor cursor = downManager.query(query);
        String downloadbytes = "0";
        String totalbytes = "0";
        if (cursor.moveToNext()) {
            downloadbytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            totalbytes = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        }
        cursor.close();
        // Published for the stall check running on the other executor.
        size = downloadbytes;
        par.setMax(Integer.valueOf(totalbytes));
        par.setProgress(Integer.valueOf(downloadbytes));
    }

    //删除apk
    public void deleteApk(String url) {
        File ss = new File(url);
        // listFiles returns null when the directory is missing or unreadable, and that case shows
        // the storage-permission toast.
        File[] ddd = ss.listFiles();
        int versionCode = DeviceInfo.getAppVersionCode(getActivity());
        if (ddd != null) {
            for (int k = 0; k < ddd.length; k++) {
                LogUtil2.debug("" + ddd[k].getAbsolutePath());
                int apkcode = DeviceInfo.getApkVersionCode(getActivity(), ddd[k].getAbsolutePath());
                // Example: with the installed versionCode at 42, files at 40 and 42 are deleted
                // and one at 43 is kept. If several files are newer, the last one in listing order
                // ends up in apkth.
                if (versionCode >= apkcode) {
                    ddd[k].delete();
                } else {
                    apkth = ddd[k].getAbsolutePath();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "没有读取手机存储权限，请到应用程序权限管理开启权限", Toast.LENGTH_SHORT).show();
        }
    }

    //监听下载广播
    public class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On completion, both pollers stop, the dialog closes and the installer is launched.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                //结束
                if (!sesRate.isShutdown()) {
                    sesRate.shutdown();
                }
                if (!sesFixRate.isShutdown()) {
                    sesFixRate.shutdown();
                }

                // The id defaults to -1 when the extra is absent.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Uri apkUri = downManager.getUriForDownloadedFile(downloadApkId);

                par.dismiss();
                // Above API 23 the installer is given this fixed path through FileProvider;
                // otherwise it gets DownloadManager's URI for the completed id.
                String installApkFiePath = MerchantUtils.getBlackBoxFile(MainApplication.getInstance2(), null).getAbsolutePath() + "/download/Goldandsilver/com.brirevia.ebap.mer.apk";

                //Android 7.0 及以上通过 FileProvider 安装
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    File file = new File(installApkFiePath);
                    Uri uri = FileProvider.getUriForFile(context, "com.brirevia.ebap.mer.fileprovider", file);
                    Intent intents = new Intent(Intent.ACTION_VIEW);
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intents.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intents);
                } else {

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0, so onActivityResult ignores the result.
                    startActivityForResult(install, 0);
                }
            } else {
                // Tapping the download notification only shows the in-progress message.
                if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.app_maddle), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executors and dialog exist only after dianglong has run, hence the null checks.
        unbindr.unbind();
        //结束下载进度查询
        if (sesRate != null && !sesRate.isShutdown()) {
            sesRate.shutdown();
        }
        if (sesFixRate != null && !sesFixRate.isShutdown()) {
            sesFixRate.shutdown();
        }
        if (par != null && par.isShowing()) {
            par.dismiss();
        }
    }

    //应用切到后台时发送广播并提示
    @Override
    protected void onStop() {
        super.onStop();
        // Fires only when another app is on top, not when switching between this app's activities.
        // It sets the shared flag, broadcasts "Backstage" and shows a toast.
        if (DeviceInfo.isOtherAppOnTop(this)) {
            SharedPrefs.saveBoolean(getApplicationContext(), "isActive", true);
            Intent intent = new Intent();
            intent.setAction("Backstage");
            sendBroadcast(intent);
            DateUtils.showToast(MainApplication.getInstance2(), "示例应用已切换至后台运行！");
            LogUtil2.debug("" + DeviceInfo.getTopActivityClassName(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives in preferences, so whichever activity resumes first consumes it, and
        // "FrontDesk" is sent once per "Backstage".
        if (SharedPrefs.getBoolean2(getApplicationContext(), "isActive")) {
            SharedPrefs.saveBoolean(getApplicationContext(), "isActive", false);
            Intent intent = new Intent();
            intent.setAction("FrontDesk");
            sendBroadcast(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1020 with RESULT_OK reaches getApk.
        if (resultCode == RESULT_OK && requestCode == 1020) {
            getApk();
        }
    }

    private void getApk() {
        //适配安装流程
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The APK path is read from AppSession's current title, and the installer starts from
            // AppSession's current activity, which onCreate sets.
            File file = new File(AppSession.getInstance().getCurrentTitle());
            Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.brirevia.ebap.mer.fileprovider", file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            AppSession.getInstance().getCurrentActivity().startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(AppSession.getInstance().getCurrentTitle())), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppSession.getInstance().getCurrentActivity().startActivity(intent);
        }
    }
    /** -----------------------------------------适配8.0安卓系统bug------------------------------------------- **/
    /**
     * 判断是否设置了透明或者悬浮
     *
     * @return
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable attributes and calls ActivityInfo's hidden static
            // isTranslucentOrFloating by reflection. Any failure yields false, so the orientation
            // is then left alone.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Reaches Activity's private mActivityInfo and resets its orientation to unspecified.
            // onCreate ignores the returned success flag.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
