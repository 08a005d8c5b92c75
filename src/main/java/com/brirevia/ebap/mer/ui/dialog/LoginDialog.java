/*
 * Password re-entry screen for a logged-in user, built on BaseActivity around a secure keyboard
 * field. Confirm accepts the typed password only if it is non-empty and at least six characters,
 * then calls getRetrofit. When handler receives message 1000, getApply fetches a fresh encryption
 * code, stores it in AppSession, encrypts the password with it and passes the ciphertext to
 * getVerification. A passed check ends through onPasswordChecked, while codes 0032 to 0035 log the
 * user out and open the login screen; the field is cleared on every resume and after each failed
 * check.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.mine.PasswordVerificationRequest;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginDialog extends BaseActivity{

    @BindView(R.id.ev_dialog_login_password)
    PassGuardEdit evPassword;
    @BindView(R.id.check_pwd)
    RelativeLayout checkPwd;
    /**
     * Phone number read from settings in initData and sent with both requests.
     */
    private String mPhoneNum;

    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and screen recording of this window, here only when
        // productionMode is set.
        if (AppConfig.productionMode){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void initData() {
        mPhoneNum = SharedPrefs.getSetting(getActivity(), "UserPhone");
        // The keyboard is first keyed with the terminal id already in the session; getApply
        // replaces that key before the password is encrypted.
        MerchantUtils.setupPassGuardKeyboard(evPassword,checkPwd,AppSession.getInstance().getTerminalId());
    }

    @Override
    protected void handler(Message msg) {
        // Only message 1000 starts the encryption code request; other messages are ignored.
        if (msg.what == 1000)
            getApply(mPhoneNum);
    }

    @OnClick({R.id.btn_determine, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_determine:
                String passWord = evPassword.getText().toString();
                // A blank field shows message 799942 and a password shorter than six characters
                // shows 799996; neither sends a request.
                if (passWord == null || "".equals(passWord)) {
                    Toast.makeText(getApplicationContext(), ErrorMessages.getMessage("799942"), Toast.LENGTH_LONG).show();
                    return;
                }

                if (passWord.length() < 6) {
                    Toast.makeText(getApplicationContext(), ErrorMessages.getMessage("799996"), Toast.LENGTH_LONG).show();
                    return;
                }

                // Only input that passed both checks above reaches this call.
                getRetrofit(true);
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private void getVerification(final String passWord, String number) {
        PasswordVerificationRequest request = new PasswordVerificationRequest();
        // Password type "0" with the SM2/SM4 ciphertext built in getApply; the encrypt code key
        // that getApply stored as merchant id is sent with it.
        request.setPwdType("0");
        request.setUserPwd(passWord);
        request.setBusCode("001.CheckLoginPwd");
        request.setMobilePhone(number);
        request.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        request.addBaseInfo(getActivity());
        DateUtils.currentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(),request,request.getBusCode(),"001");
        // The last observeOn puts every callback on the main thread, so they can clear the field,
        // show toasts and finish.
        RetrofitManager.getInstance().getApiService().postRequest(requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),value);
                            LogUtil2.debug("密码验证接口:" + data);
                            if (data == null || data.isEmpty())
                                return;
                            JSONObject object = new JSONObject(data);
                            // On failure the field is cleared and the server message shown; codes
                            // 0032, 0033, 0034 and 0035 also clear stored and session login state,
                            // open LoginActivity and finish with result 1, distinct from the 1038
                            // of a passed check.
                            if (!"0000".equals(object.getString("respCode"))) {
                                evPassword.clear();
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                if ("0032".equals(object.getString("respCode")) || "0033".equals(object.getString("respCode"))
                                        || "0034".equals(object.getString("respCode")) || "0035".equals(object.getString("respCode"))) {
                                    SharedPrefs.logout(getActivity());
                                    AppSession.getInstance().logout();
                                    toActivity(LoginActivity.class);
                                    setResult(1);
                                    finish();
                                }
                            } else {
                                onPasswordChecked();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * A passed check: answers 1038 (MineVerificationActivity and MineGestureVerificationActivity
     * go on their own way).
     */
    protected void onPasswordChecked() {
        setResult(1038);
        finish();
    }

    private void getApply(String phoneNumber) {
        // Requests a fresh encryption code for the user's login number; on success the code and
        // its key go into AppSession as terminal id and merchant id.
        LoginRequest request = new LoginRequest();
        request.setLoginNo(phoneNumber);
        request.setBusCode("001.ApplyEncryptCode");
        request.addBaseInfo(getActivity());
        request.addBaseMSG("EBAP_MCHT_0001");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(),request,request.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().postRequest(requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String data = RetrofitManager.getInstance().handleResponse(getActivity(),value);
                            LogUtil2.debug("加密随机数接口");
                            JSONObject object = new JSONObject(data);
                            // A code other than "0000" shows the server message and stops, so the
                            // password is never sent.
                            if (!"0000".equals(object.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (data != null && !data.isEmpty()){
                                Gson gson = new Gson();
                                RandomResponse randomResponse = gson.fromJson(data, RandomResponse.class);
                                AppSession.getInstance().setTerminalId(randomResponse.getEncryptCode());
                                AppSession.getInstance().setMerchantId(randomResponse.getEncryptCodeKey());

                                // The field is keyed with the new code before its content is read
                                // as SM2/SM4 ciphertext; an empty ciphertext shows an error
                                // instead of starting verification.
                                evPassword.setCipherKey(AppSession.getInstance().getTerminalId());
                                //使用SM2SM4加密
                                String passWord = evPassword.getSM2SM4Ciphertext();
                                if (!passWord.isEmpty()) {
                                    getFlags();
                                    getVerification(passWord, mPhoneNum);
                                } else {
                                    showToast(getString(R.string.inten_error));
                                }
                            }

                        } catch (Exception e) {
                            // Parse and Gson errors are only printed, ending the flow with no
                            // message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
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
        // Clearing on resume means a password typed before leaving the screen is not kept when the
        // user returns.
        evPassword.clear();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login;
    }
}
