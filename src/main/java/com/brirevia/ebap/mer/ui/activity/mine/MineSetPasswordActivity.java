/*
 * Lets a user set a new login password in two secure-input fields and sends it to the server in
 * two chained requests. onClick checks the entries locally and then calls getRetrofit from the
 * base class. Handler message 1000 runs getApply, which fetches an encryption code and key, stores
 * them in AppSession, and makes the code the new-password field's cipher key. That response then
 * drives getRestPassword, which sends the encrypted password and the key on the request object
 * taken from the session. After a successful reset a dialog appears and the activity closes with
 * RESULT_OK, either from the timer or from handler message 1004.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.brirevia.ebap.mer.request.login.RestLoginPasswordReqesut;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.PasswordStrengthUtil;

import io.reactivex.observers.DisposableObserver;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MineSetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_new_password)
    PassGuardEdit etNew;
    @BindView(R.id.et_confirm_password)
    PassGuardEdit etConfirm;
    @BindView(R.id.set_pwd)
    LinearLayout setPwd;
    /**
     * Request object read from AppSession in initData; it supplies the staff phone and SMS code,
     * and is then filled in and posted as the reset request itself.
     */
    private RestLoginPasswordReqesut rLoginReqesut;
    /**
     * Created on the first successful reset and reused after that; it is given this activity's
     * handler.
     */
    private ClerkPasswordDialog cDialog;

    /**
     * Runs only for the submit button. The checks go in this order: new password present, both
     * fields at least AppConfig.remarkLineLength characters, equal getOutput2 values, and a new
     * password that is not weak. The first check that fails shows its message and returns, so the
     * network step runs only when every check passes.
     */
    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String newStr = etNew.getText().toString();
                String confirmStr = etConfirm.getText().toString();
                if (newStr == null || "".equals(newStr)) {
                    showToast(ErrorMessages.getMessage("799991"));
                    return;
                } else if (newStr.length() < AppConfig.remarkLineLength) {
                    showToast(ErrorMessages.getMessage("799880"));
                    return;
                }
                if (confirmStr.length() < AppConfig.remarkLineLength) {
                    showToast(ErrorMessages.getMessage("799944"));
                    return;
                }
                // Compares the getOutput2 values of the two fields rather than the text read
                // above, which serves only the length checks.
                if (!etNew.getOutput2().equals(etConfirm.getOutput2())) {
                    showToast(ErrorMessages.getMessage("799990"));
                    return;
                }
                // A weak password clears both fields, so the user must type the pair again.
                if (PasswordStrengthUtil.isWeakPassword(etNew)) {
                    showToast(ErrorMessages.getMessage("799881"));
                    etNew.clear();
                    etConfirm.clear();
                    return;
                }
                getRetrofit(true);
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and screen recording, but it is only added when
        // AppConfig.productionMode is true.
        if (AppConfig.productionMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setTitle(getString(R.string.new_set_password), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        rLoginReqesut = AppSession.getInstance().getRestLoginPasswordRequest();
        // Both keyboards are set up with the terminal id held when the screen starts; getApply
        // later overwrites that id and resets the cipher key of etNew only.
        MerchantUtils.setupPassGuardKeyboard(etNew, setPwd, AppSession
                .getInstance().getTerminalId());
        MerchantUtils.setupPassGuardKeyboard(etConfirm, setPwd, AppSession
                .getInstance().getTerminalId());
    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 starts the request chain with the staff phone from the session request;
        // message 1004 closes the screen with RESULT_OK, the same result as the success timer.
        if (msg.what == 1000) {
            getApply(rLoginReqesut.getStaffPhone());
        } else if (msg.what == 1004) {
            setResult(RESULT_OK);
            finish();
            cDialog.dismiss();
        }
    }

    /**
     * 获取加密随机数
     */
    private void getApply(String phone) {
        // The login number is the staff phone, and RetrofitManager encrypts the body under the bus
        // code before it is posted.
        LoginRequest req = new LoginRequest();
        req.setLoginNo(phone);
        req.setBusCode("001.ApplyEncryptCode");
        req.addBaseInfo(getActivity());
        req.addBaseMSG("EBAP_MCHT_0001");
        okhttp3.RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), req, req.getBusCode(), "001");
        // The last observeOn wins, so onNext, onError and onComplete run on the main thread and
        // can show toasts; the request itself starts on a new thread.
        RetrofitManager.getInstance().getApiService().post(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // Network failures go to DeviceInfo and the chain stops, so the password
                        // step is never tried.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onNext(Object val) {
                        try {
                            String rs = RetrofitManager.getInstance().handleResponse(getActivity(), val);
                            LogUtil2.debug("加密随机数接口:" + rs);
                            JSONObject jo = new JSONObject(rs);
                            // Any respCode other than 0000 shows the server's respMsg and ends the
                            // chain here.
                            if(!"0000".equals(jo.getString("respCode"))){
                                Toast.makeText(getActivity().getApplicationContext(),
                                        jo.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (rs == null || rs.isEmpty()) {
                                return;
                            }

                            Gson gson = new Gson();
                            RandomResponse rRes = gson.fromJson(rs, RandomResponse.class);
                            // The encryption code is stored as the session terminal id and the key
                            // as the merchant id; getRestPassword reads the merchant id back as
                            // encryptCodeKey, so this must happen first.
                            AppSession.getInstance().setTerminalId(rRes.getEncryptCode());
                            AppSession.getInstance().setMerchantId(rRes.getEncryptCodeKey());
                            // The new code becomes etNew's cipher key before its ciphertext is
                            // read, so the password is encrypted with the code from this response.
                            etNew.setCipherKey(AppSession.getInstance().getTerminalId());

                            String newPassword = etNew.getSM2SM4Ciphertext();
                            // An empty ciphertext shows an error toast and no reset request is
                            // sent.
                            if (!newPassword.isEmpty()) {
                                getFlags();
                                getRestPassword(rLoginReqesut.getSmsCode(), newPassword);
                            } else {
                                showToast(getString(R.string.inten_error));
                            }
                        } catch (Exception e) {
                            // Any parse or field error is printed and swallowed, and the user
                            // stays on the screen without a message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    private void getRestPassword(String smsCode, String pwd) {
        // The SMS code passed in was read from this same request object, so this writes back its
        // own value; the password field gets the ciphertext.
        rLoginReqesut.setSmsCode(smsCode);
        rLoginReqesut.setLoginPwd(pwd);
        rLoginReqesut.addBaseInfo(getActivity());
        rLoginReqesut.setVisorTxnType("modify_forgetpwd");
        rLoginReqesut.setBusCode("001.ResetPwd");
        // Uses the key that getApply stored as the merchant id.
        rLoginReqesut.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        DateUtils.refreshTime();
        rLoginReqesut.addBaseMSG("EBAP_MCHT_0003");
        okhttp3.RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), rLoginReqesut, rLoginReqesut.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().post(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onNext(Object val) {
                        try {
                            String rs = RetrofitManager.getInstance().handleResponse(getActivity(), val);
                            LogUtil2.debug("重置密码:" + rs);
                            // Unlike getApply, this checks for an empty body before parsing it; a
                            // respCode other than 0000 shows respMsg and stops.
                            if (rs == null || rs.isEmpty()) {
                                return;
                            }
                            JSONObject jo = new JSONObject(rs);
                            if(!"0000".equals(jo.getString("respCode"))){
                                Toast.makeText(getActivity().getApplicationContext(),
                                        jo.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // After success, the dialog is shown and this activity closes after 3
                            // seconds, on the timer thread; the timer then stops.
                            final Timer timer = new Timer();
                            final TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    if (cDialog != null) {
                                        cDialog.dismiss();
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            };
                            // The dialog is built once and reused for later successes.
                            if (cDialog == null)
                                cDialog = new ClerkPasswordDialog(getActivity(), handler);
                            cDialog.showWithoutCancel("重置密码成功",
                                    getString(R.string.dialog_ts));
                            cDialog.show();
                            // The task first runs after 3000 ms; the 1000 ms period never takes
                            // effect because the task cancels the timer on that first run.
                            timer.schedule(task, 3000, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields are cleared on every resume, so coming back to this screen always means
        // typing the passwords again.
        etNew.clear();
        etConfirm.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
