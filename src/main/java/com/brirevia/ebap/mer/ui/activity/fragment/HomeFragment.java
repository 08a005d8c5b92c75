/*
 * Drives the merchant app's home screen. It switches between a logged-in dashboard and a
 * logged-out notice view, and fills the dashboard from encrypted Retrofit requests whose RxJava
 * callbacks are observed on the main thread. Login state, user type, authorities and merchant id
 * come from SharedPrefs, while notices, advertising, print and detail data pass through the
 * AppSession singleton. Taps on scan and receipt entries pass permission prompts and a server risk
 * check before a screen opens, and dialog choices come back as Message objects to handler(). A
 * stored version record can start an APK download whose signer is compared with the installed app
 * before installation.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.config.UrlConfig;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.home.ReceiptTodayRequest;
import com.brirevia.ebap.mer.request.home.SystemRequest;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.request.home.TranstionListRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.ListResponse;
import com.brirevia.ebap.mer.respons.home.StatisticsListResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.home.TransactionListResponse;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.login.VersionQueryResponse;
import com.brirevia.ebap.mer.respons.mine.SystemListResponse;
import com.brirevia.ebap.mer.respons.mine.SystemResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.ui.activity.home.HomeAmountActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeReturnDetailsActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeSzMoneyReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionDetailsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageDetailsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineWxRealnameListActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineZfbRealnameListActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.base.BaseFragment;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.DoubleRealNameDialog;
import com.brirevia.ebap.mer.ui.dialog.DownloadDialog;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.ui.dialog.MarketingMethodDialog;
import com.brirevia.ebap.mer.ui.dialog.RealNameDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanOpenInfoActivity;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanTipActivity;
import com.brirevia.ebap.mer.ui.view.ImageLoopPager;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.CryptoUtil;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DownloadNewVersion;
import com.brirevia.ebap.mer.utils.LogUtil;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds two alternative home layouts: mSLayout, and ll_home_one, which also carries the sigital
 * yuan rows. Most widgets come in pairs such as tvTile and tvTileOne, one per layout, and most
 * updates write both so either layout is current when showlv switches between them.
 */
