/*
 * Gives home-tab fragments a common setup in a fixed order: onCreateView inflates getLayoutId(),
 * binds ButterKnife, calls setView, routes messages from the main-looper handler to
 * handler(Message), and then runs initView before initData. Login checks go through the host
 * activity's FragmentCallback. getRetrofit makes sure a session key exists and then signals
 * message 1000. appget enqueues an APK download through downManager and starts two scheduled
 * executors: one polls progress into a ProgressDialog and one watches for stalls. DownLoadReceiver
 * stops both executors and starts the installer when the download completes. This class never
 * assigns downManager or receiver.
 */
package com.brirevia.ebap.mer.ui.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.dialog.ProgressDialog;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * base fragment of the home tabs: the fragment counterpart of {@link BaseActivity}.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * handler
     */
    protected UiHandler handler = new UiHandler(Looper.getMainLooper());
    protected LogUtil2 log = new LogUtil2();
    /**
     * Must be assigned before appget is called, because both enqueue and the progress query in
     * queryProgress use it.
     */
    protected DownloadManager downManager;
    /**
     * 下载进度框
     */
    protected ProgressDialog par;
    //监听下载
    protected DownLoadReceiver receiver;
    /**
     * Progress poller that runs every two seconds; appget creates it, and onDestroy or download
     * completion shuts it down.
     */
    protected ScheduledExecutorService sesRate;
    /**
     * Stall watchdog that ticks every 60 seconds; it has the same lifetime as sesRate.
     */
    protected ScheduledExecutorService sesFixRate;
    /**
     * the hosting activity: tab state and the login screen
     */
    protected FragmentCallback fragmentLogin;

    /**
     * DownloadManager id of the most recently enqueued APK; each progress poll filters on it.
     */
    protected long idd;
    /**
     * Bytes downloaded so far, as text; each poll rewrites it on the poller thread and the
     * watchdog reads it.
     */
    protected String size = "0";
    /**
     * Copy of size taken on one watchdog tick and compared on the next.
     */
    protected String getsize;
    /**
     * Flips on each watchdog tick between taking a copy and comparing, so one stall check covers
     * two ticks 60 seconds apart.
     */
    protected boolean IsFirst = true;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /**
     * Not called anywhere in this class.
     */
    protected abstract View View();

    /**
     * Receives the inflated root after ButterKnife binding and before initView.
     */
    protected abstract void setView(View view);

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Receives the messages this class sends to its handler: 1000 from getRetrofit once a key is
     * available, and 1 from the download watchdog when progress has stalled.
     */
    protected abstract void handler(Message msg);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement FragmentCallback leaves fragmentLogin null, and getLogin
        // dereferences it on the logged-out path.
        if (context instanceof FragmentCallback) {
            fragmentLogin = (FragmentCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before setView and initView, so those hooks can already use the injected
        // views; onDestroyView releases the Unbinder.
        unbinder = ButterKnife.bind(this, view);
        setView(view);
        handler.setCallback(new HandlerCallback() {
            @Override
            public void handleMessage(Message msg) {
                BaseFragment.this.handler(msg);
            }
        });
        // initView runs before initData, so data loading can rely on the views prepared in
        // initView.
        initView(savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executors exist only once appget has run. shutdown() stops later ticks but lets a
        // task that is already running finish.
        if (sesRate != null && !sesRate.isShutdown()) {
            sesRate.shutdown();
        }
        if (sesFixRate != null && !sesFixRate.isShutdown()) {
            sesFixRate.shutdown();
        }
    }

    /**
     * true when logged in; otherwise the activity opens the login screen
     */
    protected boolean getLogin() {
        // A missing LoginState preference reads as false, which counts as logged out.
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            return true;
        }
        fragmentLogin.fgLogin();
        return false;
    }

    /**
     * Makes sure a session key is there, then sends 1000 to this fragment's handler.
     */
    protected void getRetrofit(boolean isLogin) {
        String key = MainApplication.getInstance2().getSessionKey();
        // When the key is null or empty, a secret-key request runs and message 1000 is sent only
        // from onComplete. If the request ends in onError, only a debug log is written and no
        // message is sent.
        if (key == null || "".equals(key)) {
            RetrofitManager.getInstance().needLogin = true;
            RetrofitManager.getInstance().requestSecretKeyWithCallback(getActivity().getApplicationContext(),
                    new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil2.debug("onError=" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            handler.sendEmptyMessage(1000);
                        }
                    });
        } else {
            handler.sendEmptyMessage(1000);
        }

        // Runs whichever branch was taken above and does not wait for the key request to finish.
        if (isLogin) {
            startActivity(new Intent(getActivity(), LoadingDialog.class));
            AppSession.getInstance().setDebugMode(true);
        }
    }

    protected void showToast(String text) {
        if (text == null) {
            text = "";
        }
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected void toActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected boolean isFastDoubleClick() {
        return DeviceInfo.isRapidClick();
    }

    /**
     * Downloads the new version with the DownloadManager set in initView and shows the progress.
     */
    public void appget(String url) {
        File dir = new File(MainApplication.getInstance2().getExternalFilesDir(null), "/download/Goldandsilver/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Mobile and Wi-Fi are both allowed, but with roaming disabled below the download does not
        // run while roaming.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(getString(R.string.download));
        request.setDescription(getString(R.string.app_download));
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir("/download/Goldandsilver/", "com.brirevia.ebap.mer.apk");
        request.setMimeType("application/vnd.android.package-archive");
        // Enqueuing happens before the executors start, so idd already holds the new id when the
        // first poll runs at delay 0.
        idd = downManager.enqueue(request);

        par = new ProgressDialog(getActivity());
        par.setStyle(1);
        par.setMessage(getString(R.string.app_maddle));
        par.setProgress(0);
        par.show();

        // Each call creates fresh executors and replaces the fields.
        sesRate = Executors.newSingleThreadScheduledExecutor();
        sesFixRate = Executors.newSingleThreadScheduledExecutor();
        // Polls off the main thread right away and then every 2 seconds.
        sesRate.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                queryProgress(idd);
            }
        }, 0, 2, TimeUnit.SECONDS);
        // no progress within a minute: message 1 ends the download display
        sesFixRate.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Example: the tick at 0 s copies size into getsize. The tick at 60 s compares the
                // two, and if size still has the same text it sends 1. It then resets IsFirst, so
                // the tick at 120 s takes a new copy.
                if (IsFirst) {
                    IsFirst = false;
                    getsize = size;
                } else {
                    if (getsize.equals(size)) {
                        handler.sendEmptyMessage(1);
                    }
                    IsFirst = true;
                }
            }
        }, 0, 60, TimeUnit.SECONDS);
    }

    //查询下载进度
    private void queryProgress(long taskId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(taskId);
        Cursor cursor = downManager.query(query);
        // Both values stay "0" when the cursor is null or has no row for this id.
        String downloaded = "0";
        String total = "0";
        if (cursor != null) {
            if (cursor.moveToNext()) {
                downloaded = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
            cursor.close();
        }
        // size is written before the dialog is updated, so the watchdog sees the latest byte
        // count.
        size = downloaded;
        // Max is set before progress, and both are in bytes, so the bar shows downloaded out of
        // total.
        par.setMax(Integer.valueOf(total));
        par.setProgress(Integer.valueOf(downloaded));
    }

    //监听下载广播
    public class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both executors stop and the dialog closes before the installer is launched.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                if (sesRate != null && !sesRate.isShutdown()) {
                    sesRate.shutdown();
                }
                if (sesFixRate != null && !sesFixRate.isShutdown()) {
                    sesFixRate.shutdown();
                }
                if (par != null) {
                    par.dismiss();
                }
                // The APK path is the base directory returned by MerchantUtils.getBlackBoxFile
                // plus a fixed subpath and file name.
                File file = new File(MerchantUtils.getBlackBoxFile(MainApplication.getInstance2(), null).getAbsolutePath()
                        + "/download/Goldandsilver/com.brirevia.ebap.mer.apk");
                // FileProvider.getUriForFile throws IllegalArgumentException if no provider with
                // this authority is declared for the app or the file is outside its configured
                // paths.
                Uri uri = FileProvider.getUriForFile(context, "com.brirevia.ebap.mer.fileprovider", file);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK together with the read-URI grant lets the installer open the content
                // URI.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(install);
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // A tap on the download notification only shows a toast.
                showToast(getString(R.string.app_maddle));
            }
        }
    }

    /**
     * Implemented by the activity that hosts the tabs.
     */
    public interface FragmentCallback {
        /**
         * true once for the shown tab until the activity resets its tab state
         */
        boolean Interface(int tabId);

        /**
         * opens the login screen
         */
        void fgLogin();
    }
}
