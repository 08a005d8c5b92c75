/*
 * Runs the merchant login screen: it checks the account and password, asks the server for a
 * one-time encryption code, encrypts the password from the secure field with that code, then posts
 * the login request. Each response leads to one of several next steps: an SMS check (respCode
 * 1001), a prompt to download the new app (0112, or a merchant flagged as new), a new-device
 * binding step (bindFlag "1"), or paseLoginData, which stores the session and merchant details in
 * preferences and finishes with RESULT_OK. Network callbacks run on the main thread. Dialogs post
 * messages back through handler, and those message codes choose the next step. Activity results
 * under request codes 1001 and 10010 resume the flow after the child screens return, and on
 * creation the screen also sends device data for anti-fraud and fetches the new app's package name
 * and download URL.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.antifraud.device.DeviceInfo;
import com.brirevia.ebap.mer.bean.request.szmoney.WalletDetaRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletInfoRespons;
import com.brirevia.ebap.mer.config.UrlConfig;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.login.NewAppDataRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineForgetLoginPasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineShopTypeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineUpdatePasswordActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.NetErrorHandler;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.ixnetec.sdk.WxgzSdk;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Context handed to requests and dialogs; it is set in both initView and initData, and
     * showDialog checks isFinishing on it before showing the loader.
     */
    private Activity myActivity;
    /**
     * Raw decrypted login response, kept so that paseLoginData can parse it again later, including
     * after bindNewDevice succeeds.
     */
    private String dResponse;
    /**
     * Account number recorded at login success: the typed text, or the saved account_number when
     * the field shows a masked number; paseLoginData saves it first when it is non-empty.
     */
    private String inputPhoneNum;
    /**
     * Risk-control values copied from a 1001 login response and sent back on the retry after SMS
     * verification; they start as empty strings and are only replaced when the response carries
     * them.
     */
    private String finalDecision = "";
    private String finalDealType = "";
    private String visorRespSsn = "";
    /**
     * Set only when a login returns 1001 and never reset, so the 1004 branch of handler can still
     * open the SMS screen later.
     */
    private String respCode = "";
    /**
     * Password ciphertext from the first attempt, reused on the post-SMS retry because onStop
     * empties the password field while the SMS screen is open.
     */
    private String loginPwdCipher;

    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    /**
     * Secure password field: its plain text is read only for the length checks, and the value that
     * is sent comes from getSM2SM4Ciphertext after setCipherKey.
     */
    @BindView(R.id.et_login_pwd)
    PassGuardEdit etLoginPwd;
    /**
     * Layout passed to the keyboard setup together with the password field.
     */
    @BindView(R.id.login)
    LinearLayout login;
    /**
     * loading加载框
     */
    private LoadingDialog2 loadingReturnDialog;

    /**
     * Raw account behind the phone field: it holds the saved account when the field shows a masked
     * value, and is replaced by the typed text when the field has no '*'.
     */
    private String mPhoneNum;

    /**
     * The dialogs are held in fields so that dismissDialog can close them when the user confirms
     * or cancels, which handler receives as message 1004 or 1005.
     */
    private CommonDialog mCommonDialog;
    private ClerkPasswordDialog cDialog;
    /**
     * Launch action read in initView (default 1001); when it is 1041, every exit path opens
     * HomeActivity before finishing.
     */
    private int activity = 0;
    /**
     * Time of the last accepted click, in epoch milliseconds, used by isFastDoubleClick.
     */
    private long lastClickTime = 0;//上次点击时间
    //安卓端新APP包名
    private String newPackageName = null;
    //安卓端新APP下载链接
    private String newAppUrl = null;


    //设置布局
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE stops the window from being captured in screenshots or shown in the
        // recent-apps preview while credentials are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The title's right-hand action clears the password, and also clears the phone number
        // unless it is masked, before opening the merchant application screen.
        setTitle(getString(R.string.login), getString(R.string.merchant_application), 0, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cleakPwd();
                toActivity(MineShopTypeActivity.class);
            }
        });
        myActivity = this;
        activity = getIntent().getIntExtra("ACTIVITY_ACTION", 1001);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == 1041) {
                    toActivity(HomeActivity.class);
                }
                finish();
            }
        });
        // When the activity is being recreated from saved state, it closes instead of rebuilding
        // the login form, and goes to HomeActivity first when launched with 1041.
        if (savedInstanceState != null) {
            if (activity == 1041) {
                LogUtil2.debug("其他地方登录错误返回密码登录界面是否进来");
                toActivity(HomeActivity.class);
            }
            finish();
        } else {
            intPassWord();
        }
    }


    @Override
    protected void initData() {
        // Resets the global alias and data-loaded flags so that a fresh login starts from a clean
        // session state.
        AppConfig.aliasBound = false;
        AppSession.getInstance().setDataLoaded(false);//设置加载数据完成的状态
        //防欺诈信息采集
        startAntiFraud();
        myActivity = this;
        // Both parameter queries are asynchronous; their results land later in newPackageName and
        // newAppUrl and in preferences, for use by the 1004/100100 branch of handler.
        try {
            getNewAppName();
            getNewAppurl();
        } catch (Exception e) {
            LogUtil2.errorTrace("get new mcht download error");
        }
    }

    private void intPassWord() {
        // The password keyboard is set up with the session's current terminal id; getApply later
        // swaps the cipher key to the freshly issued encryption code.
        MerchantUtils.setupPassGuardKeyboard(etLoginPwd, login, AppSession.getInstance().getTerminalId());
        mPhoneNum = SharedPrefs.getSetting(getActivity(), "account_number");
        LogUtil2.debug("手机号：" + mPhoneNum);
        // A saved account of up to 11 characters is shown with the phone format and one of 12 to
        // 23 characters with the long format; longer or empty values leave the field blank.
        if (mPhoneNum != null && ! "".equals(mPhoneNum) && mPhoneNum.length() <= 11) {
            etLoginPhone.setText(DateUtils.formatPhoneNumber(mPhoneNum));

        } else if (mPhoneNum != null && ! "".equals(mPhoneNum) && mPhoneNum.length() <= 23) {
            etLoginPhone.setText(DateUtils.formatLongPhoneNumber(mPhoneNum));
        }
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a pre-filled saved account is guarded; when nothing was saved, the user
                // types freely.
                if (mPhoneNum == null || mPhoneNum.isEmpty()) return;//如果是空的退出
                LogUtil2.debug("输入的内容布尔值：" + s.length() + "\n   mPhoneNum.length()-->" + mPhoneNum.length() + "   mPhoneNum-->" + mPhoneNum + "   etLoginPhone.getText().toString().indexOf(\"*\")--->" + etLoginPhone.getText().toString().indexOf("*"));
                // Deleting from a displayed masked number (text shorter than the raw saved account
                // and still containing '*') wipes both the field and mPhoneNum. The masked value
                // therefore cannot be partly edited, and the user has to type the full number
                // again.
                if (s.length() < mPhoneNum.length() && etLoginPhone.getText().toString().indexOf("*") != -1) {
                    mPhoneNum = "";
                    etLoginPhone.setText(mPhoneNum);

                }
            }
        });
        //密码编辑框输入事件
        etLoginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                etLoginPwd.getPassLevel();
            }
        });

    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 starts the login chain with mPhoneNum, which onClick has already updated
        // from the field.
        if (msg.what == 1000) {//登录秘钥获取
            getApply(mPhoneNum);
        } else if (msg.what == 1004) {//确定
            // Message 1004 means a dialog was confirmed; arg1 says which one (10011 for the
            // device-binding prompt, 100100 for the new-app prompt), and otherwise a saved 1001
            // code leads to SMS verification.
            dismissDialog();
            if (msg.arg1 == 10011) {// 绑定新设备验证
                String phone = mPhoneNum;
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineSmsActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 10020);
                // Phone chosen for the SMS screen: mPhoneNum when the field is unmasked and at
                // most 12 characters, otherwise the UserPhone stored from the login response; this
                // covers a masked field and longer non-phone accounts.
                if (etLoginPhone.getText().toString().indexOf("*") == -1) {
                    if (etLoginPhone.getText().toString().length() > 12) {
                        phone = SharedPrefs.getSetting(getActivity(), "UserPhone");
                    }
                    LogUtil2.info("come in  mPhoneNum-->" + mPhoneNum);
                } else {
                    phone = SharedPrefs.getSetting(getActivity(), "UserPhone");
                }
                LogUtil2.info("come in 2 mPhoneNum-->" + mPhoneNum);
                intent.putExtra("phoneNum", phone);
                startActivityForResult(intent, 10010);
            } else if (msg.arg1 == 100100) {
                try {
                    // The queries are asynchronous, so the preference reads just below pick up the
                    // values saved by earlier completed queries, or null when none has finished
                    // yet.
                    getNewAppName();
                    getNewAppurl();
                } catch (Exception e) {
                    LogUtil2.errorTrace("get new mcht download error");
                }
                newPackageName = SharedPrefs.getSetting(getActivity(), "newPackageName");
                newAppUrl = SharedPrefs.getSetting(getActivity(), "newAppUrl");
                isNewMcht(newPackageName, newAppUrl);

            } else if ("1001".equals(respCode)) {//短信验证
                String phone = mPhoneNum;
                Intent intent = new Intent();
                intent.putExtra("ACTIVITY_ACTION", 1048);
                if (etLoginPhone.getText().toString().indexOf("*") == -1) {
                    if (etLoginPhone.getText().toString().length() > 12) {
                        phone = SharedPrefs.getSetting(getActivity(), "UserPhone");
                    }
                } else {
                    phone = SharedPrefs.getSetting(getActivity(), "UserPhone");
                }

                intent.putExtra("phoneNum", phone);
                intent.setClass(getActivity(), MineSmsActivity.class);
                startActivityForResult(intent, 1001);
            }
        } else if (msg.what == 1005) {//关闭
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Each dialog is nulled after dismissal so that getLogin builds a new one the next time it
        // is needed.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        if (cDialog != null && cDialog.isShowing()) {
            cDialog.dismiss();
            cDialog = null;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }


    @OnClick
    public void onClick(View view) {
        // Taps within one second of the last accepted tap are dropped, so a double tap cannot
        // start two login chains.
        if (isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.login_forget_password) {//忘记密码
            Intent intent = new Intent();
            // The forgot-password screen is prefilled only when the field holds at most 11
            // characters; a longer value is not passed to it.
            if (etLoginPhone.getText().toString().length() <= 11)
                intent.putExtra("phoneNum", etLoginPhone.getText().toString());
            intent.setClass(getActivity(), MineForgetLoginPasswordActivity.class);
            startActivity(intent);
            cleakPwd();
        } else if (view.getId() == R.id.btn_login) {//登录
            String phoneNum = etLoginPhone.getText().toString();
            String pwdNum = etLoginPwd.getText().toString();

            LogUtil2.debug("手机号：" + phoneNum);
            // Account checks: empty gives 799999; an unmasked value shorter than 11 gives 799998;
            // 12 to 14 characters gives 799951. A masked value of 11 or fewer characters, an exact
            // 11-digit number, or 15 or more characters passes. Example: "1380013" (7 chars, no
            // '*') is rejected with 799998.
            if (phoneNum.length() <= 11) {
                if (phoneNum == null || "".equals(phoneNum)) {
                    showToast(ErrorMessages.getMessage("799999"));
                    return;
                }

                if (!phoneNum.contains("*") && phoneNum.length() < 11) {
                    LogUtil2.debug("手机号：" + phoneNum.length());
                    showToast(ErrorMessages.getMessage("799998"));
                    return;
                }
            } else if (phoneNum.length() > 11 && phoneNum.length() < 15) {
                showToast(ErrorMessages.getMessage("799951"));
                return;
            }

            // The password must be non-empty and at least 6 characters before anything is sent.
            if (pwdNum == null || "".equals(pwdNum)) {
                showToast(ErrorMessages.getMessage("799997"));
                return;
            }
            if (pwdNum.length() < 6) {
                showToast(ErrorMessages.getMessage("799996"));
                return;
            }

            // A masked field keeps mPhoneNum as the saved raw account, so the real number, not the
            // masked text, goes to the server.
            if (etLoginPhone.getText().toString().indexOf("*") == -1) {
                mPhoneNum = etLoginPhone.getText().toString();
            }
            getRetrofit(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is shared by the SMS, password-update and shop-list screens; RESULT_OK
        // (-1) from any of them ends the login successfully.
        if (1001 == requestCode) {
            if (- 1 == resultCode) {
                cleakPwd();
                if (activity == 1041) {
                    toActivity(HomeActivity.class);
                }
                setResult(- 1);
                finish();
            } else if (1048 == resultCode) {
                // 登录短信验证
                getFlags();
                // This resends the login with the risk-control values kept from the 1001 response.
                // The password ciphertext kept from the first attempt is reused, because the
                // PassGuard field is cleared when this screen stops.
                getLogin(mPhoneNum, loginPwdCipher, finalDecision, finalDealType, visorRespSsn);
            }
        } else if (10010 == requestCode) {
            // Returning from the device-binding SMS screen always clears the password; only
            // RESULT_OK goes on to bind the device, which then finishes login via paseLoginData.
            cleakPwd();
            if (- 1 == resultCode) {
                getFlags();
                bindNewDevice();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil2.debug("触发");
        // Back always finishes this screen, going to HomeActivity first when launched with 1041,
        // and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity == 1041) {
                toActivity(HomeActivity.class);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取加密随机数
     */
    private void getApply(final String phoneNum) {
        // The loader opened here stays up through getLogin and is closed when the login response
        // or an error arrives.
        showDialog();
        LoginRequest request = new LoginRequest();
        request.setLoginNo(phoneNum);
        request.setBusCode("001.ApplyEncryptCode");
        request.addBaseInfo(myActivity);
        request.addBaseMSG("EBAP_MCHT_0001");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        // The last observeOn wins, so onNext, onError and onComplete run on the main thread where
        // the views and toasts are touched.
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                JSONObject jsonObj;
                try {
                    String response = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    LogUtil2.debug("加密随机数接口:" + response);
                    jsonObj = new JSONObject(response);
                    // Any code other than 0000 shows the server message and stops the chain
                    // without a login attempt.
                    if (! "0000".equals(jsonObj.getString("respCode"))) {
                        LogUtil2.debug("提示：" + jsonObj.getString("respMsg"));
                        showToast(jsonObj.getString("respMsg"));
                        dissCommonDilog();
                        return;
                    }
                    if (response != null && ! response.isEmpty()) {
                        Gson gson = new Gson();
                        RandomResponse loginResponse = gson.fromJson(response, RandomResponse.class);

                        // The issued encryption code and its key are stored in AppSession's
                        // terminal-id and merchant-id slots; getLogin reads the key back and sends
                        // it as encryptCodeKey.
                        AppSession.getInstance().setTerminalId(loginResponse.getEncryptCode());
                        AppSession.getInstance().setMerchantId(loginResponse.getEncryptCodeKey());

                        // The password must be encrypted with the code just issued, so the cipher
                        // key is set before the ciphertext is read.
                        etLoginPwd.setCipherKey(AppSession.getInstance().getTerminalId());
                        String loginPwd = etLoginPwd.getSM2SM4Ciphertext();
                        // Three outcomes: a null ciphertext ends the screen with a failure toast,
                        // a non-empty one is kept and sent, and an empty one only shows an error
                        // toast.
                        if (loginPwd == null) {
                            dissCommonDilog();
                            showToast("登录失败，请重新登录！");
                            finish();
                        } else if (! loginPwd.isEmpty()) {
                            loginPwdCipher = loginPwd;
                            getLogin(mPhoneNum, loginPwd, null, null, null);
                        } else {
                            dissCommonDilog();
                            showToast(getString(R.string.inten_error));
                        }
                    }
                } catch (Exception e) {
                    dissCommonDilog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dissCommonDilog();
                LogUtil2.debug("onError=" + e.getMessage());
                NetErrorHandler.handleNetworkError(e);
            }


            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a previous run marked the user as logged in but never saved a merchant id (for
        // example, it left during shop selection), the stored login data is cleared so that a
        // half-finished session is not reused.
        if ((SharedPrefs.getSetting(getActivity(), "MchtID") == null || SharedPrefs.getSetting(getActivity(), "MchtID").isEmpty())
                && SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            SharedPrefs.logout(getActivity());//清除缓存数据
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The password is wiped whenever the screen is no longer visible, which is why the SMS
        // retry relies on loginPwdCipher.
        cleakPwd();
    }

    /**
     * 清除密码框密码
     */
    private void cleakPwd() {
        // The phone field is cleared only when it does not show a masked saved account, so the
        // remembered account survives across visits.
        if (etLoginPwd.getText().toString().length() > 0) {
            etLoginPwd.clear();//清空数据
        }

        //判断手机号输入框是否存在*号
        if (etLoginPhone.getText().toString().indexOf("*") == -1) {
            etLoginPhone.setText("");//清空数据
        }
    }

    /**
     * 登录
     */
    private void getLogin(final String loginNo, final String userPwd, final String decision, final String dealType, final String visorSsn) {
        LoginRequest request = new LoginRequest();
        request.setLoginNo(loginNo);
        request.setUserPwd(userPwd);
        // Null risk values are left off the request, which gives a plain first attempt; the
        // post-SMS retry passes the values saved from the 1001 response.
        if (decision != null) request.setFinalDecision(decision);
        if (dealType != null) request.setFinalDealType(dealType);
        if (visorSsn != null) request.setVisorRespSsn(visorRespSsn);
        request.setVisorTxnType("login_pwd");
        request.setPwdType("0");
        request.setBusCode("001.UserLogin");
        // Pairs the encrypted password with the encryption-code key stored by getApply; the login
        // needs a preceding getApply on the same session.
        request.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        request.addBaseInfo(getActivity());
        request.addBaseMSG("EBAP_MCHT_0001");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postLogin(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                JSONObject jsonObj;
                try {
                    dissCommonDilog();
                    dResponse = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    // dResponse is stored before any branching so that paseLoginData and the
                    // device-binding path can reuse this response.
                    DateUtils.prepareRequest();
                    LogUtil2.debug("登录接口:" + dResponse);
                    jsonObj = new JSONObject(dResponse);
                    if (! "0000".equals(jsonObj.getString("respCode"))) {
                        // Code 1001 saves the risk values and shows the SMS-verification dialog;
                        // the dialog is created once and reused when the same code comes back
                        // again.
                        if (jsonObj.getString("respCode").equals("1001")) {//执行短信验证
                            respCode = jsonObj.getString("respCode");
                            if (! jsonObj.isNull("finalDecision"))
                                finalDecision = jsonObj.getString("finalDecision");
                            if (! jsonObj.isNull("finalDealType"))
                                finalDealType = jsonObj.getString("finalDealType");
                            if (! jsonObj.isNull("visorRespSsn"))
                                visorRespSsn = jsonObj.getString("visorRespSsn");
                            if (cDialog == null) {
                                cDialog = new ClerkPasswordDialog(getActivity(), handler);
                                cDialog.showWithButtons(jsonObj.getString("respMsg"), getString(R.string.salford), getString(R.string.determine), getString(R.string.cancel));
                            }
                            cDialog.show();
                        } else if (jsonObj.getString("respCode").equals("0112")) {
                            mCommonDialog = DialogHelper.createDialogForCode(LoginActivity.this, handler, 100100);
                            mCommonDialog.show();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), jsonObj.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    if (dResponse != null && ! dResponse.isEmpty()) {
                        String account_no = etLoginPhone.getText().toString();
                        LogUtil2.debug("---phoneNum-->" + account_no);
                        // A masked field means the saved account was used, so that raw value is
                        // recorded instead of the display text.
                        if (account_no.indexOf("*") != -1) {
                            account_no = SharedPrefs.getSetting(getActivity(), "account_number");
                        }
                        inputPhoneNum = account_no;
                        Gson gson = new Gson();
                        LoginResponse loginResponse = gson.fromJson(dResponse, LoginResponse.class);
                        String bindFlag = loginResponse.getBindFlag();
                        LogUtil2.debug("bindFlag:---》" + bindFlag + "---phoneNum-->" + account_no);
                        // bindFlag "1" asks for this device to be bound first: user fields are
                        // saved for the SMS screen and the binding dialog is shown. Only the
                        // account "13000000000" goes straight to paseLoginData even when the flag
                        // is "1".
                        if ("1".equals(bindFlag) && ! "13000000000".equals(account_no)) { // 绑定验证
                            SharedPrefs.saveSetting(getActivity(), "UserID", loginResponse.getUserId());
                            SharedPrefs.saveSetting(getActivity(), "UserPhone", loginResponse.getMchtPhone());
                            SharedPrefs.saveSetting(getActivity(), "userName", loginResponse.getUserName());
                            SharedPrefs.saveSetting(getActivity(), "userType", loginResponse.getUserType());
                            mCommonDialog = DialogHelper.createDialogForCode(LoginActivity.this, handler, 10011);
                            mCommonDialog.show();
                        } else {
                            paseLoginData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dissCommonDilog();
                LogUtil2.debug("onError=" + e.getMessage());
                NetErrorHandler.handleNetworkError(e);
            }


            @Override
            public void onComplete() {
                dissCommonDilog();
                LogUtil2.debug("onComplete");
            }
        });
    }

    /**
     * 解析登录返回参数
     */
    private void paseLoginData() {
        // Works from dResponse rather than a parameter, so it can be called both right after login
        // and after bindNewDevice succeeds.
        if (dResponse != null && ! dResponse.isEmpty()) {
            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(dResponse, LoginResponse.class);
            // The full login response is stored both in AppSession and, as JSON, under loginAuth
            // in preferences.
            AppSession.getInstance().setLogin(loginResponse);
            //敏感数据保存
            SharedPrefs.saveSetting(getActivity(), "loginAuth", new Gson().toJson(loginResponse).toString());
            SharedPrefs.saveSetting(getActivity(), "UserID", loginResponse.getUserId());
            SharedPrefs.saveSetting(getActivity(), "UserPhone", loginResponse.getMchtPhone());
            SharedPrefs.saveSetting(getActivity(), "userName", loginResponse.getUserName());
            SharedPrefs.saveSetting(getActivity(), "userType", loginResponse.getUserType());
            //设置SDK账号
            WxgzSdk.setAccount(loginResponse.getUserId());
            LogUtil2.debug("--paseLoginData-inputPhoneNum-->" + inputPhoneNum);
            // Account saved for the next launch, in order of preference: the number recorded at
            // login, then mPhoneNum, then the phone number in the response.
            if (inputPhoneNum != null && ! "".equals(inputPhoneNum)) {
                SharedPrefs.saveSetting(getActivity(), "account_number", inputPhoneNum);
            } else if (mPhoneNum != null && ! "".equals(mPhoneNum)) {
                SharedPrefs.saveSetting(getActivity(), "account_number", mPhoneNum);
            } else {
                SharedPrefs.saveSetting(getActivity(), "account_number", loginResponse.getMchtPhone());
            }
            LogUtil2.debug("--StoreUtil.get-inputPhoneNum-->" + SharedPrefs.getSetting(getActivity(), "account_number"));
            // The last login time is converted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss, e.g.
            // 20240102030405 becomes 2024-01-02 03:04:05; when there is no value, an empty string
            // is stored.
            if (loginResponse.getLastLoginTime() != null) {
                SharedPrefs.saveSetting(getActivity(), "login_time", DateUtils.convertDateFormat(loginResponse.getLastLoginTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
            } else {
                SharedPrefs.saveSetting(getActivity(), "login_time", "");
            }

            // LoginState is set before a merchant is chosen; onResume clears the data if no MchtID
            // follows.
            SharedPrefs.saveBoolean(getActivity(), "LoginState", true);
            //需要修改密码
            if ("1".equals(loginResponse.getPwdSetFlag())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineUpdatePasswordActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 1015);
                startActivityForResult(intent, 1001);
            } else {
                // With several merchants, an account longer than 11 characters is matched against
                // each merchant id. A shorter account, such as a phone number, goes to the shop
                // list instead, where the user picks one.
                if (loginResponse.getMchtList().size() > 1) {
                    String phoneNum = SharedPrefs.getSetting(getActivity(), "account_number");
                    if (phoneNum.length() > 11) {
                        String NewMcht = "";
                        for (int i = 0; i < loginResponse.getMchtList().size(); i++) {
                            // The first matching merchant that is not flagged new has its details
                            // saved, and the loop stops there; a match flagged "1" is skipped, and
                            // NewMcht keeps that value unless a later match overwrites it.
                            if (loginResponse.getMchtList().get(i).getMchtId().equals(phoneNum)) {
                                NewMcht = loginResponse.getMchtList().get(i).getIsNewMcht();
                                if (! "1".equals(NewMcht)) {
                                    SharedPrefs.saveSetting(getActivity(), "MchtID", loginResponse.getMchtList().get(i).getMchtId());
                                    SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo", loginResponse.getMchtList().get(i).getAreaNo());
                                    SharedPrefs.saveSetting(getActivity(), "loginMchtNo", loginResponse.getMchtList().get(i).getMccNo());
                                    SharedPrefs.saveSetting(getActivity(), "BusinessShopName", loginResponse.getMchtList().get(i).getMchtName());
                                    SharedPrefs.saveSetting(getActivity(), "BusinessName", loginResponse.getMchtList().get(i).getMchtSimName());
                                    SharedPrefs.saveSetting(getActivity(), "ShopOrgID", loginResponse.getMchtList().get(i).getOrgId());
                                    if (loginResponse.getMchtList().get(i).getExitSubMcht() != null && ! loginResponse.getMchtList().get(i).getExitSubMcht().isEmpty()) {
                                        //保存店铺是否有多级商户标识
                                        SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", loginResponse.getMchtList().get(i).getExitSubMcht());
                                    }
                                    SharedPrefs.saveSetting(getActivity(), "App_ShopType", loginResponse.getMchtList().get(i).getMchtType());
                                    SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat", loginResponse.getMchtList().get(i).getMchtNat());
                                    SharedPrefs.saveSetting(getActivity(), "DynamicFlag", loginResponse.getMchtList().get(i).getDynamicFlag());
                                    //保存数币标识
                                    SharedPrefs.saveBoolean(getActivity(), "isEcnyFlag", loginResponse.getMchtList().get(i).isEcnyFlag());
                                    break;
                                }
                            }
                        }
                        // A merchant flagged as new is not allowed to log in here; the new-app
                        // dialog is shown and the screen stays open.
                        if ("1".equals(NewMcht)) {
                            mCommonDialog = DialogHelper.createDialogForCode(LoginActivity.this, handler, 100100);
                            mCommonDialog.show();
                            return;
                        }
                        if (activity == 1041) {
                            toActivity(HomeActivity.class);
                        }
                        setResult(- 1);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ShopListActivity.class);
                        intent.putExtra("ACTIVITY_ACTION", 1006);
                        startActivityForResult(intent, 1001);
                        cleakPwd();
                    }
                } else {
                    // Single-merchant path: element 0 is read directly, so the list must have at
                    // least one entry.
                    String NewMcht = loginResponse.getMchtList().get(0).getIsNewMcht();
                    LogUtil2.info("------单店铺----isNewMcht------>" + NewMcht);
                    if ("1".equals(NewMcht)) {
                        LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
                        mCommonDialog = DialogHelper.createDialogForCode(LoginActivity.this, handler, 100100);
                        mCommonDialog.show();
                    } else {
                        SharedPrefs.saveSetting(getActivity(), "MchtID", loginResponse.getMchtList().get(0).getMchtId());
                        SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo", loginResponse.getMchtList().get(0).getAreaNo());
                        SharedPrefs.saveSetting(getActivity(), "loginMchtNo", loginResponse.getMchtList().get(0).getMccNo());
                        SharedPrefs.saveSetting(getActivity(), "BusinessShopName", loginResponse.getMchtList().get(0).getMchtName());
                        SharedPrefs.saveSetting(getActivity(), "BusinessName", loginResponse.getMchtList().get(0).getMchtSimName());
                        SharedPrefs.saveSetting(getActivity(), "App_ShopType", loginResponse.getMchtList().get(0).getMchtType());
                        SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat", loginResponse.getMchtList().get(0).getMchtNat());
                        SharedPrefs.saveSetting(getActivity(), "ShopOrgID", loginResponse.getMchtList().get(0).getOrgId());
                        SharedPrefs.saveSetting(getActivity(), "DynamicFlag", loginResponse.getMchtList().get(0).getDynamicFlag());
                        //保存数币标识
                        SharedPrefs.saveBoolean(getActivity(), "isEcnyFlag", loginResponse.getMchtList().get(0).isEcnyFlag());
                        if (activity == 1041) {
                            toActivity(HomeActivity.class);
                        }
                        if (loginResponse.getMchtList().get(0).getExitSubMcht() != null && ! loginResponse.getMchtList().get(0).getExitSubMcht().isEmpty()) {
                            //保存店铺是否有多级商户标识
                            SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", loginResponse.getMchtList().get(0).getExitSubMcht());
                        }
                        setResult(- 1);
                        finish();
                    }
                }
            }
        }
    }


    /**
     * 绑定新设备
     */
    private void bindNewDevice() {
        LoginRequest request = new LoginRequest();
        request.setBusCode("001.UpdateTermCode");
        // Uses the device-binding variant of the base info, and the request succeeds only on
        // respCode 0000.
        request.addBaseInfoBindNewDevice(getActivity());
        DateUtils.prepareRequest();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                try {
                    String response = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    LogUtil2.debug("绑定设备号返回结果--》:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (! "0000".equals(jsonObject.getString("respCode"))) {
                        showToast(jsonObject.getString("respMsg"));
                        return;
                    }
                    // After a successful binding, the e-CNY mode flag is set globally, and the
                    // stored login response is processed as if binding had not been needed.
                    AppConfig.isEcnyMode = true;
                    paseLoginData();//解析登录返回参数后面的动作
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError=" + e.getMessage());
                NetErrorHandler.handleNetworkError(e);
            }


            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }

    /**
     * 启动防欺诈信息采集功能
     */
    private void startAntiFraud() {
        // The ABI log uses SUPPORTED_ABIS[0] on API 21 and above, where CPU_ABI is deprecated, and
        // CPU_ABI on older versions.
        LogUtil2.debug("开始防欺诈调用----->cpu arch = " + (android.os.Build.VERSION.SDK_INT < 21 ? android.os.Build.CPU_ABI : android.os.Build.SUPPORTED_ABIS[0]));
        LogUtil2.debug("libgetuiext2.so exist = " + new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so").exists());
        // 启动防欺诈接口调用
        DeviceInfo deviceInfo = new DeviceInfo(getActivity());
        String requestPath = "";
        // Production sends the collection data to a fixed address. Other builds use
        // UrlConfig. The query string then gets the emulator flag and the device parameters
        // appended.
        if (AppConfig.productionMode) {
            requestPath = "https://act.merchant.example/cportalCollect/msgListLog.xhtml?brireviaType=ebap" + initFQZsdk() + deviceInfo.buildParams();
        } else {
            requestPath = UrlConfig.msgListLogUrl + initFQZsdk() + deviceInfo.buildParams();
        }

        LogUtil2.debug("反欺诈信息参数：" + requestPath);
        // Sent once per initData call; the result is only logged and does not affect the login
        // flow.
        getAntiFraud(requestPath);

    }

    /**
     * 防欺诈模拟器参数
     */
    public String initFQZsdk() {
        // The emulator flag is always reported as false.
        String emulatorType = "&emulatorType=false";
        return emulatorType;
    }

    /**
     * 发送防欺诈信息
     */
    private void getAntiFraud(String build) {
        // A separate OkHttp client with 30-second connect, write and read timeouts is built for
        // this one GET, so the call does not go through the Retrofit encryption used elsewhere.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().get().url(build).build();
        // enqueue runs the call off the main thread, and both callbacks also run there, so they
        // only log and never touch views.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.debug("反欺诈请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (call.isCanceled()) return;
                    // The body can be read only once; here it is consumed just for the log line.
                    LogUtil2.debug("反欺诈请求返回信息：" + response.body().string() + "\n反欺诈请求返回码：" + response.code() + "\n" + response.message());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true and leaves lastClickTime unchanged when the gap is between 1 and 999 ms.
     * Example: accepted at 5000, a tap at 5400 (gap 400) is ignored, and a tap at 6100 (gap 1100)
     * is accepted. A gap of zero or less, for example after a clock change, counts as a fresh
     * click.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * Loading提示框
     */
    private void showDialog() {
        // Any loader already showing is closed first, so only one is on screen; a finishing
        // activity gets none.
        dissCommonDilog();
        if (! myActivity.isFinishing()) {
            loadingReturnDialog = new LoadingDialog2(myActivity);
            loadingReturnDialog.show();
        }
    }

    /**
     * 关闭Loading提示框
     */
    private void dissCommonDilog() {
        // The field is nulled only when the dialog was showing, so a hidden one remains referenced
        // until the next showDialog replaces it.
        if (loadingReturnDialog != null) {
            if (loadingReturnDialog.isShowing()) {
                loadingReturnDialog.dismiss();
                loadingReturnDialog = null;
            }
        }
    }

    //通过应用市场或浏览器下载新版应用
    private void isNewMcht(String newPackageName, String newAppUrl) {
        String androidBrand = Build.BRAND;
        String GERNAL_BROUSER = "https://img1.merchant.example/fileServer/files/appFile/hzf_new.apk";
        String newUrl, packageName;
        // A null value or the sentinel "5000" from the parameter query falls back to the built-in
        // download URL; the same rule applied to the package name chooses a browser download
        // instead of an app store.
        if (newAppUrl == null || "5000".equals(newAppUrl)) {
            newUrl = GERNAL_BROUSER;
        } else {
            newUrl = newAppUrl;
        }
        if (newPackageName == null || "5000".equals(newPackageName)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(newUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // A market URI is built from the package name and sent to the app-store package
            // matched to Build.BRAND. packageName is non-null here, so each ternary yields the
            // market URI.
            packageName = "market://details?id=" + newPackageName;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                switch (androidBrand) {
                    case "HUAWEI":
                        intent.setPackage("com.huawei.appmarket");
                        intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case "HONOR":
                        intent.setPackage("com.hihonor.appmarket");
                        intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case "Xiaomi":
                        intent.setPackage("com.xiaomi.market");
                        intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case "OPPO":
                    case "OnePlus":
                        // For these two brands, if starting the first store package throws, the
                        // alternate store package is tried.
                        try {
                            intent.setPackage("com.oppo.market");
                            intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setPackage("com.heytap.market");
                            intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        break;
                    case "vivo":
                        intent.setPackage("com.bbk.appstore");
                        intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    // Unlisted brands open the download URL rather than a store page.
                    default:
                        intent.setData(Uri.parse(newUrl == null ? GERNAL_BROUSER : newUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(packageName == null ? newUrl : packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Queries the new app's download URL under the fixed key AndroidNewAppurl; on 0000 it stores
     * paramVaule in preferences as newAppUrl and in the field, and any other code shows the server
     * message.
     */
    private void getNewAppurl() {
        LogUtil2.info("--------------getNewAppurl--------");
        NewAppDataRequest request = new NewAppDataRequest();
        request.setParamKey("AndroidNewAppurl");
        request.setBusCode("001.ifsParamQuery");
        request.addBaseInfo(getActivity());
        DateUtils.prepareRequest();
        request.addBaseMSG("EBAP_OPAY_0013");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(myActivity, request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                JSONObject jsonObject = null;
                try {
                    WalletInfoRespons walletInfoRespons;
                    String s = RetrofitManager.getInstance().handleResponse(myActivity, o);
                    LogUtil2.debug("安卓新App下载链接获取------------------>" + s);
                    if (s != null && ! s.isEmpty()) {
                        jsonObject = new JSONObject(s);
                        if (! "0000".equals(jsonObject.getString("respCode"))) {
                            Toast.makeText(myActivity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = new Gson();
                        walletInfoRespons = gson.fromJson(s, WalletInfoRespons.class);
                        if (walletInfoRespons == null) {
                            Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String paramVaule = walletInfoRespons.getParamVaule();
                        SharedPrefs.saveSetting(myActivity, "newAppUrl", paramVaule);
                        newAppUrl = paramVaule;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(myActivity, "获取更新链接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError=" + e.getMessage());
                NetErrorHandler.handleNetworkError(e);
            }


            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }

    /**
     * Queries the new app's package name under a key built from the device brand, e.g. Build.BRAND
     * "vivo" gives "vivoNewAppName". On 0000 the value is saved as newPackageName in preferences
     * and in the field for isNewMcht.
     */
    private void getNewAppName() {
        LogUtil2.info("--------------getNewAppName--------");
        String brand = Build.BRAND;
        WalletDetaRequest request = new WalletDetaRequest();
        request.setParamKey(brand + "NewAppName");
        request.setBusCode("001.ifsParamQuery");
        request.addBaseInfo(myActivity);
        DateUtils.prepareRequest();
        request.addBaseMSG("EBAP_OPAY_0013");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(myActivity, request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                JSONObject jsonObject = null;
                try {
                    WalletInfoRespons walletInfoRespons;
                    String s = RetrofitManager.getInstance().handleResponse(myActivity, o);
                    LogUtil2.debug("安卓新App包名获取------------------>" + s);
                    if (s != null && ! s.isEmpty()) {
                        jsonObject = new JSONObject(s);
                        if (! "0000".equals(jsonObject.getString("respCode"))) {
                            Toast.makeText(myActivity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = new Gson();
                        walletInfoRespons = gson.fromJson(s, WalletInfoRespons.class);
                        if (walletInfoRespons == null) {
                            Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String paramVaule = walletInfoRespons.getParamVaule();
                        SharedPrefs.saveSetting(myActivity, "newPackageName", paramVaule);
                        newPackageName = paramVaule;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(myActivity.getApplicationContext(), "获取更新包失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError=" + e.getMessage());
                NetErrorHandler.handleNetworkError(e);
            }


            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }
}