public class HomeFragment extends BaseFragment{
    @BindView(R.id.tv_title)
    TextView tvTile;
    @BindView(R.id. iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_title_one)
    TextView tvTileOne;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.viewPoints)
    LinearLayout viewPoints;
    /**
     * Date texts, written only on the logged-out view by getViewLogin.
     */
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_home_day)
    TextView tvHomeDay;
    @BindView(R.id.tv_home_day_one)
    TextView tvHomeDayOne;
    /**
     * Shown only by showlv type 1; the other types hide it or leave it untouched.
     */
    @BindView(R.id.sigital_yuan_open)
    TextView sigitalYuanOpen;
    @BindView(R.id.sigital_yuan_tip)
    TextView sigitalYuanTip;
    /**
     * Today's count and amount texts, written together with their ll_home_one twins by getShopDay.
     */
    @BindView(R.id.tv_number_transactions)
    TextView tvNumber;
    @BindView(R.id.tv_number_transactions_one)
    TextView tvNumberOne;
    @BindView(R.id.tv_tx_amt)
    TextView tvTxAmt;
    @BindView(R.id.tv_tx_amt_one)
    TextView tvTxAmtOne;
    /**
     * Texts of the first and second latest-receipt rows, filled from records 0 and 1 of the
     * transaction list.
     */
    @BindView(R.id.home_sk)
    TextView tvOneSk;
    @BindView(R.id.home_two_sk)
    TextView tvTwoSk;
    @BindView(R.id.home_zt)
    TextView tvOneZt;
    @BindView(R.id.home_two_zt)
    TextView tvTwoZt;
    @BindView(R.id.home_time)
    TextView tvOneTime;
    @BindView(R.id.home__two_time)
    TextView tvTwoTime;
    /**
     * Container for the latest-receipt rows. getTransaction shows it only when the list query
     * returns at least one record and hides it on an empty body; the logged-out view hides it too.
     */
    @BindView(R.id.ll_sk)
    LinearLayout llsk;
    /**
     * llLogin and llNoLogin are toggled as opposites by getViewLogin from the "LoginState"
     * preference.
     */
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_noLogin)
    RelativeLayout llNoLogin;
    @BindView(R.id.tv_scroll)
    VerticalTextview tvScroll;
    @BindView(R.id.ll_home_one)
    LinearLayout ll_home_one;
    @BindView(R.id.line_two)
    View vLine;
    /**
     * Notice board of the mSLayout view. getSystem shows it when the notice count is non-zero, and
     * the home_close tap hides it.
     */
    @BindView(R.id.ll_board)
    LinearLayout llBoard;
    @BindView(R.id.ll_receipt_two)
    LinearLayout llReceiptTwo;
    /**
     * Board counterpart in ll_home_one; only the home_close_one tap changes its visibility in this
     * class.
     */
    @BindView(R.id.ll_home_one_board)
    LinearLayout llBoardOne;
    @BindView(R.id.tv_scroll_one)
    VerticalTextview tvScrollOne;
    /**
     * Pull-to-refresh containers. Each refresh sets isLoadMore, so the next finished request stops
     * both spinners.
     */
    @BindView(R.id.sl_content)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.sl_content_one)
    SwipeRefreshLayout mSLayoutOne;

    /**
     * Sigital yuan rows, shown or hidden per user type and edition by showlv.
     */
    @BindView(R.id.lv_sigital_yuan_dy)
    LinearLayout lv_sigital_yuan_dy;
    @BindView(R.id.lv_sigital_yuan_open)
    LinearLayout lv_sigital_yuan_open;
    @BindView(R.id.lv_ecny)
    LinearLayout lv_ecny;

    /**
     * Per-channel totals of today's receipts written by getShopDay, defaulting to "0.00" and "0笔"
     * when a field is missing.
     */
    @BindView(R.id.tv_bank_amt)
    TextView tv_bank_amt;
    @BindView(R.id.tv_bank_cnt)
    TextView tv_bank_cnt;
    @BindView(R.id.tv_ecny_amt)
    TextView tv_ecny_amt;
    @BindView(R.id.tv_ecny_cnt)
    TextView tv_ecny_cnt;

    /**
     * Created in initData. A receipt-row tap stores that row's account type description here, and
     * the detail query hands it to AppSession before opening the detail screen.
     */
    private PrintResponse pResponse;
    /**
     * Order matters: toPermission reads index 0 as the camera permission and index 1 as fine
     * location, and rqusetPosion requests the whole array.
     */
    private static final String[] permissions = new String[]{ "android.permission.CAMERA","android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Location-only set used by the receipt path through toLoactionPermission and
     * rqusetLocationPosion.
     */
    private static final String[] Locationpermissions = new String[]{ "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Storage permissions checked before an update download. handler requests them from the
     * fragment, and toPermission(Context) requests them through the activity.
     */
    private static final String[] readAndWitepermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reused by isCustRiskCheck to start HomeAmountActivity after a passed risk check.
     */
    private Intent intent;

    CommonDialog commonDialog;//自定义弹窗
    DownloadDialog dialog;//新版本apk下载

    /**
     * Notice titles in the order of the last stored notice list. The scrollers report taps by
     * index, and that index matches the AppSession notice list built from the same response. The
     * close buttons do nothing while this is null or empty.
     */
    private ArrayList<String> listScorll;
    /**
     * Last successful transaction-list response. The receipt-row taps read records 0 and 1 from
     * it, and row two is visible only when at least two records arrived.
     */
    private StatisticsListResponse sResponse;
    private RealNameDialog realNameDialog;
    private DoubleRealNameDialog doubleRealNameDialog;
    private LoadingDialog2 loadingReturnDialog;
    private ResultDialog affirmDialog;
    /**
     * msg and isForced are copied from the version record and passed to DownloadDialog when it is
     * built.
     */
    private String msg;
    private String isForced;

    /**
     * Root view received through setView; setimg looks up the statistics entries through it.
     */
    private View mView;
    /**
     * One inflated page per advertising picture. The list is reused across setViewPager calls and
     * cleared in onDestroyView.
     */
    private List<View> views = null;

    /**
     * Returns the view that setView stored, or null before setView runs.
     */
    @Override
    protected View View() {
        return this.mView;
    }

    @Override
    protected void setView(View view) {
        this.mView = view;
    }

    private ImageLoopPager viewPagerHelper;//图片轮播
    /**
     * Page number for the notice and transaction queries. No code here sets it to anything but 1,
     * so getTransaction stores the list digest on each successful non-empty response.
     */
    private Integer pagNo =1;
    /**
     * Set true after a pull-to-refresh; whichever callback runs next stops both spinners and
     * clears it. getSystem does so only while logged out, which matches the refresh listener
     * calling getSystem only when logged out.
     */
    private boolean isLoadMore=false;
    /**
     * isLocation mirrors the "AppIsFirstLocation" preference and is true once the location prompt
     * has been confirmed; locationPermission holds the last checked grant state. Together they
     * decide between showing the explanatory dialog and requesting the permission directly.
     */
    private Boolean isLocation = false;
    private Boolean locationPermission = false;
    /**
     * Request code for permission requests made from this fragment; toPermission(Context) uses
     * 1000 through the activity instead.
     */
    private final int REQUEST_PERMISSION_CODE = 899;
    /**
     * Version record parsed from the "App_Version" preference in initData. It stays null when that
     * preference is empty, and a null record blocks the download branch in handler.
     */
    private  VersionQueryResponse vResponse;
    /**
     * Loaded from the "isEcnyFlag" preference in getViewLogin before setimg runs, so showlv and
     * goToReceiptActivity see the current value.
     */
    private Boolean isecnyFlag = false;

    /**
     * Both are recomputed only for clerk logins in setimg, and keep earlier values for a merchant;
     * goToReceiptActivity reads isSigitalYuan only on its clerk branch.
     */
    boolean isScanAll = false;//点击扫一扫权限
    boolean isSigitalYuan = false;//数字人民币开通权限

    /**
     * Set on the first progress callback so the bar's maximum is applied once; it is not reset
     * later within this fragment instance.
     */
    private boolean isSetMax = false;

    @Override
    public void initView(Bundle saveInstanceState) {
        downManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    }
    /**
     * Default download location. initData replaces it with the server's URL when a newer version
     * is found, and toPermission(Context) starts the download from it.
     */
    private String appUrl = "http://img.merchant-app.example/fileServer/files/appFile/saomazhifu.apk";

    /**
     * Runs the startup work: update check from the cached version record, the AppData broadcast,
     * receiver registration, refresh and scroller setup, and the advertising carousel. The
     * location flags are reset first so later permission prompts re-evaluate them.
     */
    @Override
    protected void initData() {
        isLocation = false;
        locationPermission = false;
        try{
            // The preference holds a JSON array and only its first element is used. An empty
            // string skips parsing and leaves vResponse as it was.
            if(!SharedPrefs.getSetting(getActivity(),"App_Version").isEmpty()){
                vResponse = (VersionQueryResponse) JsonUtil.jsonToObject(SharedPrefs.getSetting(getActivity(),"App_Version"),VersionQueryResponse.class).get(0);
            }
            if(vResponse !=null && vResponse.getVerNo() !=null){
                // Dots are stripped so versions compare as integers: "2.1.3" becomes 213 and
                // "2.1.4" becomes 214, and 213 < 214 counts as an update. A non-numeric part
                // throws NumberFormatException, which the catch below logs, skipping the rest of
                // this block including the broadcast.
                Integer latestAppVer = Integer.valueOf(vResponse.getVerNo().replace(".", ""));//最新版本号，去掉.
                Integer appVersion = Integer.valueOf(DeviceInfo.getAppVersionName(getActivity()).replace(".", ""));
                LogUtil.info( "-------appVersion---->" + appVersion + " --latestAppVer---->" + latestAppVer);
                if (appVersion<latestAppVer) {
                    appUrl = vResponse.getDownloadUrl();
                    msg  = vResponse.getVerDesc();
                    isForced = vResponse.getIsForced();
                    // The dialog appears only while AppConfig.isPrinterConnected is false. The
                    // flag is set before the dialog shows, so later initData calls in the same
                    // process skip the prompt.
                    if(!AppConfig.isPrinterConnected){
                        AppConfig.isPrinterConnected = true;
                        showprogroumDialog();
                    }
                }
                // Nested inside the version check, so the broadcast goes out only when a version
                // record with a version number exists and the user is logged in.
                if (SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)) {
                    //通知蓝牙状态接收器
                    Intent intent = new Intent();
                    // From Android 8.0, implicit broadcasts no longer reach most manifest-declared
                    // receivers, so the receiver component is named explicitly; older versions
                    // send the plain action.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        intent.setAction("com.brirevia.ebap.mer.AppData");
                        intent.setComponent(new ComponentName("com.brirevia.ebap.mer","com.brirevia.ebap.mer.ui.receiver.BluetoothStateReceiver"));
                    } else {
                        intent.setAction("com.brirevia.ebap.mer.AppData");
                    }
                    getActivity().sendBroadcast(intent);
                }
            }
        }catch (Exception e){
            LogUtil.debug("更新异常：" + e.getMessage());
        }
        //创建广播过滤器
        IntentFilter ft = new IntentFilter();
        //添加动作
        ft.addAction("TimeData");
        //注册广播接收器
        getActivity().registerReceiver(timeBorad, ft);
        swichMSLayout();
        //跑马灯
        tvScroll.setText(12, 5, getResources().getColor(R.color.norm_list_detail_right));//设置属性
        tvScroll.setTextStillTime(5000);//设置停留时长间隔
        tvScroll.setAnimTime(500);//设置进入和退出的时间间隔
        //添加点击事件
        tvScroll.setOnItemClickListener(new VerticalTextview.a_2() {
            @Override
            public void a(int i) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineMessageDetailsActivity.class);
                intent.putExtra("ORDER_ACTION", (Serializable) AppSession.getInstance().getSystem().getNoticeList().get(i));
                startActivity(intent);
            }
        });

        // Same settings and click behaviour for the scroller in ll_home_one.
        tvScrollOne.setText(12, 5, getResources().getColor(R.color.norm_list_detail_right));//设置属性
        tvScrollOne.setTextStillTime(5000);//设置停留时长间隔
        tvScrollOne.setAnimTime(500);//设置进入和退出的时间间隔
        //添加点击事件
        tvScrollOne.setOnItemClickListener(new VerticalTextview.a_2() {
            @Override
            public void a(int i) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineMessageDetailsActivity.class);
                intent.putExtra("ORDER_ACTION", (Serializable) AppSession.getInstance().getSystem().getNoticeList().get(i));
                startActivity(intent);
            }
        });

        // Created here so it exists before any receipt-row tap writes into it.
        pResponse = new PrintResponse();
        // The carousel is built only when advertising data is already in AppSession.
        if(AppSession.getInstance().getAdvertising() !=null) {
            setViewPager();
        }
        tvScroll.a();
        tvScrollOne.a();
    }

    /**
     * Both refresh layouts get identical listeners. A logged-in refresh reloads today's totals and
     * the transaction list, and a logged-out one reloads notices. isLoadMore is set after the
     * calls, but the callbacks are observed on the main thread and cannot run before this listener
     * returns, so the flag is in place when they do.
     */
    private void swichMSLayout() {
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.debug("下拉刷新");
                if (SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                    getShopDay();
                    getTransaction();
                }else{
                    getSystem();
                }
                isLoadMore = true;
            }
        });
        // Both spinners start stopped.
        mSLayout.setRefreshing(false);

        mSLayoutOne.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSLayoutOne.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.debug("下拉刷新");
                if (SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                    getShopDay();
                    getTransaction();
                }else{
                    getSystem();
                }
                isLoadMore = true;
            }
        });
        mSLayoutOne.setRefreshing(false);
    }

    /**
     * Receives results from dialogs and helpers that were given this handler. msg.what picks the
     * flow, and for 1004, msg.arg1 names which confirmation dialog was accepted.
     */
    @Override
    protected void handler(Message msg) {
        // What 1 dismisses par, shuts down sesRate and sesFixRate if they are still running, and
        // dismisses affirmDialog.
        if (msg.what == 1) {
            getString(R.string.WiFi_no);
            par.dismiss();
            if (!sesRate.isShutdown()) {
                sesRate.shutdown();
            }
            if (!sesFixRate.isShutdown()) {
                sesFixRate.shutdown();
            }
            affirmDialog.dismiss();
        }else if(msg.what == 1004) {
            // 10012 is the code toPermission gives the camera prompt. Saving "AppIsFirstCamer"
            // stops that prompt from reappearing. The location prompt follows only when it has
            // never been confirmed and location is not granted; otherwise camera and location are
            // requested directly.
            if(msg.arg1 == 10012){
                //相机权限
                SharedPrefs.saveBoolean(getActivity(),"AppIsFirstCamer",true);
                dissCommonDilog();
                if (!isLocation  && !locationPermission) {
                    showLocationDialog();
                } else {
                    rqusetPosion();
                }
            }else if(msg.arg1 == 10013){
                //定位权限
                SharedPrefs.saveBoolean(getActivity(),"AppIsFirstLocation",true);
                dissCommonDilog();
                rqusetPosion();
            }else if(msg.arg1 == 10015){
                // 10015 is the code of the prompt from showLocationDialogOnly, so only location is
                // requested; the receipt path needs no camera.
                SharedPrefs.saveBoolean(getActivity(),"AppIsFirstLocation",true);
                dissCommonDilog();
                rqusetLocationPosion();
            }else{
                // Any other arg1 is treated as the update confirmation. The storage permission is
                // requested first, and the download starts only on a later confirmation once the
                // permission is granted.
                if(!DeviceInfo.hasPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    requestPermissions(readAndWitepermissions, REQUEST_PERMISSION_CODE);
                }else{
                    if(vResponse !=null){
                        // The receiver is registered for the download-complete and
                        // notification-click actions before the download starts.
                        receiver = new DownLoadReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
                        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                        getActivity().registerReceiver(receiver, filter);
                        // Free storage as reported by DeviceInfo.getAvailableStorage must exceed
                        // 10240, otherwise message 799978 is shown. A null or empty download URL
                        // shows message 799975 instead of downloading.
                        if (DeviceInfo.getAvailableStorage()>10240) {
                            if(vResponse.getDownloadUrl() ==null || vResponse.getDownloadUrl().isEmpty()){
                                showToast( ErrorMessages.getMessage("799975"));
                            }else{
                                appget(vResponse.getDownloadUrl());
                            }
                        }else{
                            showToast( ErrorMessages.getMessage("799978"));
                        }
                    }
                }
            }
        }else if(msg.what == 1005){
            // 1005 closes the current common, real-name or loading dialog and any showing affirm
            // dialog.
            dissCommonDilog();
            if(affirmDialog !=null && affirmDialog.isShowing()){
                affirmDialog.dismiss();
            }
        }else if(msg.what == 1000){
            // 1000 reloads the notice board.
            getSystem();
        }else if(msg.what == 10005){
            // 10005 opens a real-name list screen, with arg1 1 and 2 picking the two list
            // activities.
            dissCommonDilog();
            Intent intent = new Intent();
            int type = msg.arg1;
            LogUtil.info( "msg.arg1----->" + type);
            if(type == 1){
                intent.setClass(getActivity(), MineWxRealnameListActivity.class);
            }else if(type == 2){
                intent.setClass(getActivity(), MineZfbRealnameListActivity.class);
            }
            startActivity(intent);
        }else if(msg.what == 10006){
            // 10006 only closes the dialogs.
            dissCommonDilog();
        }
    }

    /**
     * A tap is ignored during a fast double click and when getLogin returns false. Scan taps go
     * straight to the risk check tagged HomeAmountActivity. Receipt taps go through the location
     * permission check, which ends in the risk check tagged "sk". Both layouts' buttons share the
     * same branches.
     */
    @Override
    @OnClick({R.id.ll_scan,R.id.ll_sk,R.id.ll_click,R.id.ll_jy,R.id.ll_jy_one,R.id.ll_sktz,R.id.ll_scan_one,R.id.ll_sk_one,R.id.ll_sktz_one,
            R.id.tv_home_name,R.id.tv_home_name_one,R.id.tv_home_day,R.id.tv_home_day_one,R.id.ll_home_receipt_one,R.id.ll_home_receipt_two
            ,R.id.home_close,R.id.home_close_one,R.id.tv_sigital_yuan_tip,R.id.tv_sigital_yuan_open})
    public void onClick(View v){
        if(isFastDoubleClick()){
            return;
        }
        if(!getLogin()){
            return;
        }
        if(v.getId() == R.id.ll_scan)  {//扫一扫
            isCustRiskCheck("HomeAmountActivity");
        }else if(v.getId() == R.id.ll_scan_one)  {//扫一扫
            isCustRiskCheck("HomeAmountActivity");
        }else if(v.getId() == R.id.ll_sk)  {//收款
            toLoactionPermission();
        }else if(v.getId() == R.id.ll_sk_one)  {//收款
            toLoactionPermission();
        }else if(v.getId() == R.id.ll_jy ||v.getId() == R.id.ll_click) {//往期交易
            toActivity(HomeTransactionActivity.class);
        }else if(v.getId() == R.id.ll_jy_one) {//往期交易
            toActivity(HomeTransactionActivity.class);
        }else if(v.getId() == R.id.ll_sktz)  {//收款统计
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineHtmlActivity.class);
            // The URL choice keys on AppConfig.productionMode as written: when true it uses
            // tradeStatisticUrl, and when false it uses testTradeStatisticUrl.
            if(AppConfig.productionMode){
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.tradeStatisticUrl + SharedPrefs.getSetting(getActivity(), "MchtID"));
            }else{
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.testTradeStatisticUrl + SharedPrefs.getSetting(getActivity(), "MchtID"));
            }
            intent.putExtra("title", getString(R.string.collection_statistics));
            intent.putExtra("is_load_local", true);
            startActivity(intent);
        }else if(v.getId() == R.id.ll_sktz_one)  {//收款统计
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineHtmlActivity.class);
            if(AppConfig.productionMode){
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.tradeStatisticUrl + SharedPrefs.getSetting(getActivity(), "MchtID"));
            }else{
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.testTradeStatisticUrl + SharedPrefs.getSetting(getActivity(), "MchtID"));
            }
            intent.putExtra("title", getString(R.string.collection_statistics));
            intent.putExtra("is_load_local", true);
            startActivity(intent);
        }else if(v.getId() == R.id.tv_home_name) {
            // Shop switching is offered only when the stored account number has at most 11
            // characters. Request code 1007 makes onActivityResult query the real-name state.
            if(SharedPrefs.getSetting(getActivity(),"account_number").length() <=11){
                //分店切换
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShopListActivity.class);
                intent.putExtra("ACTIVITY_ACTION",1007);
                startActivityForResult(intent, 1007);
            }
        }else if(v.getId() == R.id.tv_home_name_one) {
            if(SharedPrefs.getSetting(getActivity(),"account_number").length() <=11){
                //分店切换
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShopListActivity.class);
                intent.putExtra("ACTIVITY_ACTION",1007);
                startActivityForResult(intent, 1007);
            }
        }else if(v.getId() == R.id.tv_home_day) {
            //营销说明
            new MarketingMethodDialog(getActivity(), R.layout.dialog_transaction).show();
        }else if(v.getId() == R.id.tv_home_day_one) {
            //营销说明
            new MarketingMethodDialog(getActivity(), R.layout.dialog_transaction).show();
        }else if(v.getId() == R.id.ll_home_receipt_one){
            //交易详情查询
            pResponse.setsPay(sResponse.getRecList().get(0).getAcctTypeDesc());
            getTransactionDetatils(sResponse.getRecList().get(0).getOrigRespSsn(),sResponse.getRecList().get(0).getOrigRespTm(),
                    sResponse.getRecList().get(0).getProType(),sResponse.getRecList().get(0).getTransType());
        } else if(v.getId() == R.id.ll_home_receipt_two){
            //交易详情查询
            pResponse.setsPay(sResponse.getRecList().get(1).getAcctTypeDesc());
            getTransactionDetatils(sResponse.getRecList().get(1).getOrigRespSsn(),sResponse.getRecList().get(1).getOrigRespTm(),
                    sResponse.getRecList().get(1).getProType(),sResponse.getRecList().get(1).getTransType());
        }else if (v.getId() == R.id.home_close){
            // Hiding the board also sets AppSession.setLoggedIn(true), which getSystem checks to
            // keep the board hidden on later loads. With no notices loaded, the tap does nothing.
            if(listScorll != null && listScorll.size() >0) {
                llBoard.setVisibility(View.GONE);
                AppSession.getInstance().setLoggedIn(true);
            }
        }else if (v.getId() == R.id.home_close_one){
            if(listScorll != null && listScorll.size() >0) {
                llBoardOne.setVisibility(View.GONE);
                AppSession.getInstance().setLoggedIn(true);
            }
        } else if(v.getId() == R.id.tv_sigital_yuan_tip){
            startActivity(new Intent(getActivity(), SigitalYuanTipActivity.class));
        } else if(v.getId() == R.id.tv_sigital_yuan_open){
            // A merchant id longer than 15 characters is treated as a branch store and gets a
            // toast. Shorter ids query the settlement account type first.
            String mCode = SharedPrefs.getSetting(getActivity(), "MchtID");
            if (mCode != null && mCode.length() > 15) {
                Toast.makeText(getActivity(), "分店暂不支持开通数字人民币！", Toast.LENGTH_SHORT).show();
            } else {
                dcepFindSetAccType();
            }
        }
    }

    @Override
    public void onResume() {
        // Re-evaluates the login state on each resume, so the layout and data follow a login or
        // logout made elsewhere.
        super.onResume();
        getViewLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        getActivity().unregisterReceiver(timeBorad);
    }

    /**
     * Logged in: shows the dashboard, writes the business name to both titles, reloads the edition
     * flag and picks the layout in setimg. Data loads only when
     * fragmentLogin.Interface(R.id.rb_home) is true. Logged out: shows the notice view and today's
     * date. getRetrofit(false) runs in both cases.
     */
    private void getViewLogin() {
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            llLogin.setVisibility(View.VISIBLE);
            llNoLogin.setVisibility(View.GONE);
            vLine.setVisibility(View.VISIBLE);
            String  str = SharedPrefs.getSetting(getActivity(), "BusinessName");
            isecnyFlag = SharedPrefs.getBoolean2(getActivity(),"isEcnyFlag");
            // Names over 18 characters are cut: a 25-character name shows its first 18 characters
            // followed by "..".
            if (str != null && !str.isEmpty() && str.length() > 18) {
                tvTile.setText(str.substring(0, 18)+"..");
                tvTileOne.setText(str.substring(0, 18)+"..");
            } else {
                tvTile.setText(str);
                tvTileOne.setText(str);
            }
            tvTile.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.xiala), null);
            tvTileOne.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.xiala), null);
            // Must follow the read of isecnyFlag, since setimg chooses the layout from it.
            setimg();
            if (fragmentLogin.Interface(R.id.rb_home)){
                isLoadMore = false;
                getTransaction();
                getShopDay();
                AppSession.getInstance().setAutoLogin(true);
            }else{
                AppSession.getInstance().setAutoLogin(false);
            }
        } else {
            AppSession.getInstance().setAutoLogin(false);
            llNoLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            llsk.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            tvTile.setText(getString(R.string.home));
            tvTile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvTileOne.setText(getString(R.string.home));
            tvTileOne.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // A day of month "05" becomes "5" through trimLeadingZero, is converted by
            // toNumberText and gets 日 appended; the month text is placed in front of it.
            String day = DateUtils.toNumberText(DateUtils.trimLeadingZero(DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyyMMddHHmmss", "dd"))) + "日";
            tvMonth.setText(DateUtils.toMonthText(DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyyMMddHHmmss", "MM")) + day);
            tvWeek.setText(DateUtils.getWeekDay());
        }
        getRetrofit(false);

    }

    /**
     * 类型：1 商户 普通版 2 商户 标准版 3 店员 普通版 4 店员 标准版;
     * isecnyFlag true：标准版，false：普通版;
     * isSigitalYuan true：有数字人民币结算权限，false：无数字人民币结算权限
     */
    private void showlv(int type) {
        // Types 1 to 3 show ll_home_one and hide mSLayout, differing only in which sigital yuan
        // rows are visible. Type 4 only swaps back to mSLayout and leaves those rows untouched.
        // Any other value changes nothing.
        switch (type) {
            case 1://商户 普通版
                ll_home_one.setVisibility(View.VISIBLE);
                mSLayout.setVisibility(View.GONE);
                lv_sigital_yuan_dy.setVisibility(View.GONE);
                lv_sigital_yuan_open.setVisibility(View.VISIBLE);
                lv_ecny.setVisibility(View.GONE);
                sigitalYuanOpen.setVisibility(View.VISIBLE);
                break;

            case 2://商户 标准版
                ll_home_one.setVisibility(View.VISIBLE);
                mSLayout.setVisibility(View.GONE);
                lv_sigital_yuan_dy.setVisibility(View.GONE);
                lv_sigital_yuan_open.setVisibility(View.VISIBLE);
                lv_ecny.setVisibility(View.VISIBLE);
                sigitalYuanOpen.setVisibility(View.GONE);
                break;

            case 3://店员 普通版
                ll_home_one.setVisibility(View.VISIBLE);
                mSLayout.setVisibility(View.GONE);
                lv_sigital_yuan_dy.setVisibility(View.VISIBLE);
                lv_sigital_yuan_open.setVisibility(View.GONE);
                lv_ecny.setVisibility(View.GONE);
                sigitalYuanOpen.setVisibility(View.GONE);
                break;

            case 4://店员 标准版
                //没有数字人民币，只有传统的功能
                ll_home_one.setVisibility(View.GONE);
                mSLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }



    /**
     * Treats a "userType" of "1" as a clerk and derives the clerk's authorities from the stored
     * login JSON. It then calls showlv and sets the statistics entries' visibility. temp starts at
     * 1, so a merchant always sees the statistics entries.
     */
    public void setimg() {//区分商户和店员，切换首页布局
        int temp = 1;
        if ("1".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {//店员登录
            String alAuth = SharedPrefs.getSetting(getActivity(), "loginAuth");
            LoginResponse lResponse = new Gson().fromJson(alAuth, LoginResponse.class);
            // Each loop breaks on the first match and otherwise writes the negative result, so
            // each result is a plain membership test. For ids ["01","03"], temp is 0 after the
            // first entry and 1 after the second. An empty list makes all three results negative.
            if (lResponse.getAuthList().size() > 0) {
                for (int i = 0; i < lResponse.getAuthList().size(); i++) {
                    if ("03".equals(lResponse.getAuthList().get(i).getAuthId())) {
                        temp = 1;
                        break;
                    } else
                        temp = 0;
                }

                //扫一扫权限
                for (int i = 0; i < lResponse.getAuthList().size(); i++) {
                    if ("04".equals(lResponse.getAuthList().get(i).getAuthId())) {
                        isScanAll = true;
                        break;
                    } else
                        isScanAll = false;
                }

                //判断数字人民币打开权限
                for (int i = 0; i < lResponse.getAuthList().size(); i++) {
                    if ("05".equals(lResponse.getAuthList().get(i).getAuthId())) {
                        isSigitalYuan = true;
                        break;
                    } else
                        isSigitalYuan = false;
                }
            } else {
                isScanAll = false;
                isSigitalYuan = false;
                temp = 0;
            }

            LogUtil.info("home","店员isecnyFlag-->" + isecnyFlag);
            LogUtil.info("home","isScanAll-->" + isScanAll);
            LogUtil.info("home","isSigitalYuan-->" + isSigitalYuan);

            // Clerks on the standard edition get type 2 with authority "05" and type 4 without it;
            // clerks on the ordinary edition get type 3. Merchants get type 2 or type 1 by edition
            // alone.
            if(isecnyFlag){//数字人民币标准版
                if(isSigitalYuan){
                    //店员登陆 & 数字人民币标准版 & 有数字人民币结算权限
                    showlv(2);

                }else {
                    //店员登陆 & 数字人民币标准版 & 无数字人民币结算权限
                    showlv(4);
                }
            }else{//数字人民币普通版
                //店员登陆 & 数字人民币普通版
                showlv(3);
            }
        } else {//商户登陆
            LogUtil.info("home","店长isecnyFlag-->" + isecnyFlag);
            if(isecnyFlag){//数字人民币标准版
                //商户登陆 & 数字人民币标准版
                showlv(2);
            }else{//数字人民币普通版
                //商户登陆 & 数字人民币普通版
                showlv(1);
            }
        }

        // temp is 0 only for a clerk without authority "03", and then the entry is hidden in both
        // layouts.
        if (temp == 0) {
            mView.findViewById(R.id.ll_sktz).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_sktz_one).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.ll_sktz).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_sktz_one).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses or creates the page list, inflates one page per picture and builds the looping pager
     * with the fragment's handler. With no pictures the list stays empty and ivBg keeps its
     * current visibility.
     */
    private void setViewPager() {
        if (views == null) {
            views = new ArrayList<>();
        } else {
            views.clear();
        }
        if (AppSession.getInstance().getAdvertising() !=null && AppSession.getInstance().getAdvertising().getPicList() !=null && AppSession.getInstance().getAdvertising().getPicList().size()>0){
            // The placeholder background is hidden whenever pictures exist.
            ivBg.setVisibility(View.GONE);
            for (int i = 0; i < AppSession.getInstance().getAdvertising().getPicList().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_item, null);
                views.add(view);
            }
            if (views != null && views.size() > 0) {
                viewPagerHelper = new ImageLoopPager(getActivity(), true, viewPager, views, viewPoints, R.mipmap.dian_true, R.mipmap.dian, true,handler);
            }
        }
    }

    /**
     * 刷新首页数据
     * @param hidden false且已登录时刷新数据，true且已登录时停止刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only while logged in. Showing the fragment again turns auto-login on and reloads
        // notices with getSystem, but not the transaction list; hiding it turns auto-login off.
        super.onHiddenChanged(hidden);
        boolean bool = SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false);
        if (!hidden && bool){
            AppSession.getInstance().setAutoLogin(true);
            getSystem();
        }else if (hidden && bool){
            AppSession.getInstance().setAutoLogin(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-login is turned off whenever the fragment leaves the foreground, here and in
        // onStop. getViewLogin and onHiddenChanged turn it back on.
        AppSession.getInstance().setAutoLogin(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppSession.getInstance().setAutoLogin(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pager helper and page views, which belong to the destroyed view hierarchy;
        // setViewPager builds a new list.
        this.viewPagerHelper = null;
        if(views !=null){
            views.clear();
            views = null;
        }
    }

    /**
     * Requests the system notices, page pagNo with 10 per page, and fills both scrollers and the
     * board. It returns early when detached, because building the request needs the activity.
     */
    private void getSystem(){
        if(getActivity() == null){
            return;
        }
        SystemRequest rRequest = new SystemRequest();
        rRequest.setIsHomePage("00");
        rRequest.setBusCode("001.QuerySysNotiInfo");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_DEMN_0003");
        PagingRequest pagingRequest = new PagingRequest();
        pagingRequest.setPageNum(pagNo);
        pagingRequest.setPageNo(pagNo);
        pagingRequest.setPageSize(10);
        rRequest.setPagnParams(pagingRequest);
        // The request is encrypted with its business code and channel "001"; other queries here
        // use "002" or "601".
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), rRequest, rRequest.getBusCode(), "001");
        // Subscription happens on a new thread. The later observeOn to the main thread decides
        // where onNext, onError and onComplete run, so the callbacks can touch views.
        RetrofitManager.getInstance().getApiService().sendRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            // Stops the spinners only when logged out, since only a logged-out
                            // refresh calls this method.
                            if(!SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                                if(isLoadMore){
                                    isLoadMore = false;
                                    mSLayout.setRefreshing(false);
                                    mSLayoutOne.setRefreshing(false);
                                }
                            }
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            DateUtils.refreshTimestamp();
                            LogUtil.debug("系统公告查询接口:" + data);
                            // An empty body ends processing and leaves the board as it was; so
                            // does a non-"0000" code.
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode")))  {
                                return;
                            }
                            // Once the user has closed the board, it stays hidden and the new
                            // notice list is not stored in AppSession.
                            if(AppSession.getInstance().isLoggedIn()) {
                                llBoard.setVisibility(View.GONE);
                                return;
                            }
                            SystemResponse sysResponse = new Gson().fromJson(data, SystemResponse.class);
                            AppSession.getInstance().setSystem(sysResponse);
                            Integer noticeCnt = sysResponse.getNoticeCnt();
                            // A null or zero count hides the board. Otherwise the title list is
                            // rebuilt in the server's order and set on both scrollers; three
                            // notices give titles at indexes 0 to 2, matching the tap indexes.
                            if (noticeCnt != null && noticeCnt!=0) {
                                if (listScorll == null) {
                                    listScorll = new ArrayList<String>();
                                } else {
                                    listScorll.clear();
                                }
                                for (int i = 0; i < sysResponse.getNoticeList().size(); i++) {
                                    listScorll.add(sysResponse.getNoticeList().get(i).getNoticeTitle());
                                }
                                tvScroll.setTextList(listScorll);
                                tvScrollOne.setTextList(listScorll);
                                llBoard.setVisibility(View.VISIBLE);
                            }else{
                                llBoard.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any parse or view failure hides the board.
                            if(llBoard!=null){
                                llBoard.setVisibility(View.GONE);
                            }
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError公告="+t.getMessage());
                        // Skips the view work when the fragment is detached.
                        if(getActivity() == null){
                            return;
                        }
                        DeviceInfo.handleNetworkError(t);
                        if(!SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                            if(isLoadMore){
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                                mSLayoutOne.setRefreshing(false);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                        if(getActivity() == null){
                            return;
                        }
                        if(!SharedPrefs.getBooleanOrDefault(getActivity(),"LoginState",false)){
                            if(isLoadMore){
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                                mSLayoutOne.setRefreshing(false);
                            }
                        }
                    }
                });
    }


    /**
     * 从服务端获取最新交易列表
     */
    private void getTransaction() {
        // Requests the latest transactions, page pagNo with 10 per page, with fixed type, status,
        // transaction-type and channel codes and blank dates, then fills the two latest-receipt
        // rows.
        TranstionListRequest rRequest = new TranstionListRequest();
        rRequest.setPageNum(pagNo);
        rRequest.setPageNo(pagNo);
        rRequest.setPageSize(10);
        rRequest.setMchtNo(SharedPrefs.getSetting(getActivity(),"MchtID"));
        rRequest.setBeginDate("");
        rRequest.setEndDate("");
        rRequest.setTransType("00");
        rRequest.setOrderStatus("00,02");
        rRequest.setTxnTypeNo("O1300004");
        rRequest.setChlNo("04");
        rRequest.setBusCode("txnListQuery");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_DEMN_0004");
        // A clerk without authority "04" has the query narrowed to their own user number through
        // setMchtUserId. Clerks with that authority and merchants get the merchant's full list.
        if("1".equals(SharedPrefs.getSetting(getActivity(),"userType"))) {//店员登录
            String alAuth = SharedPrefs.getSetting(getActivity(), "loginAuth");
            LoginResponse lResponse = new Gson().fromJson(alAuth, LoginResponse.class);
            boolean temp = false;
            if(lResponse.getAuthList().size()>0){
                for(int i =0;i<lResponse.getAuthList().size();i++){
                    if("04".equals(lResponse.getAuthList().get(i).getAuthId())){
                        temp = true;
                        break;
                    }
                }
            }
            if(!temp){
                rRequest.setMchtUserId( rRequest.getUserNo());
            }
        }
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(),rRequest,rRequest.getBusCode(), "002");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            // Any response stops a running pull-to-refresh before parsing, so a
                            // later parse failure does not leave the spinner running.
                            if(isLoadMore){
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                                mSLayoutOne.setRefreshing(false);
                            }
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            LogUtil.debug("交易列表查询接口----------------->" + data);
                            // An empty body hides the receipt rows. A non-"0000" code returns and
                            // leaves them as they were.
                            if (data == null || "".equals(data) ) {
                                llsk.setVisibility(View.GONE);
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode")))  {
                                return;
                            }
                            sResponse = new Gson().fromJson(data, StatisticsListResponse.class);
                            if (sResponse.getRecList() != null && sResponse.getRecList().size()>0) {
                                llsk.setVisibility(View.VISIBLE);
                                for (int i = 0; i < sResponse.getRecList().size(); i++) {
                                    String transType = sResponse.getRecList().get(i).getTransType();
                                    String amt = DateUtils.formatAmount(sResponse.getRecList().get(i).getTxnAmt());
                                    String txnStat = sResponse.getRecList().get(i).getTxnStat();
                                    String transDate = sResponse.getRecList().get(i).getTransDate();
                                    String acctTypeDesc = sResponse.getRecList().get(i).getAcctTypeDesc();

                                    // The loop visits every record, but only indexes 0 and 1 write
                                    // to the rows. Each row shows the description, the formatted
                                    // amount and the type text, then a status and a relative time.
                                    if (i == 0) {
                                        tvOneSk.setText(acctTypeDesc + amt +  MerchantUtils.getFilterTypeText(getActivity(),transType));
                                        // Type "01" uses the trade status texts; any other type
                                        // uses the return status texts.
                                        if("01".equals(transType)){
                                            tvOneZt.setText( MerchantUtils.getTradeStatusText(getActivity(),txnStat));
                                        }else{
                                            tvOneZt.setText( MerchantUtils.getReturnStatusText(getActivity(),txnStat));
                                        }
                                        tvOneTime.setText(MerchantUtils.getTimeAgo(transDate));
                                    } else if (i == 1) {
                                        tvTwoSk.setText(acctTypeDesc + amt + MerchantUtils.getFilterTypeText(getActivity(),transType));
                                        if("01".equals(transType)){
                                            tvTwoZt.setText( MerchantUtils.getTradeStatusText(getActivity(),txnStat));
                                        }else{
                                            tvTwoZt.setText( MerchantUtils.getReturnStatusText(getActivity(),txnStat));
                                        }
                                        tvTwoTime.setText(MerchantUtils.getTimeAgo(transDate));
                                    }
                                }
                                if(sResponse.getRecList().size()<2){
                                    llReceiptTwo.setVisibility(View.GONE);
                                }else{
                                    llReceiptTwo.setVisibility(View.VISIBLE);
                                }
                                // Stores an MD5 digest of the raw recList JSON under
                                // "transaction", replacing any previous value.
                                if(pagNo == 1){
                                    JSONArray jsonArray = new JSONObject(data).getJSONArray("recList");//取出订单列表
                                    String mdTransaction = jsonArray.toString();
                                    mdTransaction = CryptoUtil.md5(mdTransaction);
                                    LogUtil.debug("加密后A：" + mdTransaction);
                                    SharedPrefs.saveSetting(getActivity(), "transaction", mdTransaction);
                                }
                            } else{
                                llsk.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                        if(isLoadMore){
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                            mSLayoutOne.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                        if(isLoadMore){
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                            mSLayoutOne.setRefreshing(false);
                        }
                    }
                });
    }
    /**
     * 当日收款统计
     */
    private void getShopDay() {
        // Queries today's receipt totals for the merchant and user, with today's date as yyyyMMdd.
        // It writes the totals, counts and per-channel amounts to both layouts.
        ReceiptTodayRequest rRequest = new ReceiptTodayRequest();
        rRequest.setMchtNo(SharedPrefs.getSetting(getActivity(),"MchtID"));
        rRequest.setUserId(SharedPrefs.getSetting(getActivity(), "UserID"));
        rRequest.setQryDate(DateUtils.formatDaysAgo(0,"yyyyMMdd"));
        rRequest.setBusCode("001.dcepMchtClerkDayRecvSum");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_OPAY_0013");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(),rRequest,rRequest.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            LogUtil.debug("商户日收款统计接口------------------->" + data);
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            // A non-"0000" reply shows its respMsg as a toast and leaves the
                            // previous values in place.
                            if (!"0000".equals(jObject.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(),jObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ListResponse lResponse = new Gson().fromJson(data, ListResponse.class);

                            // For clerks the heading depends on the reply's auth field: "04" gets
                            // the shop-owner heading, and anything else, including null, gets the
                            // sales heading. Merchants always get the shop-owner heading.
                            if("1".equals(SharedPrefs.getSetting(getActivity(),"userType"))) {//店员登录
                                String auth = lResponse.getAuth();
                                if (auth != null && "04".equals(auth)) {
                                    tvHomeDay.setText(R.string.home_day_amount_shopowner);
                                    tvHomeDayOne.setText(R.string.home_day_amount_shopowner);
                                } else {
                                    tvHomeDay.setText(R.string.home_day_amount_sales);
                                    tvHomeDayOne.setText(R.string.home_day_amount_sales);
                                }
                            } else{//商户登录
                                tvHomeDay.setText(R.string.home_day_amount_shopowner);
                                tvHomeDayOne.setText(R.string.home_day_amount_shopowner);
                            }

                            // Tabs surround the count: a count "7" gives the label, a tab, 7, a
                            // tab and the unit. A missing count shows 0.
                            if(lResponse.getRecvCnt() != null && !lResponse.getRecvCnt().isEmpty()){
                                tvNumber.setText(getString(R.string.statistics_number_transactions)  + "\t" + lResponse.getRecvCnt() + "\t" + getString(R.string.home_number_transactions));
                                tvNumberOne.setText(getString(R.string.statistics_number_transactions)  + "\t" + lResponse.getRecvCnt() + "\t" + getString(R.string.home_number_transactions));
                            }else{
                                tvNumber.setText(getString(R.string.statistics_number_transactions)  + "\t" + 0 + "\t" + getString(R.string.home_number_transactions));
                                tvNumberOne.setText(getString(R.string.statistics_number_transactions)  + "\t" + 0 + "\t" + getString(R.string.home_number_transactions));
                            }

                            // A missing amount shows "0.00" instead of being formatted.
                            if(lResponse.getRecvAmt() != null && !lResponse.getRecvAmt().isEmpty()) {
                                tvTxAmt.setText(DateUtils.formatAmount(lResponse.getRecvAmt()));
                                tvTxAmtOne.setText(DateUtils.formatAmount(lResponse.getRecvAmt()));
                            }
                            else{
                                tvTxAmt.setText("0.00");
                                tvTxAmtOne.setText("0.00");
                            }

                            String bankRecvAmt = lResponse.getBankRecvAmt();
                            String bankRecvCnt = lResponse.getBankRecvCnt();
                            String ecnyRecvAmt = lResponse.getEcnyRecvAmt();
                            String ecnyRecvCnt = lResponse.getEcnyRecvCnt();
                            if(bankRecvAmt != null && !bankRecvAmt.isEmpty()) {
                                tv_bank_amt.setText(DateUtils.formatAmount(bankRecvAmt));
                            }
                            else{
                                tv_bank_amt.setText("0.00");
                            }
                            if(bankRecvCnt != null && !bankRecvCnt.isEmpty()) {
                                tv_bank_cnt.setText(bankRecvCnt + "笔");
                            }
                            else{
                                tv_bank_cnt.setText("0笔");
                            }
                            if(ecnyRecvAmt != null && !ecnyRecvAmt.isEmpty()) {
                                tv_ecny_amt.setText(DateUtils.formatAmount(ecnyRecvAmt));
                            }
                            else{
                                tv_ecny_amt.setText("0.00");
                            }
                            if(ecnyRecvCnt != null && !ecnyRecvCnt.isEmpty()) {
                                tv_ecny_cnt.setText(ecnyRecvCnt + "笔");
                            }
                            else{
                                tv_ecny_cnt.setText("0笔");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError="+t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                    }
                });
    }

    /**
     * Fetches one transaction's details and opens the matching detail screen. proType 1 uses
     * txnDetailQuery; proType 2 uses online.txnDetailQuery and also sends transType; other values
     * leave the business code unset.
     */
    private void getTransactionDetatils(String origRespSsn,String origRespTm,int proType,String transType) {
        TransactionResultRequest rRequest = new TransactionResultRequest();
        rRequest.setOrigRespSsn(origRespSsn);
        // The original response time is sent only when present.
        if(origRespTm !=null && !origRespTm.isEmpty()){
            rRequest.setOrigRespTm(origRespTm);
        }
        rRequest.setUserId(SharedPrefs.getSetting(getActivity(), "UserID"));
        rRequest.setMchtNo(SharedPrefs.getSetting(getActivity(),"MchtID"));
        rRequest.setTxnTypeNo("O1300005");
        rRequest.setChlNo("04");
        if(proType == 1){
            rRequest.setBusCode("txnDetailQuery");
        }else if(proType == 2){
            rRequest.setBusCode("online.txnDetailQuery");
            rRequest.setTransType(transType);
        }
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), rRequest, rRequest.getBusCode(), "002");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            LogUtil.info("home","交易详情查询接口---》" + data);
                            LogUtil.debug("交易详情查询接口:" + data);
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(),jObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent();
                            TransactionDetailsResponse dResponse = new Gson().fromJson(data, TransactionDetailsResponse.class);
                            // The print data and the details go into AppSession before the screen
                            // opens, so the detail activities can read them from there.
                            AppSession.getInstance().setPrintResponse(pResponse);
                            AppSession.getInstance().setTransactionDetails(dResponse);
                            // Type "02" opens the return details. Otherwise an order status of
                            // "02" opens the transaction details with action 1010, and any other
                            // status opens them with 1009.
                            if("02".equals(dResponse.getTransType())){//反交易
                                LogUtil.debug("反交易详情");
                                intent.setClass(getActivity(), HomeReturnDetailsActivity.class);
                            }else{
                                if("02".equals(dResponse.getOrderStatus())){//带有反交易详情的正交易
                                    LogUtil.debug("带有反交易详情的正交易");
                                    intent.setClass(getActivity(), HomeTransactionDetailsActivity.class);
                                    intent.putExtra("ACTIVITY_ACTION", 1010);
                                }else{
                                    LogUtil.debug("不带有反交易详情的正交易");
                                    intent.setClass(getActivity(), HomeTransactionDetailsActivity.class);
                                    intent.putExtra("ACTIVITY_ACTION", 1009);
                                }
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }
                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                    }
                });
    }

    /**
     * When the shop list returns, for any result code, the real-name state is queried for the
     * current merchant id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(1007 == requestCode){
            getRealNameState();
        }
    }
    /**
     * 查询是否实名认证状态
     */
    private void getRealNameState() {
        // Queries the merchant's real-name state and stores the list in AppSession. From the auth
        // type MerchantUtils derives, it shows the single dialog for "1" or "2" and the double
        // dialog for "3"; other types show nothing. Both dialogs get the fragment's handler.
        BaseRequestBean rRequest = new BaseRequestBean();
        rRequest.setBusCode("queryRealNameState");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_MCHT_0035");
        rRequest.setMchtId(SharedPrefs.getSetting(getActivity(),"MchtID"));
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(),rRequest,rRequest.getBusCode(), "601");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            LogUtil.debug("微信实名认证信息查询:"+data);
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode")) )  {
                                Toast.makeText(getActivity(),jObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            WXRealNameListResponse rResponse = new Gson().fromJson(data, WXRealNameListResponse.class);
                            AppSession.getInstance().setRealNameList(rResponse);
                            String authType = MerchantUtils.getRealNameAuthType(rResponse);
                            if("1".equals(authType) || "2".equals(authType)){
                                dissCommonDilog();
                                realNameDialog = new RealNameDialog(getActivity(), handler,authType);
                                realNameDialog.show();
                            }else if("3".equals(authType)){
                                dissCommonDilog();
                                doubleRealNameDialog = new DoubleRealNameDialog(getActivity(), handler);
                                doubleRealNameDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }
                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                    }
                });

    }

    /**
     * Checks camera and location, and with both granted goes straight to the risk check tagged
     * HomeAmountActivity. Otherwise the camera prompt appears until it has been confirmed once.
     * After that comes the location prompt or a direct request, the same choice handler makes
     * after 10012.
     */
    public void toPermission(){
        boolean cameraPermission = false;
        PackageManager pm = getActivity().getPackageManager();
        int camera= pm.checkPermission(permissions[0],getActivity().getPackageName());
        // checkPermission returns 0, PERMISSION_GRANTED, for a granted permission.
        if(camera==0){
            cameraPermission = true;
        }
        // Reset before the check so a revoked permission is seen.
        locationPermission = false;
        int location= pm.checkPermission(permissions[1],getActivity().getPackageName());
        if(location==0){
            locationPermission = true;
        }
        if (cameraPermission && locationPermission) {
            isCustRiskCheck("HomeAmountActivity");
        } else {
            boolean sIsFirstOpenApp = SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstCamer",false);
            isLocation = SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstLocation",false);
            if (!sIsFirstOpenApp) {
                commonDialog =new CommonDialog(getActivity(),10012,handler);
                commonDialog.updateContent("系统提示", "示例App需要获取摄像头权限，用于识别二维码，拒绝授权后，相关功能将无法使用！","同意","取消");
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setCancelable(false);
                commonDialog.show();
            }else{
                if (!isLocation  && !locationPermission) {
                    showLocationDialog();
                }else{
                    rqusetPosion();
                }
            }
        }
    }

    /**
     * Starts the update download from appUrl once both storage permissions are granted, closing
     * the update dialog first. On API 23 and above, a denied permission triggers a request through
     * the activity with code 1000 and no download, so the user has to confirm again after
     * granting.
     */
    public void toPermission(Context activity){
        // Runtime storage permission exists only from API 23 on, so below that the download starts
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            PackageManager pm = activity.getPackageManager();
            boolean hasPerm = true;
            LogUtil.info("permissions.length-1-->" + readAndWitepermissions.length);
            for (int i = 0; i < readAndWitepermissions.length; i++) {// 判读是否需要申请权限（sdk大于等于23才会进入到这）
                LogUtil.info("pm.checkPermission(permissions[i],this.getPackageName())-1-->" + pm.checkPermission(readAndWitepermissions[i],activity.getPackageName()));
                // -1 is PERMISSION_DENIED, and each denied entry issues a request for the full
                // array.
                if (pm.checkPermission(readAndWitepermissions[i],activity.getPackageName()) == -1) {//无权限需要进行申请
                    getActivity().requestPermissions(readAndWitepermissions, 1000);//申请权限
                    hasPerm = false;
                }
            }
            LogUtil.info("hasPerm---->" + hasPerm);

            if(hasPerm){
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                startDownload(appUrl);
            }
        } else {
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            startDownload(appUrl);
        }
    }

    /**
     * Builds the update dialog with the version description and the forced flag. Cancelling closes
     * it and shows a toast; confirming runs the storage permission check that leads to the
     * download.
     */
    private void showprogroumDialog(){
        dialog = new DownloadDialog(getActivity() , msg , isForced ) {
            @Override
            public void onCancel() {
                if(HomeFragment.this.dialog != null && HomeFragment.this.dialog.isShowing()){
                    HomeFragment.this.dialog.dismiss();
                }
                Toast.makeText(getActivity() , "已取消安装新版本" , Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCommit() {
                toPermission(getActivity());
            }
        };
        dialog.show();

    }

    /**
     * Shows a non-cancelable progress dialog and starts DownloadNewVersion for url into the
     * download folder under MerchantUtils.getBlackBoxFilePath. The dialog closes on error or
     * success, and a finished file is installed only if its signer matches this app.
     */
    void startDownload(String url) {
        final Dialog d = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View v = getLayoutInflater().inflate(R.layout.download_layout, null);
        final ProgressBar mloading = (ProgressBar) v.findViewById(R.id.loading_pro);
        final TextView tvprergress = (TextView) v.findViewById(R.id.tv_down_perss);
        final TextView tvnow = (TextView) v.findViewById(R.id.tv_now);
        final TextView tvMax = (TextView) v.findViewById(R.id.tv_tatal);
        final DownloadNewVersion download = new DownloadNewVersion(new DownloadNewVersion.DownloadListener() {

            @Override
            public void onProgress(int max, int change) {
                if (!isSetMax) {
                    mloading.setMax(max);
                    isSetMax = true;
                }
                // The values are computed from the bar's progress before this chunk is added, so
                // the display trails by one callback. With max 2000, progress 500 and change 100,
                // it shows 25% and then moves the bar to 600.
                final double nowM = MerchantUtils.convertToMegabytes(mloading.getProgress(), 1024);
                final double maxM = MerchantUtils.convertToMegabytes(max, 1024);
                // Float division, then scaling: 500 / 2000 = 0.25, times 100 is 25, and the int
                // cast drops any fraction.
                final int progr = (int) ((float) (mloading.getProgress()) / (float) (mloading.getMax()) *100);
                LogUtil.info("maxM--->" + maxM + " nowM--->" + nowM + " progr--->" + progr + " downloadBar.getProgress()-->" + mloading.getProgress());
                // The text updates are posted through runOnUiThread, so they still run on the main
                // thread if the listener is called elsewhere.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvprergress.setText(progr + "%");
                        tvnow.setText(nowM + "M");
                        tvMax.setText(maxM + "M");
                    }
                });

                mloading.incrementProgressBy(change);

            }

            @Override
            public void onError(DownloadNewVersion.ErrorCode error) {
                d.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "下载页面不存在", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onSuccess(File file) {
                d.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A signer or package mismatch deletes the file and shows a toast instead
                        // of opening the installer.
                        if (hasSameSigner(file)) {
                            installAPK(file);
                        } else {
                            file.delete();
                            Toast.makeText(getActivity(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }, url, MerchantUtils.getBlackBoxFilePath(getActivity(), null) + "/download/Goldandsilver/");
        // The dialog is shown before start2 so that progress callbacks have a visible dialog to
        // update.
        d.setContentView(v);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();
        download.start2();
    }

    /**
     * Returns true only when the archive parses, names the same package as this app and has a
     * non-empty signature array equal, element by element and in order, to the installed one. An
     * unreadable archive, a missing installed package or any difference gives false.
     */
    private boolean hasSameSigner(File file) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || !installed.packageName.equals(archive.packageName)) {
                return false;
            }
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installAPK(File file) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(getActivity(), "com.brirevia.ebap.mer.fileprovider", file);// 包名.fileprovider
            //Granting Temporary Permissions to a URI
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * Receipt path: with location granted, it runs the risk check tagged "sk". Otherwise it shows
     * the location-only prompt until that prompt has been confirmed once, and after that requests
     * location directly.
     */
    public void toLoactionPermission(){
        boolean location= getActivity().getPackageManager().checkPermission(Locationpermissions[0],getActivity().getPackageName())==0;
        locationPermission = location;
        isLocation = SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstLocation",false);
        if (locationPermission) {
            isCustRiskCheck("sk");
        } else {
            if (!isLocation && !locationPermission) {
                showLocationDialogOnly();
            } else {
                rqusetLocationPosion();
            }
        }
    }



    /**
     * 收款
     */
    private void goToReceiptActivity() {
        // Clerks need both the standard edition and the sigital yuan authority for
        // HomeSzMoneyReceiptActivity, while merchants need only the standard edition. Everyone
        // else gets HomeReceiptActivity.
        if("1".equals(SharedPrefs.getSetting(getActivity(),"userType"))) {//店员登录
            if(isecnyFlag && isSigitalYuan){//检查数字人民币收款权限
                toActivity(HomeSzMoneyReceiptActivity.class);
            }else{
                toActivity(HomeReceiptActivity.class);
            }
        }else{//商户登录
            if(isecnyFlag){
                toActivity(HomeSzMoneyReceiptActivity.class);
            }else {
                toActivity(HomeReceiptActivity.class);
            }
        }
    }

    /**
     *手机定位权限申请提示
     */
    private void showLocationDialog() {
        // Created with code 10013 and the handler, whose 10013 branch marks the prompt as shown
        // and requests camera and location.
        dissCommonDilog();
        commonDialog =new CommonDialog(getActivity(),10013,handler);
        commonDialog.updateContent("系统提示","示例App需要获取地理位置权限，用于交易风控，拒绝授权后，相关功能将无法使用！","同意","取消");
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }
    /**
     *手机定位权限申请提示
     */
    private void showLocationDialogOnly() {
        // Created with code 10015 and the handler, whose 10015 branch marks the prompt as shown
        // and requests location alone.
        dissCommonDilog();
        commonDialog =new CommonDialog(getActivity(),10015,handler);
        commonDialog.updateContent("系统提示","示例App需要获取地理位置权限，用于交易风控，拒绝授权后，相关功能将无法使用！","同意","取消");
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * Closes whichever of the common, real-name, double real-name and loading dialogs is showing
     * and drops its reference; a dialog that is not showing keeps its reference. showDialog and
     * the request callbacks rely on this to close the loading dialog.
     */
    private void dissCommonDilog(){
        if (commonDialog !=null && commonDialog.isShowing()){
            commonDialog.dismiss();
            commonDialog= null;
        }
        if (realNameDialog !=null && realNameDialog.isShowing()){
            realNameDialog.dismiss();
            realNameDialog= null;
        }
        if (doubleRealNameDialog !=null && doubleRealNameDialog.isShowing()){
            doubleRealNameDialog.dismiss();
            doubleRealNameDialog= null;
        }
        if(loadingReturnDialog !=null && loadingReturnDialog.isShowing()){
            loadingReturnDialog.dismiss();
            loadingReturnDialog = null;
        }
    }

    /**
     * Requests the full camera and location array with code 899 when an entry is denied; granted
     * entries issue nothing.
     */
    private void rqusetPosion(){
        PackageManager pm = getActivity().getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            if (pm.checkPermission(permissions[i],getActivity().getPackageName())
                    == PackageManager.PERMISSION_DENIED) {//无权限需要进行申请
                requestPermissions(permissions , REQUEST_PERMISSION_CODE);
            }
        }
    }

    private void rqusetLocationPosion(){
        // Same as rqusetPosion, for location alone.
        PackageManager pm = getActivity().getPackageManager();
        for (int i = 0; i < Locationpermissions.length; i++) {
            if (pm.checkPermission(Locationpermissions[i],getActivity().getPackageName())
                    == PackageManager.PERMISSION_DENIED) {//无权限需要进行申请
                requestPermissions(Locationpermissions , REQUEST_PERMISSION_CODE);
            }
        }
    }

    /***
     * 查询结算账户类型
     */
    private void dcepFindSetAccType() {
        // Shows the loading dialog and asks the server for the settlement account type. "0" opens
        // the sigital yuan opening screen, and any other value shows a centered toast. A missing
        // field or a non-"0000" reply does nothing beyond closing the dialog.
        if(getActivity() == null){
            return;
        }
        showDialog();
        SystemRequest rRequest = new SystemRequest();
        rRequest.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        rRequest.setBusCode("dcepFindSetAccType");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_DEMN_0003");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), rRequest, rRequest.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().sendRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        // Closes the loading dialog before parsing, so it goes away even when
                        // parsing fails.
                        dissCommonDilog();
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            DateUtils.refreshTimestamp();
                            LogUtil.debug("查询结算账户类型:" + data);
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode")))  {
                                return;
                            }
                            if(jObject.has("setAccType")){
                                if("0".equals(jObject.getString("setAccType"))){
                                    //开通
                                    Intent intent = new Intent(getActivity(), SigitalYuanOpenInfoActivity.class);
                                    startActivity(intent);
                                }else{//数字人民币限制开通
                                    Toast toast = Toast.makeText(getActivity(), "暂不能开通数字人民币收款，如需开通，请联系客户经理将结算账户修改为示例银行结算账户。", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError公告=" + t.getMessage());
                        if (getActivity() == null) {
                            return;
                        }
                        dissCommonDilog();
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                        dissCommonDilog();
                        if (getActivity() == null) {
                            return;
                        }
                    }
                });
    }

    private void isCustRiskCheck(String activity) {
        // Asks the server for the merchant's risk flag. A flag of "0" continues: the tag
        // "HomeAmountActivity" opens that activity with txAmt 1002, and any other tag goes to
        // goToReceiptActivity. Any other flag shows a centered toast, and a missing flag or
        // non-"0000" reply ends without a message.
        if(getActivity() == null){
            return;
        }
        // The loading dialog is closed in onNext, onError and onComplete.
        showDialog();
        SystemRequest rRequest = new SystemRequest();
        rRequest.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        rRequest.setBusCode("001.custRiskCheck");
        rRequest.addBaseInfo(getActivity());
        DateUtils.refreshTimestamp();
        rRequest.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), rRequest, rRequest.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().sendRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        dissCommonDilog();
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),t);
                            LogUtil.debug(activity + "洗钱黑名单查询:" + data);
                            if (data == null || data.isEmpty()) {
                                return;
                            }
                            JSONObject jObject = new JSONObject(data);
                            if (!"0000".equals(jObject.getString("respCode"))) {
                                    return;
                            }
                            if (jObject.has("custRiskFlag")) {
                                if ("0".equals(jObject.getString("custRiskFlag"))) {
                                    if ( "HomeAmountActivity" .equals(activity)){
                                        intent = new Intent();
                                        intent.setClass(getActivity(),
                                                HomeAmountActivity.class);
                                        intent.putExtra("txAmt", 1002);
                                        startActivity(intent);
                                    }else {
                                        goToReceiptActivity();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(getActivity(), "商户异常，暂不允许交易", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        LogUtil.debug("onError公告=" + t.getMessage());
                        if (getActivity() == null) {
                            return;
                        }
                        dissCommonDilog();
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.debug("onComplete");
                        dissCommonDilog();
                    }
                });
    }

    private void showDialog() {
        // Closes any showing dialog first, so only the new loading dialog stays referenced.
        dissCommonDilog();
        loadingReturnDialog = new LoadingDialog2(getActivity());
        loadingReturnDialog.show();
    }

    /**
     * 定义接收消息的广播接收器
     */
    protected BroadcastReceiver timeBorad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if ("TimeData".equals(data.getAction())) {
                LogUtil.debug("首页数据更新");
                pagNo = 1;
                isLoadMore = false;
                getTransaction();
                getShopDay();
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
