/*
 * Runs the main screen after startup: a bottom RadioGroup switches the content area between home,
 * bill, shop and mine fragments, and the bill and shop tabs are shown or hidden from the stored
 * userType and loginAuth settings. When the "LoginState" preference is true, the activity also
 * sends a device-parameter GET to an anti-fraud endpoint, binds push aliases built from the user
 * id and device id, starts the FMAgent fingerprint SDK on every resume, and refreshes user
 * settings from the server. Login and verification screens are all started with request code 1001,
 * and onActivityResult uses that code to return to the home tab and, for userType "0", check
 * real-name state. Dialogs report back through the shared handler, which also drives the
 * press-back-twice exit.
 */
package com.brirevia.ebap.mer.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.config.AppConfig;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.fraud.device.DeviceInfo;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.home.UserInfoRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.mine.UserInfoResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.server.DemoPushService;
import com.brirevia.ebap.mer.ui.activity.fragment.BillFragment;
import com.brirevia.ebap.mer.ui.activity.fragment.HomeFragment;
import com.brirevia.ebap.mer.ui.activity.fragment.MineFragment;
import com.brirevia.ebap.mer.ui.activity.fragment.ShopFragment;
import com.brirevia.ebap.mer.ui.activity.login.GestureLoginActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGesturePwdActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineVerificationActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineWxRealnameListActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineZfbRealnameListActivity;
import com.brirevia.ebap.mer.ui.base.BaseFragment;
import com.brirevia.ebap.mer.ui.base.FragmentActivityBase;
import com.brirevia.ebap.mer.ui.dialog.DoubleRealNameDialog;
import com.brirevia.ebap.mer.ui.dialog.RealNameDialog;
import com.brirevia.ebap.mer.utils.AppUtils;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceIdUtil;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.PublicDataUtil;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the RadioGroup listener for tab changes and as the FragmentCallback host that fragments
 * call for login, home navigation and the one-time-per-resume check in Interface.
 */
