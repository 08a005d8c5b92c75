/*
 * Runs the gesture-pattern login screen: a drawn pattern of at least four characters is kept in
 * pwd, then getApply fetches a session encryption code, encrypts the pattern with the PassGuard
 * control and calls getLogin to post it. The login reply drives the rest: error codes open dialogs
 * that are given handler, a success reply is parsed by paseLoginData into AppSession and
 * SharedPrefs, and a device-binding detour through MineSmsActivity and bindNewDevice runs before
 * that parse when the reply asks for it. Screens started for request codes 1001 and 10010 report
 * back in onActivityResult, which either closes this screen or resends the login with the decision
 * fields saved from an earlier reply. The fields dResponse, pwd, respCode and the three decision
 * fields carry state between these asynchronous steps, so each later step relies on an earlier
 * reply having set them.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.WalletDetaRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletInfoRespons;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.login.NewAppDataRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGestureVerificationActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineUpdatePasswordActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

/**
* 手势登录
*/
public class GestureLoginActivity extends BaseActivity{

    /**
     * Saved account number read in initPassWord; it is sent as the login number and decides both
     * the masking shown and which phone number goes to the SMS screen.
     */
    private String mPhoneNum = "";
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.lock_9_view)
    Lock9View mLock9View;
    @BindView(R.id.lock_9_view2)
    Lock9View mLock9View2;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private CommonDialog mCommonDialog;
    private ClerkPasswordDialog cDialog;
    /**
     * Raw text of the last login reply; paseLoginData parses it again later, so the bind-device
     * path reuses the reply that arrived before the SMS step.
     */
    private String dResponse;
    /**
     * These three are filled from a reply with code 1001 and sent again by the retry in
     * onActivityResult; they stay empty when that reply omits them.
     */
    private String finalDecision = "";
    private String finalDealType = "";
    private String visorRespSsn = "";
    /**
     * Holds the raw gesture string until getApply replaces it with the ciphertext, so the resend
     * after result code 1048 sends the ciphertext.
     */
    private String pwd = "";
    /**
     * Set only for the codes that open the clerk dialog; handler compares it with "1001" to choose
     * the next screen.
     */
    private String respCode = "";
    private PassGuardEdit mPassGuardEdit;
    /**
     * Action code from the starting intent, 1001 when absent; the value 1041 makes each exit route
     * open HomeActivity first.
     */
    private int activity = 0;
    /**
     * Read per account in initPassWord; false selects the second lock view with its trace hidden.
     */
    private boolean showTrace = true;
    /**
     * Download targets for the newer app, filled by the two parameter queries and read back from
     * preferences in handler.
     */
    private String newPackageName = null;
    private String newAppUrl = null;
    /**
     * Context used by the parameter-query requests and callbacks; it must be assigned before
     * getNewAppName and getNewAppurl run.
     */
    private Activity myActivity;
    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while a pattern
        // is entered; it is added again in onResume and cleared after a successful login.
        if(AppConfig.productionMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setTitle(getString(R.string.login), null, 0, 0, null);
        // A missing extra falls back to 1001, so only callers passing 1041 get the home-screen
        // routing.
        activity = this.getIntent().getIntExtra("ACTIVITY_ACTION", 1001);
        LogUtil2.debug("参数是多少："+activity);
        // The title-bar back button uses the same routing as the hardware back key in onKeyDown.
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(activity == 1041){
                    LogUtil2.debug("是否进来");
                    toActivity(HomeActivity.class);
                }
                finish();
            }
        });
        // A recreated instance (saved state present) is closed at once, after the same home
        // routing as back, so initPassWord never runs for it.
        if (savedInstanceState != null) {
            if (activity == 1041) {
                toActivity(HomeActivity.class);
            }
            finish();
            return;
        }
        initPassWord();
    }

    /**
	 * 初始化数据
     */

    @Override
    protected void initData() {
        // Clears the alias flag and the session's loaded flag so a fresh login starts from an
        // unloaded state.
        AppConfig.aliasBound = false;
        AppSession.getInstance().setDataLoaded(false);
        // Set before the two queries below, because both build their requests and handle their
        // replies with myActivity.
        myActivity = this;
        // Both queries are asynchronous; this try only catches errors thrown while building or
        // sending them, not failures in the replies.
        try {
            //获取最新版本包名；
            getNewAppName();
            //获取最新版本下载链接
            getNewAppurl();
        } catch (Exception e) {
            LogUtil2.errorTrace("get new mcht download error");
        }
    }

    /**
     * 密码控件的设置
     */
    private void initPassWord() {
        // The preference key is the saved account number plus "GestureLocusState", so each account
        // keeps its own trace setting; a missing key reads as true.
        showTrace = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
        // The same flag goes to AppSession's refresh switch; onDestroy sets it back to true.
        AppSession.getInstance().setRefreshEnabled(showTrace);
        LogUtil2.debug("是否隐藏手势轨迹："+showTrace);
        // The PassGuard edit is used here only as the encryptor for the gesture string; it is not
        // added to the layout.
        mPassGuardEdit = new PassGuardEdit(this, null);
        // The property must hold at least three "|"-separated parts: the first two rejoined form
        // the ECC key and the third is the public key, so "a|b|c" gives ECC key "a|b" and public
        // key "c"; fewer than three parts throws ArrayIndexOutOfBoundsException.
        String keys = PropertiesUtil.getSysProValue(AppConfig.productionMode ? "http.server.bankKey" : "http.server.bankKey.test");
        String[] eccKeys = keys.split("\\|");
        String eccKey = eccKeys[0] + "|" + eccKeys[1];
        String pubKey = eccKeys[2];
        // The session terminal id is only the starting cipher key; getApply overwrites it with a
        // fresh encryption code before anything is encrypted.
        mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
        mPassGuardEdit.setPublicKey(pubKey);
        mPassGuardEdit.setEccKey(eccKey);
        // 初始化控件
        mPassGuardEdit.initPassGuardKeyBoard();
        mPhoneNum = SharedPrefs.getSetting(getActivity(),
                "account_number");
        // Values of up to 11 characters are masked as phone numbers and those of 12 to 23 as
        // accounts, e.g. an 11-digit number goes to maskPhone and a 16-character account to
        // maskAccount; empty, null or longer values leave the text view unchanged.
        if (mPhoneNum != null && !"".equals(mPhoneNum) && mPhoneNum.length() <= 11) {
            tvPhone.setText(DateUtils.maskPhone(mPhoneNum));
        } else if (mPhoneNum != null && !"".equals(mPhoneNum) && mPhoneNum.length() <= 23) {
            tvPhone.setText(DateUtils.maskAccount(mPhoneNum));
        }
        // Exactly one lock view is active: the second one with its trace hidden when showTrace is
        // false, otherwise the first one with the second hidden.
        if(!showTrace){
            mLock9View.setVisibility(View.GONE);
            mLock9View2.hideTrace();
            mLock9View2.setCallBack(new Lock9View.GestureCallback() {
                @Override
                public void onGesture(String password) {
                    // Patterns shorter than four characters only show the hint in the warning
                    // colour and send nothing.
                    if (password.length() < 4) {
                        tvHint.setText(getString(R.string.login_hint_gesture));
                        tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                        return;
                    }
                    // The raw pattern is kept so getApply can encrypt it once the session
                    // encryption code arrives.
                    pwd = password;
                    getRetrofit(true);
                }
            });
        }else{
            mLock9View2.setVisibility(View.GONE);
            mLock9View.setVisibility(View.VISIBLE);
            mLock9View.setCallBack(new Lock9View.GestureCallback() {
                @Override
                public void onGesture(String password) {
                    if (password.length() < 4) {
                        tvHint.setText(getString(R.string.login_hint_gesture));
                        tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                        return;
                    }
                    // Same handling as the hidden-trace branch, so both views feed the same login
                    // path.
                    pwd = password;
                    getRetrofit(true);
                }
            });
        }

    }

    @Override
	protected int getLayoutId(){
        return R.layout.activity_gesture_login;
    }

    @Override
	protected Activity getActivity() {
        return this;
    }

    /**
     * Handles messages posted to handler, which the dialogs built in getLogin and paseLoginData
     * receive: what 1000 starts the encryption-code request, 1004 closes open dialogs and routes
     * on arg1 and respCode, and 1005 closes them and may open gesture verification.
     */
    @Override
	protected void handler(Message msg) {
        if (msg.what == 1000) {
            getApply(mPhoneNum);
        } else if (msg.what == 1004) {
            dismissDialog();
            // 10011 is the code given to the device-binding dialog in getLogin; the SMS screen is
            // started for request 10010, whose OK result leads to bindNewDevice.
            if (msg.arg1 == 10011) {
                String mphoneNum = mPhoneNum;
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineSmsActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 10020);
                // A number without "*" is sent as is when 12 characters or fewer; a longer one, or
                // any masked value, is replaced by the saved UserPhone, e.g. an 11-digit number
                // passes through while a 15-character account does not.
                if (mPhoneNum.indexOf("*") == -1) {
                    if (mPhoneNum.length() > 12) {
                        mphoneNum = SharedPrefs.getSetting(getActivity(),
                                "UserPhone");
                    }
                    LogUtil2.info("come in  mPhoneNum-->" + mPhoneNum);
                } else {
                    mphoneNum = SharedPrefs.getSetting(getActivity(),
                            "UserPhone");
                }
                LogUtil2.info("come in 2 mPhoneNum-->" + mPhoneNum);
                intent.putExtra("phoneNum", mphoneNum);
                startActivityForResult(intent, 10010);
            }else if (msg.arg1 == 100100) { //获取新版本包名
                try {
                    //获取最新版本包名
                    getNewAppName();
                    //获取最新版本下载链接
                    getNewAppurl();
                }catch (Exception e){
                    LogUtil2.errorTrace("get new mcht download error");
                }
                // The queries above reply asynchronously, so these reads return what earlier
                // queries already saved rather than the results of this call.
                newPackageName = SharedPrefs.getSetting(getActivity(), "newPackageName");
                newAppUrl = SharedPrefs.getSetting(getActivity(), "newAppUrl");
                isNewMcht(newPackageName,newAppUrl);
            } else if (!"1001".equals(respCode)) {
                this.toActivityForResult(LoginActivity.class, 1001);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // For respCode "1001" the SMS screen runs with action 1048 for request 1001; a
                // 1048 result then resends the login from onActivityResult.
                String mphoneNum = mPhoneNum;
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY_ACTION", 1048);
                if (mPhoneNum.indexOf("*") == -1) {
                    if (mPhoneNum.length() > 12) {
                        mphoneNum = SharedPrefs.getSetting(getActivity(),
                                "UserPhone");
                    }
                    LogUtil2.info("come in  mPhoneNum-->" + mPhoneNum);
                } else {
                    mphoneNum = SharedPrefs.getSetting(getActivity(),
                            "UserPhone");
                }
                intent.putExtra("phoneNum", mphoneNum);
                intent.setClass(getActivity(), MineSmsActivity.class);
                startActivityForResult(intent, 1001);
            }
        } else if (msg.what == 1005) {
            dismissDialog();
            // Gesture verification opens only when the last clerk dialog was not the "1001" one.
            if (!"1001".equals(respCode)) {
                this.toActivity(MineGestureVerificationActivity.class);
            }
        }
    }

    /**
	 * 取消Dialog
     */
    private void dismissDialog(){
        // References are cleared only for dialogs that are showing; getLogin builds a new clerk
        // dialog only when cDialog is null, so a hidden but kept instance is shown again with its
        // first message.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        // 弹框
        if (cDialog != null && cDialog.isShowing()) {
            cDialog.dismiss();
            cDialog = null;
        }
    }

    @OnClick({
            R.id.tv_forget_gesture_pwd,R.id.tv_switch_login_way
    })
    public void onClick(View v) {
        // Rapid repeated taps are dropped before either action runs.
        if(DeviceInfo.isRapidClick()){
            return;
        }
        if (v.getId() == R.id.tv_forget_gesture_pwd) {
            this.toActivity(MineGestureVerificationActivity.class);
        } else if (v.getId() == R.id.tv_switch_login_way) {
            // Switching to password login reports RESULT_OK to this screen's caller and closes it.
            this.toActivityForResult(LoginActivity.class, 1001);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added again on each resume in production, since a successful login clears the flag.
        if(AppConfig.productionMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 covers the SMS retry, the password update, the shop list and password
        // login; RESULT_OK from any of them ends this screen, after home routing for action 1041.
        if (1001 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (activity == 1041) {
                    toActivity(HomeActivity.class);
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else if (1048 == resultCode) {
                // 回调，再次发起登录
                getFlags();
                getLogin(mPhoneNum, pwd.toString(),
                        finalDecision, finalDealType, visorRespSsn);
            }
        } else if (10010 == requestCode) {
            // Request 10010 is the SMS check for device binding; on OK the device is bound and the
            // kept login reply is parsed afterwards.
            if (Activity.RESULT_OK == resultCode) {
                getFlags();
                bindNewDevice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the per-account value set in initPassWord, so other screens start with refresh
        // enabled.
        AppSession.getInstance().setRefreshEnabled(true);
    }

    /**
     * 监听返回按钮
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back routes home first for action 1041 and finishes, yet still passes the event on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //这里重写返回键
            if(activity == 1041){
                toActivity(HomeActivity.class);
            }
            finish();
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 获取session随机数
     *
     * @param loginNo
     */
    private void getApply(String loginNo) {
        // First step of a login attempt: asks the server for a session encryption code for
        // loginNo, then encrypts pwd with it and calls getLogin.
        LoginRequest mRequest = new LoginRequest();
        mRequest.setLoginNo(loginNo);
        mRequest.setBusCode("001.ApplyEncryptCode");
        // 添加公共报文
        mRequest.addBaseInfo(getActivity());
        DateUtils.getCallId();
        mRequest.addBaseMSG("EBAP_MCHT_0004");
        okhttp3.RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), mRequest,
                mRequest.getBusCode(),"001");
        // The last observeOn decides where callbacks run, so onNext and onError execute on the
        // Android main thread and may touch views and show dialogs.
        RetrofitManager.getInstance().getApiService().postRequest(body).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String reData = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("加密随机数接口");
                            JSONObject jsonObject = new JSONObject(reData);
                            // Any respCode other than "0000" shows the server message and stops,
                            // leaving pwd unencrypted and no login sent.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                showToast(jsonObject.getString("respMsg"));
                                return;
                            }
                            if (reData != null && !reData.isEmpty()) {
                                RandomResponse sessionRandom = new Gson().fromJson(reData, RandomResponse.class);
                                // The encryption code becomes the terminal id and its key the
                                // merchant id; getLogin sends getMerchantId as encryptCodeKey, so
                                // both must come from the same reply.
                                AppSession.getInstance().setTerminalId(sessionRandom.getEncryptCode());
                                AppSession.getInstance().setMerchantId(sessionRandom.getEncryptCodeKey());
                                // The cipher key is updated before encrypting, so the pattern is
                                // encrypted with the code just received rather than the key set in
                                // initPassWord.
                                mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
                                pwd = mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString());
                                // An empty ciphertext shows an error toast and sends no login.
                                if (!pwd.isEmpty()) {
                                    getFlags();
                                    // The first attempt passes null decision fields; only the
                                    // retry from onActivityResult fills them.
                                    getLogin(mPhoneNum, pwd,null,null,null);
                                } else {
                                    showToast(getString(R.string.inten_error));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError="+e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 登录请求*/
    private void getLogin(String user, String userPwd, String finalDecision, String finalDealType, String visorRespSsn) {
        // Null arguments leave the matching decision fields unset, so a first attempt differs from
        // a retry only in those three fields.
        LoginRequest mRequest = new LoginRequest();
        mRequest.setLoginNo(user);
        mRequest.setUserPwd(userPwd);
        if(finalDecision!=null){
            mRequest.setFinalDecision(finalDecision);
        }
        if(finalDealType!=null){
            mRequest.setFinalDealType(finalDealType);
        }
        if(visorRespSsn!=null){
            // The value sent is the field visorRespSsn; the argument only decides whether it is
            // set.
            mRequest.setVisorRespSsn(this.visorRespSsn);
        }
        // Marks the request as a gesture login with password type "1".
        mRequest.setVisorTxnType("login_gesture");
        mRequest.setPwdType("1");
        mRequest.setBusCode("001.UserLogin");
        mRequest.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        // 添加公共报文
        mRequest.addBaseInfo(getActivity());
        mRequest.addBaseMSG("EBAP_MCHT_0004");

        okhttp3.RequestBody body = RetrofitManager.getInstance().
                encryptRequestBody(getActivity(), mRequest, mRequest.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postLogin(body).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            dResponse = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("手势登录接口-------------》:" + dResponse);
                            JSONObject jsonObject = new JSONObject(dResponse);
                            // Non-success branch: "1001" saves the decision fields and shows the
                            // clerk dialog, "0112" shows a toast plus the new-app dialog with code
                            // 100100, and other codes only show a toast; each case returns here.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                if(jsonObject.getString("respCode").equals("1001")){
                                    // Recording "1001" makes handler route the clerk dialog's
                                    // outcome to the SMS retry instead of password login.
                                    respCode = jsonObject.getString("respCode");
                                    // The isNull checks keep the earlier value of a field when the
                                    // reply lacks it.
                                    if (!jsonObject.isNull("finalDecision")) {
                                        GestureLoginActivity.this.finalDecision = jsonObject.getString("finalDecision");
                                    }

                                    if (!jsonObject.isNull("finalDealType")) {
                                        GestureLoginActivity.this.finalDealType = jsonObject.getString("finalDealType");
                                    }

                                    if (!jsonObject.isNull("visorRespSsn")) {
                                        GestureLoginActivity.this.visorRespSsn = jsonObject.getString("visorRespSsn");
                                    }
                                    // The clerk dialog is built once and reused until
                                    // dismissDialog clears the reference.
                                    if (cDialog == null) {
                                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                                        cDialog.showWithButtons(
                                                jsonObject.getString("respMsg"),
                                                getString(R.string.salford),
                                                getString(R.string.determine),
                                                getString(R.string.cancel));
                                    }
                                    cDialog.show();
                                }else if(jsonObject.getString("respCode").equals("0112")){
                                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"),
                                            Toast.LENGTH_SHORT).show();
                                    mCommonDialog = DialogHelper.
                                            createDialogForCode(GestureLoginActivity.this, handler, 100100);
                                    mCommonDialog.show();
                                }
                                else{
                                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"),
                                            Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                if ("0032".equals(jsonObject.getString("respCode")) || "0033".equals(jsonObject.getString("respCode"))
                                        || "0034".equals(jsonObject.getString("respCode")) || "0035".equals(jsonObject.getString("respCode"))
                                        ) {
                                    respCode = jsonObject.getString("respCode");
                                    if (cDialog == null) {
                                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                                        cDialog.showWithButtons(
                                                jsonObject.getString("respMsg"),
                                                getString(R.string.submit), getString(R.string.pwd_login), getString(R.string.go_unClock));
                                    }
                                    cDialog.show();
                                } else if("0112".equals(jsonObject.getString("respCode"))){
                                    LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
                                    LogUtil2.debug("启动请求框");
                                    mCommonDialog = DialogHelper.
                                            createDialogForCode(GestureLoginActivity.this, handler, 100100);
                                    mCommonDialog.show();
                                }
                                else {
                                    showToast(jsonObject.getString("respMsg"));
                                }
                                tvHint.setText(jsonObject.getString("respMsg"));
                                tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                                return;
                            }
                            // Success: the secure flag is lifted and the hint reset before the
                            // reply is parsed.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            tvHint.setText("");
                            tvHint.setTextColor(getResources().getColor(R.color.norm_white));
                            if (dResponse == null || dResponse.isEmpty()) {
                                return;
                            }
                            // Read again from preferences; inside this callback the local shadows
                            // the field of the same name.
                            final String mPhoneNum = SharedPrefs.getSetting(getActivity(), "account_number");
                            Gson gson = new Gson();
                            LoginResponse lr = gson.fromJson(dResponse, LoginResponse.class);
                            String bindFlag = lr.getBindFlag();
                            LogUtil2.debug("bindFlag:---》"+bindFlag+" phoneNum-->"+mPhoneNum+"  "+"19900000000".equals(mPhoneNum));
                            // bindFlag "1" requires device binding, except for one fixed account
                            // number that always skips it; user details are saved first so the SMS
                            // step can read UserPhone, and the dialog code 10011 leads handler to
                            // the SMS screen.
                            if ("1".equals(bindFlag) && !"15200000000".equals(mPhoneNum)) {
                                SharedPrefs.saveSetting(getActivity(), "UserID", lr.getUserId());
                                SharedPrefs.saveSetting(getActivity(), "userType", lr.getUserType());
                                SharedPrefs.saveSetting(getActivity(), "userName", lr.getUserName());
                                SharedPrefs.saveSetting(getActivity(), "UserPhone", lr.getMchtPhone());
                                // 弹框
                                mCommonDialog = DialogHelper.
                                        createDialogForCode(GestureLoginActivity.this, handler, 10011);
                                mCommonDialog.show();
                            }else{
                                // No binding needed, so the kept reply is parsed at once.
                                paseLoginData();
                            }
                        }catch (Exception e) {
                            // Parsing errors are only printed and the screen stays as it is.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError="+e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }


    /**
     * 解析登录数据*/
    private void paseLoginData() {
        // Parses dResponse, the last login reply, so it must run after getLogin stored a success
        // reply; stores the session, user details and selected merchant, then picks the next
        // screen.
        if (dResponse == null || dResponse.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        LoginResponse lr = gson.fromJson(dResponse, LoginResponse.class);
        // 获取登录接口返回参数
        AppSession.getInstance().setLogin(lr);
        // The whole reply is also kept as JSON under loginAuth besides the single fields.
        SharedPrefs.saveSetting(getActivity(), "loginAuth", new Gson().
                toJson(lr).toString());
        // 存储copy
        SharedPrefs.saveSetting(getActivity(), "account_number", mPhoneNum);
        SharedPrefs.saveSetting(getActivity(), "UserID", lr.getUserId());
        SharedPrefs.saveSetting(getActivity(), "userType", lr.getUserType());
        SharedPrefs.saveSetting(getActivity(), "userName", lr.getUserName());
        SharedPrefs.saveSetting(getActivity(), "UserPhone", lr.getMchtPhone());
        // 存储上次登录时间,后台返回格式为yyyyMMddHHmmss
        if (lr.getLastLoginTime() != null) {
            // The server sends yyyyMMddHHmmss and the value is stored as yyyy-MM-dd HH:mm:ss; a
            // missing time is stored as an empty string.
            String time = DateUtils.formatDate(lr.getLastLoginTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
            SharedPrefs.saveSetting(getActivity(), "login_time", time);
        } else {
            SharedPrefs.saveSetting(getActivity(), "login_time", "");
        }
        SharedPrefs.saveBoolean(getActivity(), "LoginState", true);
        // 判断是否首次登陆 跳到修改登录密码强制设置支付密码
        String pwdSetFlag = lr.getPwdSetFlag();
        // pwdSetFlag "1" sends the user to the password update screen (action 1015) for request
        // 1001, and no merchant is stored in that case.
        if ("1".equals(pwdSetFlag)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineUpdatePasswordActivity.class);
            intent.putExtra("ACTIVITY_ACTION", 1015);
            startActivityForResult(intent, 1001);
        } else {
            // More than one merchant: an account of up to 11 characters goes to the shop list and
            // a longer one is matched against merchant ids; otherwise the first entry is used, and
            // an empty list throws IndexOutOfBoundsException, which the callers' catch blocks
            // print.
            if (lr.getMchtList().size() > 1) {
                final String mPhoneNum = SharedPrefs.getSetting(getActivity(), "account_number");
                if (mPhoneNum.length() <= 11) {
                    // 个人商户跳转到选择商户界面
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShopListActivity.class);
                    intent.putExtra("ACTIVITY_ACTION", 1006);
                    startActivityForResult(intent, 1001);

                } else {
                    //校验账号mchtID
                    String isNewMcht="";
                    // The labelled loop stops at the first merchant whose id equals the account;
                    // with no match nothing is saved and isNewMcht stays empty, so the screen
                    // finishes normally.
                    TYPE:
                    for (int i = 0; i <lr.getMchtList().size() ; i++) {
                        if(lr.getMchtList().get(i).getMchtId().equals(mPhoneNum)){
                            //获取是否新惠支付标识
                            isNewMcht=lr.getMchtList().get(i).getIsNewMcht();
                            SharedPrefs.saveSetting(getActivity(), "loginAreaNo",
                                    lr.getMchtList().get(i).getAreaNo());
                            SharedPrefs.saveSetting(getActivity(),"MchtID",
                                    lr.getMchtList().get(i).getMchtId());
                            SharedPrefs.saveSetting(getActivity(),"loginMchtNo",
                                    lr.getMchtList().get(i).getMccNo());
                            SharedPrefs.saveSetting(getActivity(), "BusinessShopName",
                                    lr.getMchtList().get(i).getMchtName());
                            SharedPrefs.saveSetting(getActivity(), "BusinessName",
                                    lr.getMchtList().get(i).getMchtSimName());
                            SharedPrefs.saveSetting(getActivity(), "ShopOrgID",
                                    lr.getMchtList().get(i).getOrgId());
                            if(lr.getMchtList().get(i).getExitSubMcht()!=null&&!lr.getMchtList().get(i).getExitSubMcht().isEmpty()){
                                SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", lr.getMchtList().get(i).getExitSubMcht());
                            }
                            //存储商户类型
                            SharedPrefs.saveSetting(getActivity(), "App_ShopType",
                                    lr.getMchtList().get(i).getMchtType());
                            SharedPrefs.saveSetting(getActivity(),"App_Shop_Mcht_Nat",
                                    lr.getMchtList().get(i).getMchtNat());
                            SharedPrefs.saveSetting(getActivity(),"DynamicFlag",
                                    lr.getMchtList().get(i).getDynamicFlag());
                            SharedPrefs.saveBoolean(getActivity(),"isEcnyFlag",
                                    lr.getMchtList().get(i).isEcnyFlag());
                            break TYPE;
                        }
                    }
                    // A matched merchant flagged "1" gets the new-app dialog instead of finishing,
                    // so this screen stays open.
                    if("1".equals(isNewMcht)) {
                        LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
                        LogUtil2.debug("启动请求框");
                        mCommonDialog = DialogHelper.
                                createDialogForCode(GestureLoginActivity.this, handler, 100100);
                        mCommonDialog.show();
                    }else {
                        //主扫登录跳转到首页
                        if (activity == 1041) {
                            toActivity(HomeActivity.class);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            } else {
                //判断是不是新惠支付
                String isNewMcht = lr.getMchtList().get(0).getIsNewMcht();
                // The flag comes from the first and only entry, with the same "1" check as the
                // matched-merchant branch.
                LogUtil2.info("--------手势登录--isNewMcht------>" + isNewMcht);
                if ("1".equals(isNewMcht)) {
                    LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
                    LogUtil2.debug("启动请求框");
                    mCommonDialog = DialogHelper.
                            createDialogForCode(GestureLoginActivity.this, handler, 100100);
                    mCommonDialog.show();
                } else {
                    // Same preferences as the matched-merchant branch, taken from the first entry.
                    SharedPrefs.saveSetting(getActivity(), "MchtID", lr.getMchtList().get(0).getMchtId());
                    SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo",
                            lr.getMchtList().get(0).getAreaNo());
                    SharedPrefs.saveSetting(getActivity(), "loginMchtNo", lr.getMchtList().get(0).getMccNo());
                    SharedPrefs.saveSetting(getActivity(), "BusinessShopName",
                            lr.getMchtList().get(0).getMchtName());
                    SharedPrefs.saveSetting(getActivity(), "BusinessName",
                            lr.getMchtList().get(0).getMchtSimName());
                    //存储商户类型
                    SharedPrefs.saveSetting(getActivity(), "App_ShopType",
                            lr.getMchtList().get(0).getMchtType());
                    SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat",
                            lr.getMchtList().get(0).getMchtNat());
                    SharedPrefs.saveSetting(getActivity(), "ShopOrgID",
                            lr.getMchtList().get(0).getOrgId());
                    SharedPrefs.saveSetting(getActivity(), "DynamicFlag",
                            lr.getMchtList().get(0).getDynamicFlag());
                    SharedPrefs.saveBoolean(getActivity(), "isEcnyFlag",
                            lr.getMchtList().get(0).isEcnyFlag());
                    if (lr.getMchtList().get(0).getExitSubMcht() != null && !lr.getMchtList().get(0).getExitSubMcht().isEmpty()) {
                        SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", lr.getMchtList().get(0).getExitSubMcht());
                    }
                    //主扫登录跳转到首页
                    if (activity == 1041) {
                        toActivity(HomeActivity.class);
                    }
                    // RESULT_OK tells the caller the login finished.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }

    /**
	 * 进行交易哟啊的设备号
     */
    private void bindNewDevice() {
        // Runs after the SMS check for request 10010: registers this device's terminal code and,
        // on "0000", parses the login reply kept in dResponse.
        LoginRequest mRequest = new LoginRequest();
        mRequest.setBusCode("001.UpdateTermCode");
        // Base info comes from the bind-device variant instead of addBaseInfo.
        mRequest.addBaseInfoBindNewDevice(getActivity());
        DateUtils.getCallId();
        mRequest.addBaseMSG("EBAP_OPAY_0150");

        okhttp3.RequestBody body = RetrofitManager.getInstance().
                encryptRequestBody(getActivity(), mRequest, mRequest.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postRequest(body).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String response = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("绑定设备号返回结果--》:" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // A failure code shows the message and stops, so neither isEcnyMode
                            // nor the parse changes.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                showToast(jsonObject.getString("respMsg"));
                                return;
                            }
                            //调用登录逻辑操作
                            AppConfig.isEcnyMode = true;
                            paseLoginData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError="+e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 判断是否是新商户
     */
    private void isNewMcht(String newPackageName,String newAppUrl) {
        // Opens a download for the newer app: a store page for newPackageName when one is known,
        // otherwise the download URL in a browser.
        String brand = Build.BRAND;
        //检查定义新包名与新下载地址是否合规
        if(newAppUrl == null || "5000".equals(newAppUrl)){
            newAppUrl = "https://downloads.example/fileServer/files/appFile/hzf_new.apk";
        }
        // A package name that is null or "5000" skips the store and opens the URL directly.
        if (newPackageName != null && !"5000".equals(newPackageName)) {
            String url = "market://details?id=" + newPackageName;
            try {
                // The intent targets the store app matching Build.BRAND; brands without a case
                // open the download URL, and if starting a targeted store throws (or BRAND is
                // null), the outer catch opens the market URL with no package set.
                Intent intentUrl = new Intent("android.intent.action.VIEW");
                switch (brand) {
                    case "Xiaomi": //跳转到小米应用商店下载
                        intentUrl.setPackage("com.xiaomi.market");
                        intentUrl.setData(Uri.parse(url == null?newAppUrl:url));
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUrl);
                        break;
                    case "HUAWEI": //跳转到华为应用商店下载
                        intentUrl.setPackage("com.huawei.appmarket");
                        intentUrl.setData(Uri.parse(url == null?newAppUrl:url));
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUrl);
                        break;
                    case "OPPO":
                    case "OnePlus":    //跳转到oppo应用商店下载
                        // In this case a failure to start the first store package retries with a
                        // second one; a failure there reaches the outer catch.
                        try {
                            intentUrl.setPackage("com.oppo.market");
                            intentUrl.setData(Uri.parse(url == null?newAppUrl:url));
                            intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentUrl);
                            break;
                        } catch (Exception e) {
                            intentUrl.setPackage("com.heytap.market");
                            intentUrl.setData(Uri.parse(url == null?newAppUrl:url));
                            intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentUrl);
                            break;
                        }
                    case "vivo": //跳转到vivo应用商店下载
                        intentUrl.setPackage("com.bbk.appstore");
                        intentUrl.setData(Uri.parse(url == null?newAppUrl:url));
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUrl);
                        break;
                    case "HONOR": //跳转到荣耀应用商店下载
                        intentUrl.setPackage("com.hihonor.appmarket");
                        intentUrl.setData(Uri.parse(url == null ? newAppUrl : url));
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUrl);
                        break;
                    default:     //跳转到默认浏览器下载
                        intentUrl.setData(Uri.parse(newAppUrl == null ? "https://downloads.example/fileServer/files/appFile/hzf_new.apk" : newAppUrl));
                        intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentUrl);
                        break;
                }
            }catch (Exception e){
                //跳转到默认应用商店下载
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url == null ? newAppUrl : url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(newAppUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 获取安卓新版分包地址ifsParamQuery
     */
    private void getNewAppurl(){
        // Queries the server parameter AndroidNewAppurl and saves its value in preferences and
        // newAppUrl; the reply arrives later on the main thread, so callers can't read it right
        // after calling.
        LogUtil2.info("--------------getNewAppurl--------");
        NewAppDataRequest req = new NewAppDataRequest();
        req.setParamKey("AndroidNewAppurl");
        req.setBusCode("001.ifsParamQuery");
        // 添加公共报文
        req.addBaseInfo(getActivity());
        DateUtils.getCallId();
        req.addBaseMSG("EBAP_OPAY_0013");
        okhttp3.RequestBody body = RetrofitManager.getInstance()
                .encryptRequestBody(myActivity, req, req.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postRequest(body).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String reData = RetrofitManager.getInstance().handleResponse(myActivity, o);
                            LogUtil2.debug("安卓新App下载链接获取------------------>" + reData);
                            if (reData!=null && !reData.isEmpty()){
                                JSONObject waterIdSifObj = new JSONObject(reData);
                                // A non-success reply only shows its message; the stored URL keeps
                                // its earlier value.
                                if (!"0000".equals(waterIdSifObj.getString("respCode"))) {
                                    Toast.makeText(myActivity.getApplicationContext(), waterIdSifObj.getString("respMsg"),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                WalletInfoRespons sessionRandom = new Gson().fromJson(reData, WalletInfoRespons.class);
                                if (sessionRandom == null) {
                                    Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The value is saved without any check; isNewMcht treats a null
                                // URL like "5000".
                                String accept = sessionRandom.getParamVaule();
                                SharedPrefs.saveSetting(myActivity, "newAppUrl", accept);
                                newAppUrl = accept;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(myActivity,"获取更新链接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError="+e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }
                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 获取新版本包名
     */
    private void getNewAppName(){
        // Same query as getNewAppurl but with a key built from the device brand, e.g. brand "abc"
        // gives "abcNewAppName", so each brand can get its own package name.
        LogUtil2.info("--------------getNewAppName--------");
        final String brand = Build.BRAND;
        WalletDetaRequest mRequest = new WalletDetaRequest();
        mRequest.setParamKey(brand + "NewAppName");
        mRequest.setBusCode("001.ifsParamQuery");
        mRequest.addBaseInfo(myActivity);
        DateUtils.getCallId();
        mRequest.addBaseMSG("EBAP_OPAY_0013");

        final okhttp3.RequestBody body = RetrofitManager.getInstance().encryptRequestBody(myActivity, mRequest, mRequest.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postRequest(body).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String reData = RetrofitManager.getInstance().handleResponse(myActivity, o);
                            LogUtil2.debug("安卓新App包名获取------------------>" + reData);
                            if (reData!=null && !reData.isEmpty()) {
                                JSONObject waterIdSifObj = new JSONObject(reData);
                                if (!"0000".equals(waterIdSifObj.getString("respCode"))) {
                                    Toast.makeText(myActivity.getApplicationContext(), waterIdSifObj.getString("respMsg"),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                WalletInfoRespons sessionRandom = new Gson().fromJson(reData, WalletInfoRespons.class);
                                if (sessionRandom == null) {
                                    Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Stored under newPackageName, which handler reads back before
                                // calling isNewMcht.
                                String accept = sessionRandom.getParamVaule();
                                SharedPrefs.saveSetting(myActivity, "newPackageName", accept);
                                newPackageName = accept;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(myActivity.getApplicationContext(),"获取更新包失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError="+e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }
                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });

    }

}
