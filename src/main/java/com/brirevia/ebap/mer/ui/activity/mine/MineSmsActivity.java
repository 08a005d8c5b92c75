package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.mine.SmsCheckRequest;
import com.brirevia.ebap.mer.request.mine.SmsSendRequest;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.TimeButton;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 短信验证：sends an SMS code to the phone of the "phoneNum" extra and checks the code typed, as
 * ShowInfoMationDialog does. The scene (ACTIVITY_ACTION) picks what follows a passed check:
 * 1025 forgot password goes on to MineSetPasswordActivity; 1040 sends the clerk change kept in
 * AppSession; 1048 (risk check) and 1040 answer with their own code, every other scene (10020 new
 * device, 10021 password change, ...) with RESULT_OK.
 */
public class MineSmsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhone;
    private TimeButton tbGetCode;
    private EditText etCode;
    private int scene;
    private String phoneNum = "";
    private String sceneCd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_sms;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("短信验证", null, 0, 0, null);
        tvPhone = (TextView) findViewById(R.id.tv_sms_phone);
        etCode = (EditText) findViewById(R.id.et_sms_code);
        tbGetCode = (TimeButton) findViewById(R.id.tb_get_sms_code);
        tbGetCode.setOnClickListener(this);
        findViewById(R.id.bnt_sure).setOnClickListener(this);
        // The saved state is passed to the countdown button so it can resume after recreation.
        tbGetCode.onCreate(savedInstanceState);
        // The countdown runs 60 × 1000 ms = 60 s, matching the 60-second interval sent with each
        // code request.
        tbGetCode.setTextAfter(getString(R.string.re_issued)).setTextBefore(getString(R.string.get_verification_code)).setLenght(60 * 1000);
    }

    @Override
    protected void initData() {
        // A missing scene gives 0, which falls to the generic RESULT_OK path after a passed check.
        scene = getIntent().getIntExtra("ACTIVITY_ACTION", 0);
        if (getIntent().getStringExtra("phoneNum") != null) {
            // The phone defaults to "". An empty phone is displayed and sent as it is.
            phoneNum = getIntent().getStringExtra("phoneNum");
        }
        // The scene code is used only for the send request. Without "SCENE_CD", the default code
        // is used.
        sceneCd = getIntent().getStringExtra("SCENE_CD") != null ? getIntent().getStringExtra("SCENE_CD") : "EBAP_MCHT_0002";
        tvPhone.setText(DateUtils.formatPhone(phoneNum));
    }

    @Override
    protected void handler(Message msg) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_get_sms_code) {
            sendSms();
        } else if (v.getId() == R.id.bnt_sure) {
            // Checks run in order: empty code, fewer than 6 characters, no smsSeq yet.
            String code = etCode.getText().toString();
            if ("".equals(code)) {
                showToast(ErrorMessages.getMessage("799968"));
            } else if (code.length() < 6) {
                showToast(ErrorMessages.getMessage("799967"));
            } else if (AppSession.getInstance().getSessionId() == null || AppSession.getInstance().getSessionId().isEmpty()) {
                showToast(ErrorMessages.getMessage("799946"));
            } else {
                getFlags();
                verifySms(code);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new password was set: the forgot-password flow ends here too.
        if (requestCode == 1025 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void sendSms() {
        SmsSendRequest request = new SmsSendRequest();
        request.setMobile(phoneNum);
        request.setPhoneNum(phoneNum);
        request.setBusCode("001.encryptSendMessage");
        request.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        request.setIntervalSeconds(60);
        request.addBaseInfo(getActivity());
        request.addBaseMSG(sceneCd);
        post(request, request.getBusCode(), true);
    }

    /**
     * 短信校验
     */
    private void verifySms(String code) {
        SmsCheckRequest request = new SmsCheckRequest();
        request.setMobile(phoneNum);
        // authInfo carries the smsSeq from the send, tying this check to that code.
        request.setAuthInfo(AppSession.getInstance().getSessionId());
        request.setCert(code);
        request.setBusCode("001.encryptVerifyMessage");
        request.addBaseInfo(getActivity());
        post(request, request.getBusCode(), false);
    }

    /**
     * A passed check: the step of the scene, then the result its opener reads.
     */
    private void onVerified() {
        if (scene == 1025) {
            // The SMS code is put on the pending password-reset request held in AppSession before
            // the new-password screen opens.
            AppSession.getInstance().getRestLoginPasswordRequest().setSmsCode(etCode.getText().toString());
            // Request code 1025 returns to onActivityResult, which closes this screen with
            // RESULT_OK.
            startActivityForResult(new Intent(getActivity(), MineSetPasswordActivity.class), 1025);
        } else if (scene == 1040) {
            getFlags();
            // The clerk change goes through post with its own busCode. Its success therefore lands
            // in the final branch there and answers 1040.
            post(AppSession.getInstance().getClerkUpdateRequest(), AppSession.getInstance().getClerkUpdateRequest().getBusCode(), false);
        } else {
            // Scene 1048 answers with its own code, so its opener can tell it apart. Every other
            // scene answers RESULT_OK.
            setResult(scene == 1048 ? 1048 : RESULT_OK);
            finish();
        }
    }

    /**
     * Sends one request of this screen; a refusal clears the typed code and shows respMsg.
     */
    private void post(Object request, final String busCode, final boolean send) {
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, busCode, "001");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug(busCode + ":" + result);
                            if (result == null || result.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                // A refused send keeps the typed code. A refused check or clerk
                                // change clears it so a new code is typed.
                                if (!send) {
                                    etCode.setText("");
                                }
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            } else if (send) {
                                // The smsSeq is kept for the check request and for the smsSeq test
                                // in onClick.
                                AppSession.getInstance().setSessionId(jsonObject.getString("smsSeq"));
                                showToast("短信发送成功");
                            } else if ("001.encryptVerifyMessage".equals(busCode)) {
                                onVerified();
                            } else {
                                setResult(1040);
                                finish();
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
}