public class HomeActivity extends FragmentActivityBase implements RadioGroup.OnCheckedChangeListener, BaseFragment.FragmentCallback {

    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_bill)
    RadioButton rbBill;
    @BindView(R.id.rb_shop)
    RadioButton rbShop;
    @BindView(R.id.rb_my)
    RadioButton rbMy;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;

    /**
     * View id of the radio button currently selected; Interface and onActivityResult compare
     * against it, so it has to be updated together with currFragment.
     */
    private int checkId;
    /**
     * Fragment class for the selected tab, used as the key into hashMap.
     */
    private Class currFragment;
    /**
     * One instance per tab class, filled in initData; the home and shop tabs are always shown from
     * here, while onCheckedChanged builds fresh bill and mine fragments instead of using their
     * entries.
     */
    protected HashMap<Class<? extends Fragment>, Fragment> hashMap = new HashMap<>();
    private BillFragment billFragment;
    private MineFragment mineFragment;
    private HomeFragment homeFragment;

    /**
     * Per-tab flag keyed by radio button id: false until the fragment of the selected tab has
     * called Interface once since the last ReSume.
     */
    private HashMap<Integer, Boolean> reSume = new HashMap<>();

    private Class userPushService = DemoPushService.class;

    /**
     * The value 2000 is used both as the Handler message code and as the delay in milliseconds
     * before a first back press expires.
     */
    private int ACTIVITY_EXIT = 2000;// 连按两次退出时间差
    /**
     * Handler message code for the "press again to exit" toast; no delay is attached to it.
     */
    private int ACTIVITY_MY_EXIT = 4000;// 连按两次退出时间差
    /**
     * True between the first back press and the delayed ACTIVITY_EXIT message; a second press
     * while it is true finishes the activity.
     */
    private Boolean isExit = false;

    /**
     * At most one single or double real-name dialog is kept open, because getRealNameState
     * dismisses through dissCommonDilog before creating either one.
     */
    private RealNameDialog realNameDialog;
    private DoubleRealNameDialog doubleRealNameDialog;

    static {
        // Runs once when the class loads, so the native library must be packaged for the device
        // ABI; if it cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // does not load.
        System.loadLibrary("PassGuard");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Asks ExitApplication to finish the activities it tracks, so screens opened before this
        // one (such as login) do not stay on the back stack.
        ExitApplication.getInstance().finishAllActivities();
        rgMain.setOnCheckedChangeListener(this);
        LogUtil2.info("-----------------HomeActivity----------------------");
    }

    @Override
    protected void initData() {
        // Reset for each new HomeActivity so setJPushAlias tries the JPush alias again until its
        // callback reports success.
        PublicDataUtil.aliasBound = false;
        // Cleared so the second push binding in setJPushAlias runs again.
        AppSession.getInstance().setDataLoaded(false);

        // Must run after the views are bound because it reads the radio button ids; it also sets
        // bill and shop tab visibility for the login state.
        ReSume(false, false, false, false);
        homeFragment = new HomeFragment();
        billFragment = new BillFragment();
        mineFragment = new MineFragment();
        hashMap.put(HomeFragment.class, homeFragment);
        hashMap.put(BillFragment.class, billFragment);
        // ShopFragment is only held here, with no field, because onCheckedChanged always reuses
        // this instance.
        hashMap.put(ShopFragment.class, new ShopFragment());
        hashMap.put(MineFragment.class, mineFragment);
        currFragment = HomeFragment.class;
        // The home tab is shown first, and checkId is set to match so Interface answers for the
        // home fragment.
        switchContent(hashMap.get(currFragment), R.id.fragement_content);
        checkId = rbHome.getId();
        // 沉浸式状态栏
        setStatusBar(getResources().getColor(R.color.home_fragment));
        LogUtil2.info("StoreUtil.getBoolean(getActivity(), ParamsConstant.LOGIN_STATUS, false)----------------------" + SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false));

        // 已登录时初始化反欺诈
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {


            String cpuArch;
            // Below API 21 the single CPU_ABI is read; newer systems report the preferred ABI as
            // SUPPORTED_ABIS[0]. This value and the native library check below are only logged.
            cpuArch = android.os.Build.VERSION.SDK_INT < 21 ? android.os.Build.CPU_ABI : android.os.Build.SUPPORTED_ABIS[0];
            String soFileName = getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so";
            boolean isSoExist = new File(soFileName).exists();
            LogUtil2.debug("cpu arch = " + cpuArch);
            LogUtil2.debug("libgetuiext2.so exist = " + isSoExist);

            // Gathers the device values that getParams appends as query parameters to the
            // anti-fraud URL.
            DeviceInfo deviceInfo = new DeviceInfo(getActivity());

            //运行时请求通知权限
            requestNotifacationPermissin();

            // Production uses the collect endpoint on the web host, other builds AppConfig.ANTI_FRAUD_URL;
            // both get the emulator flag and device parameters appended.
            String uri = "";
            // The production URL already carries a query string, so the appended parameters start
            // with "&"; for example it ends "?brireviaType=ebap&emulatorType=false" followed by
            // the device parameters.
            if (PublicDataUtil.productionMode) {
                uri = AppConfig.wechatBaseUrl + "/cportalCollect/msgListLog.xhtml?brireviaType=ebap" + initFQZsdk() + deviceInfo.getParams();
            } else {
                uri = AppConfig.ANTI_FRAUD_URL + initFQZsdk() + deviceInfo.getParams();
            }

            LogUtil2.debug("devlog", "反欺诈信息参数：" + uri);

            // The request is sent without waiting, and its result is only logged.
            getAntiFraud(uri);

        }

    }

    /**
     * Always returns the same fragment, "&emulatorType=false"; the leading "&" assumes the caller
     * has already started a query string.
     */
    public String initFQZsdk() {
        String emulatorType;
        LogUtil2.info("devlog", "判断是否在模拟器上运行" + "emulatorType--->" + "&emulatorType=false");
        emulatorType = "&emulatorType=false";

        return emulatorType;
    }


    /**
     * 同步设备标识
     * 本地已保存设备标识时沿用本地的，否则使用读取到的设备标识
     */
    public void syncDevice() {
        // Runs on a plain background thread because DeviceIdUtil.getDeviceIdLocked and the
        // preference write may block; any exception is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String readDeviceID = DeviceIdUtil.getDeviceIdLocked(HomeActivity.this);
                    String deviceID = SharedPrefs.getSetting(HomeActivity.this, "SP_DEVICES_ID");

                    String lastID = deviceID;

                    LogUtil2.info("readDeviceID----------------->" + readDeviceID);

                    // A stored non-empty id always wins, and the value read is used only when
                    // nothing is stored; for example stored "A" and read "B" saves "A", while
                    // stored "" and read "B" saves "B".
                    if (deviceID != null && !"".equals(deviceID)) {
                        if (!TextUtils.isEmpty(readDeviceID)) {
                            if (!deviceID.equals(readDeviceID)) {
                                lastID = deviceID;
                            } else {
                                lastID = readDeviceID;
                            }
                        } else {
                            lastID = deviceID;
                        }
                    } else {
                        lastID = readDeviceID;
                    }

                    SharedPrefs.saveSetting(HomeActivity.this, "SP_DEVICES_ID", lastID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets every tab's one-time Interface flag, so the visible fragment can get true from
        // Interface again after each return to this screen.
        ReSume(false, false, false, false);
        // Runs on every resume and on every tab change; the flags checked inside keep each binding
        // from repeating once it has succeeded.
        setJPushAlias();
        LogUtil2.debug("用户信息查询：" + SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false) + "\t" + AppSession.getInstance().isGuideEnabled());
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            if (AppSession.getInstance().isGuideEnabled()) {
                // The user info refresh needs both the login flag and AppSession.isGuideEnabled.
                getUserInfo();
            }
        }


        //同盾SDK指纹采集初始化
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            String frandUrl;
            // PublicDataUtil.productionMode picks the production fingerprint URL; any other build
            // uses AppConfig.FINGERPRINT_URL.
            if (PublicDataUtil.productionMode) {
                frandUrl = AppConfig.FINGERPRINT_URL_PRODUCTION;
            } else {
                frandUrl = AppConfig.FINGERPRINT_URL;
            }
            setTondDunBlackBox(getActivity(), frandUrl);
        }
    }


    /**
     * 同盾SDK指纹采集初始化
     *
     * @param context
     * @param frandUrl
     */
    public static void setTondDunBlackBox(final Context context, final String frandUrl) {
        // Static and given a Context, so it keeps no reference to the activity itself; FMAgent
        // initialisation runs off the main thread, and the callback stores its result in the
        // shared PublicDataUtil.blackbox.
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil2.info("frandUrl------------->" + frandUrl);
                    FMAgent.initWithCallback(context, frandUrl, new FMCallback() {
                        @Override
                        public void onEvent(String blackBox) {
                            LogUtil2.info("blackBox.length()------------->" + blackBox.length());
                            // Only a black box of 50 to 400 characters is kept; anything else, or
                            // an init exception, clears PublicDataUtil.blackbox to "".
                            if (!TextUtils.isEmpty(blackBox) && blackBox.length() <= 400 && blackBox.length() >= 50) {
                                PublicDataUtil.blackbox = blackBox;
                            } else {
                                PublicDataUtil.blackbox = "";
                            }
                        }
                    });
                } catch (Exception e) {
                    PublicDataUtil.blackbox = "";
                    LogUtil2.info("--------------->同盾指纹采集异常-->" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Takes one flag per tab in the order home, bill, shop, mine and stores it under that button's
     * id, then fixes tab visibility: when logged out, both bill and shop are visible; when logged
     * in, getFragment decides.
     */
    private void ReSume(boolean resume1, boolean resume2, boolean resume3, boolean resume4) {
        reSume.put(rbHome.getId(), resume1);
        reSume.put(rbBill.getId(), resume2);
        reSume.put(rbShop.getId(), resume3);
        reSume.put(rbMy.getId(), resume4);

        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            getFragment();

        } else {
            rbBill.setVisibility(View.VISIBLE);
            rbShop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the userType and loginAuth settings. For userType "1" the bill tab appears only if
     * some entry in the stored authList has authId "02"; for any other userType, including a
     * missing one, it stays visible. Only userType "0" shows the shop tab.
     */
    private void getFragment() {
        boolean flag = false;
        if ("1".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
            String loginAuth = SharedPrefs.getSetting(getActivity(), "loginAuth");
            // loginAuth is the JSON that getUserInfo saves from a LoginResponse; the loop below
            // reads its authList.
            LoginResponse body = new Gson().fromJson(loginAuth, LoginResponse.class);
            // An empty authList leaves flag false, so the bill tab is hidden; for example authIds
            // ["01","02"] stop the loop at the second entry with flag true.
            if (body.getAuthList().size() > 0) {
                for (int i = 0; i < body.getAuthList().size(); i++) {
                    if ("02".equals(body.getAuthList().get(i).getAuthId())) {
                        flag = true;
                        break;
                    }
                }
            } else {
                flag = false;
            }
        } else {
            flag = true;
        }

        if (flag) {
            rbBill.setVisibility(View.VISIBLE);
        } else {
            rbBill.setVisibility(View.GONE);
        }


        // Read again rather than reused from above, so the shop rule depends only on the value
        // "0".
        if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
            rbShop.setVisibility(View.VISIBLE);
        } else {
            rbShop.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts when logged in. Both push channels use the same alias, the saved UserID followed
     * by AppUtils.getDeviceId(); neither channel binds while UserID is empty.
     */
    private void setJPushAlias() {
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {

            LogUtil2.debug("推送UserID--》：" + SharedPrefs.getSetting(getActivity(), "UserID"));

            String dumAJ = AppUtils.getDeviceId();
            LogUtil2.debug("用户信息首页个推注册前的别名---》：" + dumAJ);

            /****************************************极光推送*******************************************************/
            LogUtil2.info("极光推送是否成功PublicDataUtil.aliasBound-->" + PublicDataUtil.aliasBound);
            // The JPush alias is requested only until a callback returns code 0; a failed result
            // leaves aliasBound false, so the next resume or tab change tries again.
            if (!PublicDataUtil.aliasBound) {
                if (!TextUtils.isEmpty(SharedPrefs.getSetting(getActivity(), "UserID"))) {
                    // For example UserID "1001" and device id "abc" give alias "1001abc".
                    String dumA = SharedPrefs.getSetting(getActivity(), "UserID") + AppUtils.getDeviceId();
                    LogUtil2.debug("极光进入注册--alias->" + dumA);
                    JPushInterface.setAlias(getActivity(), dumA, new TagAliasCallback() {

                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            // Code 0 means the alias was set; any other code is only logged with
                            // its message.
                            if (i == 0) {
                                LogUtil2.info("极光別名成功-->" + s);
                                PublicDataUtil.aliasBound = true;
                            } else {
                                LogUtil2.info("极光別名设置失败 i-->" + i + " s-->" + s);
                            }

                        }
                    });
                }
            }

            /******************************************个推推送*********************************************************/
            LogUtil2.info("个推送推送是否成功ResponseCallback.getInstance().isAlias()----->" + AppSession.getInstance().isDataLoaded());

            // AppSession.isDataLoaded, cleared in initData, gates the second alias binding done by
            // AppUtils.bindPushAlias.
            if (!AppSession.getInstance().isDataLoaded()) {
                if (!TextUtils.isEmpty(SharedPrefs.getSetting(getActivity(), "UserID"))) {
                    String dum = SharedPrefs.getSetting(getActivity(), "UserID") + AppUtils.getDeviceId();
                    AppUtils.bindPushAlias(getActivity(), dum);
                    LogUtil2.debug("个推进入注册---");

                }
            }

        }

    }

    /**
     * Maps the checked button id to a fragment class and shows it; the mine and bill tabs get a
     * new fragment on every selection, so their content is rebuilt each time, while home and shop
     * reuse the instances in hashMap.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab changes also retry the push alias binding when it has not yet succeeded.
        setJPushAlias();
        if (checkedId == rbHome.getId()) {
            currFragment = HomeFragment.class;
        } else if (checkedId == rbBill.getId()) {
            currFragment = BillFragment.class;
        } else if (checkedId == rbShop.getId()) {
            currFragment = ShopFragment.class;
        } else if (checkedId == rbMy.getId()) {
            currFragment = MineFragment.class;
        }
        // Updated before switchContent, so a fragment that calls Interface as it is shown is
        // compared against the new tab.
        checkId = checkedId;
        if (currFragment == MineFragment.class) {
            mineFragment = new MineFragment();
            switchContent(mineFragment, R.id.fragement_content);
        } else if (currFragment == BillFragment.class) {
            billFragment = new BillFragment();
            switchContent(billFragment, R.id.fragement_content);
        } else {
            switchContent(hashMap.get(currFragment), R.id.fragement_content);
        }

        // 进入店铺页前先做身份验证
        if (AppSession.getInstance().isPrinterReady() && checkId == rbShop.getId()) {
            String accountNumber = SharedPrefs.getSetting(getActivity(), "account_number");
            // The gesture setting is stored per account under the account number followed by
            // "login_gesture", the same key that getUserInfo writes from gestureFlag.
            boolean useGesturePwd = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
            // Without an account number or with gesture login off, password verification is shown;
            // otherwise gesture verification. Either way request code 1001 brings the user back to
            // the home tab in onActivityResult.
            if (accountNumber == null || "".equals(accountNumber) || !useGesturePwd) {
                Intent intent = new Intent();
                // 密码验证
                intent.setClass(getActivity(), MineVerificationActivity.class);
                startActivityForResult(intent, 1001);
            } else {
                Intent intent = new Intent();
                // 手势密码验证
                intent.setClass(getActivity(), MineGesturePwdActivity.class);
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Returns true only to the fragment of the selected tab, and only on its first call since the
     * last ReSume. For example, with home selected, Interface(homeId) gives true and then false,
     * and Interface(billId) gives false.
     */
    @Override
    public boolean Interface(int resume) {
        if (checkId == resume) {
            if (!reSume.get(checkId)) {
                reSume.put(checkId, true);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Chooses the login screen with the same account-number and gesture rule as the shop
     * verification, and starts it with request code 1001 so the home tab is shown when it returns.
     */
    @Override
    public void fgLogin() {
        Intent intent = new Intent();

        String accountNumber = SharedPrefs.getSetting(getActivity(), "account_number");
        boolean useGesturePwd = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
        if (accountNumber == null || "".equals(accountNumber) || !useGesturePwd) {
            intent.setClass(getActivity(), LoginActivity.class);
        } else {
            intent.setClass(getActivity(), GestureLoginActivity.class);
        }

        startActivityForResult(intent, 1001);
    }

    public void fgHome() {
        // Checking rbHome inside rgMain also fires onCheckedChanged whenever the selection
        // actually changes, which in turn shows the home fragment.
        rbHome.setChecked(true);
        rbBill.setChecked(false);
        rbMy.setChecked(false);
        rbShop.setChecked(false);
        currFragment = HomeFragment.class;
        checkId = rbHome.getId();
        switchContent(hashMap.get(currFragment), R.id.fragement_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both success and cancel of any 1001 screen (login, gesture login, verification) are
        // handled alike; other result codes are ignored.
        if (1001 == requestCode && (RESULT_OK == resultCode || resultCode == RESULT_CANCELED)) {

            // When the user is already on the home tab, the radio buttons and fragment are left as
            // they are.
            if (checkId != rbHome.getId()) {
                rbHome.setChecked(true);
                rbBill.setChecked(false);
                rbMy.setChecked(false);
                rbShop.setChecked(false);
                currFragment = HomeFragment.class;
                checkId = rbHome.getId();
                switchContent(hashMap.get(currFragment), R.id.fragement_content);
            }
            isPush(true);
            if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                // The real-name check runs only when this return has left the user logged in and
                // userType is "0".
                if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                    getRealNameState();
                    LogUtil2.debug("登录成功");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed to exit, which asks for a second press within ACTIVITY_EXIT
        // milliseconds before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Created on the main thread, so messages from exit and from the real-name dialogs that
     * receive it are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The delayed message ends the two-press window, so a single back press followed by a
            // long pause needs two more presses to exit.
            if (msg.what == ACTIVITY_EXIT) {// 通过handeler，退出时间久了是否再次计时
                isExit = false;
            } else if (msg.what == ACTIVITY_MY_EXIT) {// 连续两次退出时，提示语一场
                Toast.makeText(getApplicationContext(), "再点一次返回退出", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 10005) {
                // 点击后进入实名认证界面
                dissCommonDilog();
                Intent intent = new Intent();
                int arg=msg.arg1;
                LogUtil2.info("msg.arg1----->"+arg);
                // arg1 1 opens the Wx real-name list and 2 the Zfb list; the dialog that sent the
                // message sets this value.
                if(arg==1){
                    intent.setClass(getActivity(), MineWxRealnameListActivity.class);
                }else if(arg==2){
                    intent.setClass(getActivity(), MineZfbRealnameListActivity.class);
                }
                startActivity(intent);
            } else if (msg.what == 10006) {
                dissCommonDilog();
            }
        }

        ;
    };

    /**
     * A dialog is dismissed and its reference cleared only if it is showing; a reference to a
     * dialog already closed is kept until it is replaced.
     */
    private void dissCommonDilog() {
        if (realNameDialog != null) {
            if (realNameDialog.isShowing()) {
                realNameDialog.dismiss();
                realNameDialog = null;
            }
        }
        if (doubleRealNameDialog != null) {
            if (doubleRealNameDialog.isShowing()) {
                doubleRealNameDialog.dismiss();
                doubleRealNameDialog = null;
            }
        }

    }

    /**
     * 退出app
     */
    private void exit() {
        // The first press sends the toast message at once and schedules the reset after 2000 ms; a
        // press before the reset arrives takes the else branch.
        if (!isExit) {
            isExit = true;
            handler.sendEmptyMessage(ACTIVITY_MY_EXIT);
            handler.sendEmptyMessageDelayed(ACTIVITY_EXIT, ACTIVITY_EXIT);// 退出时间
        } else {

            // Cancels the app's notifications before finishing, so none stay in the status bar
            // after exiting this way.
            notifDestroy();
            getActivity().finish();
        }
    }

    public void notifDestroy() {
        //关闭通知栏
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mgr.cancelAll();

    }

    private void getAntiFraud(String uri) {
        // A new client is built for each call, with 30-second connect, write and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .get().url(uri)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request on OkHttp's worker thread, so both callbacks run off the main
        // thread and must not touch views.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.debug("反欺诈请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A call cancelled before its response arrives is dropped without reading the
                    // body.
                    if (call.isCanceled()) {
                        return;
                    }
                    // The body can be read only once; string() consumes it, and any exception here
                    // is only printed.
                    String msgInfo = response.body().string();
                    LogUtil2.debug("反欺诈请求返回信息：" + msgInfo + "\n反欺诈请求返回码：" + response.code() + "\n" + response.message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询用户参数信息
     */
    private void getUserInfo() {
        // Sends device brand and model, and whether MainApplication.speakReady is set ("0" when it
        // is, "1" otherwise), to the server together with the common base fields.
        UserInfoRequest requestBean = new UserInfoRequest();
        requestBean.setDivName(AppUtils.getBrand() + "_" + AppUtils.getModel());
        if (MainApplication.getInstance2().speakReady) {
            requestBean.setIsSpeakSuccess("0");
        } else {
            requestBean.setIsSpeakSuccess("1");
        }
        requestBean.setBusCode("001.QueryMchtStaffFlag");
        requestBean.addBaseInfo(getActivity());

        DateUtils.getCurrentTime();
        requestBean.addBaseMSG("EBAP_OPAY_0150");

        // The request bean is encrypted into the body with its bus code and the fixed value "001"
        // before posting.
        RequestBody body = RetrofitManager.getInstance()
                .encryptRequestBody(getActivity(), requestBean, requestBean.getBusCode(), "001");

        // Work starts on a new thread, and the last observeOn moves onNext, onError and onComplete
        // to the main thread, so the view updates inside onNext are made on the UI thread.
        RetrofitManager.getInstance().getApiService()
                .postData(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        try {
                            // handleResponse turns the raw response into a JSON string; a null or
                            // empty result ends processing with nothing saved.
                            String data = RetrofitManager.getInstance()
                                    .handleResponse(getActivity(), o);
                            LogUtil2.info("用户参数信息查询:" + data);
                            if (data == null || data.isEmpty()) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(data);
                            String typeStr = "";
                            if (jsonObject.has("userType")) {
                                typeStr = "" + jsonObject.get("userType");
                            }

                            String loginAuth = SharedPrefs.getSetting(getActivity(), "loginAuth");

                            LogUtil2.info("login_auth-->" + loginAuth);

                            try {
                                // Keeps the merchant list from the stored loginAuth by copying its
                                // mchtList into the new response; if the stored value is missing
                                // or has no mchtList, the exception is swallowed and the response
                                // is saved without it.
                                JSONObject newJsonObject = new JSONObject(loginAuth);
                                JSONArray mchtArr = newJsonObject.getJSONArray("mchtList");
                                jsonObject.put("mchtList", mchtArr);
                            } catch (Exception e) {

                            }

                            // Passed through Gson so the saved loginAuth holds only the
                            // LoginResponse fields, the same form getFragment reads back.
                            LoginResponse body = new Gson().fromJson(jsonObject.toString(), LoginResponse.class);
                            SharedPrefs.saveSetting(getActivity(), "loginAuth", new Gson().toJson(body)
                                    .toString());

                            LogUtil2.info("userType-->" + typeStr);

                            // Server userType "04" is stored as "1" and "03" as "0"; any other
                            // non-empty value leaves the stored userType unchanged.
                            if (!"".equals(typeStr)) {
                                if ("04".equals(typeStr)) {
                                    SharedPrefs.saveSetting(getActivity(), "userType", "1");
                                } else if ("03".equals(typeStr)) {
                                    SharedPrefs.saveSetting(getActivity(), "userType", "0");
                                }
                            }

                            if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                                rbShop.setVisibility(View.VISIBLE);
                            } else {
                                rbShop.setVisibility(View.GONE);
                            }

                            // Runs after loginAuth and userType are saved, so the bill and shop
                            // tabs follow the new values.
                            getFragment();
                            homeFragment.setimg();

                            // 赋值数据
                            UserInfoResponse userInfoResponse = new Gson().fromJson(data, UserInfoResponse.class);
                            // 判断是否有设备信息
                            if (userInfoResponse.getDeviceInfo() == null) {
                                // deviceFlag "1" marks a response with no device info and "0" one
                                // that has it, before the object is stored in AppSession for other
                                // screens.
                                userInfoResponse.setDeviceFlag("1");
                            } else {
                                userInfoResponse.setDeviceFlag("0");
                            }

                            AppSession.getInstance().setUserInfo(userInfoResponse);
                            SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOpenGetNoticeStr", userInfoResponse.getPushFlag());
                            String voiceType = userInfoResponse.getVoiceType();
                            String otherSpeakStr = SharedPrefs.getSetting(MainApplication.getInstance2(), "IsOtherSpeakStr");
                            // An empty voiceType only puts the default "0" in place when nothing
                            // is stored yet. A value other than "0" or "1" is stored as "0"; for
                            // example voiceType "5" with "1" stored saves "0".
                            if (voiceType == null || "".equals(voiceType)) {
                                LogUtil2.info("otherSpeakStr--->" + otherSpeakStr);
                                if (otherSpeakStr == null || "".equals(otherSpeakStr)) {
                                    SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "0");
                                }
                            } else {
                                if (!voiceType.equals(otherSpeakStr)) {
                                    if ("0".equals(voiceType)) {
                                        SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "0");
                                    } else if ("1".equals(voiceType)) {
                                        SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "1");
                                    } else {
                                        SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "0");
                                    }
                                }
                            }
                            // 手势密码开关
                            if ("0".equals(userInfoResponse.getGestureFlag())) {
                                // gestureFlag "0" turns gesture login on for the current account
                                // and any other value turns it off; fgLogin and the shop check
                                // read this key.
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
                            }
                            // 手势轨迹
                            if ("0".equals(userInfoResponse.getTrackFlag())) {
                                // trackFlag "0" turns on the per-account GestureLocusState setting
                                // and any other value turns it off.
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        AppUtils.handleNetworkError(e);

                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 获取微信实名认证跳转界面信息信息
     */
    private void getRealNameState() {
        // Asks for real-name state of the merchant in the MchtID setting; the body is encrypted
        // with the fixed value "601".
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setBusCode("queryRealNameState");
        requestBean.addBaseInfo(getActivity());

        DateUtils.getCurrentTime();
        requestBean.addBaseMSG("EBAP_MCHT_0035");
        requestBean.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        RequestBody body = RetrofitManager.getInstance()
                .encryptRequestBody(getActivity(), requestBean, requestBean.getBusCode(), "601");
        RetrofitManager.getInstance().getApiService().postData(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("微信实名认证信息查询:" + data);
                            if (data == null || data.isEmpty()) {
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws when respCode is missing, and the surrounding catch
                            // then only prints the error.
                            String respCode = jsonObject.getString("respCode");
                            if ("0000".equals(respCode)) {
                                WXRealNameListResponse wxRealNameBody = new Gson().fromJson(data, WXRealNameListResponse.class);
                                AppSession.getInstance().setRealNameList(wxRealNameBody);

                                // MerchantUtils reduces the list to a type: "1" or "2" opens the
                                // single dialog with that type, "3" the double dialog, and any
                                // other value opens none.
                                String authtype = MerchantUtils.getRealNameAuthType(wxRealNameBody);
                                if ("1".equals(authtype) || "2".equals(authtype)) {
                                    // 单一认证
                                    dissCommonDilog();
                                    // The dialog gets the shared handler, so its choice comes back
                                    // as message 10005 or 10006.
                                    realNameDialog = new RealNameDialog(getActivity(), handler, authtype);
                                    realNameDialog.show();
                                } else if ("3".equals(authtype)) {
                                    dissCommonDilog();
                                    doubleRealNameDialog = new DoubleRealNameDialog(getActivity(), handler);
                                    doubleRealNameDialog.show();
                                }
                            } else {
                                // Any respCode other than "0000" shows the server's respMsg as a
                                // toast.
                                Toast.makeText(getActivity(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        AppUtils.handleNetworkError(e);

                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * Runtime notification permission exists only from API 33, so older systems return at once.
     */
    private void requestNotifacationPermissin() {
        if (Build.VERSION.SDK_INT < 33)
            return;

        // PackageManager.checkPermission is used with the permission name held as a string, and
        // the request uses code 899.
        int hasPermission = getActivity().getPackageManager().checkPermission(POST_NOTIFICATIONS, getActivity().getPackageName());
        if (hasPermission == PackageManager.PERMISSION_DENIED) {
            getActivity().requestPermissions(new String[]{POST_NOTIFICATIONS}, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Request code passed to requestPermissions for the notification permission.
     */
    private final int REQUEST_PERMISSION_CODE = 899;
    public static String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
}
