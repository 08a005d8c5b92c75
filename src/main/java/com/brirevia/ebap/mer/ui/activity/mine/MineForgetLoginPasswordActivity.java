/*
 * Runs the forgot-login-password screen: the user enters an identity document number and a phone
 * number, the inputs are checked locally, and a verification request is sent before moving on to
 * an SMS step. A phone number passed in with a "*" is shown as it is, while the real number comes
 * from the stored "UserPhone" setting; mPhoneNum holds the number actually sent. The request is
 * built and sent in getCheck, which handler runs when it receives message 1000. When the SMS
 * screen, started with request code 1001, returns RESULT_OK, this screen closes too.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.login.RestLoginPasswordReqesut;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 描述：忘记登录密码
 *
 */
public class MineForgetLoginPasswordActivity extends BaseActivity {
    @BindView(R.id.et_forget_number)
    EditText etForget;
    @BindView(R.id.et_forget_phone)
    EditText etPhone;
    /*选择证件类型*/
    @BindView(R.id.tv_forget_legal_document_type)
    TextView tvForget;

    /**
     * Request built by the last getCheck call, kept here so the success callback can hand the same
     * object to AppSession.
     */
    private RestLoginPasswordReqesut rLoginReqesut;
    /**
     * Number that is validated and sent; it can differ from the field text when the field shows a
     * masked number.
     */
    private String mPhoneNum;// 电话号码
    /**
     * True only until the first onResume finishes, so the prefilled phone number survives the
     * first resume but is cleared on later ones.
     */
    private boolean isFirstIn = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_forget_login_password;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE is added only when AppConfig.productionMode is true, and in that case
        // screenshots and recordings of this screen are blocked.
        if (AppConfig.productionMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setTitle(getString(R.string.reset_login_password), null, 0, 0, null);
        Intent intent = getIntent();
        // When the passed number contains "*", the field shows it unchanged and mPhoneNum takes
        // the stored UserPhone setting instead; an unmasked number is used for both.
        if (intent.getStringExtra("phoneNum") != null) {
            mPhoneNum = getIntent().getStringExtra("phoneNum");
            LogUtil2.debug("手机号：" + mPhoneNum);
            if (mPhoneNum.indexOf("*") != -1) {
                etPhone.setText(mPhoneNum);
                mPhoneNum = SharedPrefs.getSetting(getActivity(), "UserPhone");
            } else {
                etPhone.setText(mPhoneNum);
            }
        }
        //手机号码被删减时清空号码
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneNum != null && !mPhoneNum.isEmpty() && s.length() < mPhoneNum.length()) {
                    mPhoneNum = "";
                    etPhone.setText(mPhoneNum);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void handler(Message msg) {
        // Message 1000 is the only one acted on here; it triggers the server check in getCheck.
        if (msg.what == 1000) {
            getCheck();
        }
    }

    @OnClick({R.id.tv_forget_legal_document_type, R.id.btn_next})
    public void onClick(View view) {
        // Checks run in this order: certificate number, then phone, then the certificate length
        // again; the first failure shows its toast and stops.
        if (view.getId() == R.id.btn_next) {
            //获取证件号码
            String certNo = etForget.getText().toString();
            // A field without "*" holds a number the user typed, so it replaces mPhoneNum; a
            // masked field leaves the stored number in place.
            if (etPhone.getText().toString().indexOf("*") == -1) {
                mPhoneNum = etPhone.getText().toString();
            }
            //校验输入状态
            if (certNo == null || "".equals(certNo)) {
                showToast(ErrorMessages.getMessage("799950"));
                return;
            } else if (certNo.length() < 18) {
                showToast(ErrorMessages.getMessage("799949"));
                return;
            }

            if (etPhone.getText().toString().indexOf("*") == -1) {
                mPhoneNum = etPhone.getText().toString();
            }
            String telephone = mPhoneNum;
            if (telephone == null || "".equals(telephone)) {
                showToast(ErrorMessages.getMessage("799959"));
                return;
            } else if (mPhoneNum.length() < 11) {
                showToast(ErrorMessages.getMessage("799998"));
                return;
            }

            if (etForget.getText().toString().isEmpty()) {
                showToast(ErrorMessages.getMessage("799938"));
                return;
            } else if (etForget.getText().toString().length() > 18) {
                showToast(ErrorMessages.getMessage("799949"));
                return;
            } else {
                // getRetrofit is inherited from BaseActivity; the request itself is sent from
                // getCheck, which handler runs on message 1000.
                getRetrofit(true);
            }
        } else if (view.getId() == R.id.tv_forget_legal_document_type) {

        }
    }

    //重置登录密码返回状态
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the SMS screen started from getCheck's success path; its OK result
        // ends this screen as well.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    //字段校验
    private void getCheck() {
        // Each call builds a new request. The certificate type is fixed at "01", and the phone
        // comes from mPhoneNum rather than from the field, so a masked field still sends the
        // stored number.
        rLoginReqesut = new RestLoginPasswordReqesut();
        //证件类型
        rLoginReqesut.setCertType("01");
        //证件号码
        rLoginReqesut.setCertNo(etForget.getText().toString());
        //手机号码
        rLoginReqesut.setStaffPhone(mPhoneNum);
        //该码表明用户操作类型
        rLoginReqesut.setBusCode("001.CheckForgetPwd");

        rLoginReqesut.addBaseInfo(getActivity());
        // refreshTime is called after addBaseInfo and right before addBaseMSG.
        DateUtils.refreshTime();
        rLoginReqesut.addBaseMSG("EBAP_OPAY_0150");
        //生成请求体
        RetrofitManager manager = RetrofitManager.getInstance();
        // The body is encrypted with the request's bus code and the "001" argument before it is
        // handed to the API call.
        RequestBody body = manager.encryptRequestBody(getActivity(), rLoginReqesut, rLoginReqesut.getBusCode(), "001");

        //获取Retrofit实例并发送请求
        RetrofitManager.getInstance().getApiService().requestLogin(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableObserver() {
                            @Override
                            public void onNext(Object responseBody) {
                                try {
                                    //处理返回结果
                                    String result = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                                    LogUtil2.debug("忘记登录密码接口:" + result);
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respCode = jsonObject.getString("respCode");
                                    // Any respCode other than "0000" shows the server's respMsg
                                    // and stays on this screen. A reply lacking respCode or
                                    // respMsg throws JSONException, which the catch below prints
                                    // and swallows.
                                    if (!"0000".equals(respCode)) {
                                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        Gson gson = new Gson();
                                        LoginResponse uResponse = gson.fromJson(result, LoginResponse.class);
                                        //保存请求信息
                                        AppSession.getInstance().setRestLoginPasswordRequest(rLoginReqesut);
                                    }
                                    // Reached only on "0000": opens MineSmsActivity with action
                                    // 1025 and the phone number actually sent, using request code
                                    // 1001 so onActivityResult can close this screen.
                                    Intent intent = new Intent();
                                    intent.putExtra("ACTIVITY_ACTION", 1025);
                                    intent.putExtra("phoneNum", mPhoneNum);
                                    intent.setClass(getActivity(), MineSmsActivity.class);
                                    startActivityForResult(intent, 1001);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil2.debug("onError=" + e.getMessage());
                                // Network and transport failures are logged and passed to
                                // DeviceInfo.handleNetworkError; nothing on the screen changes.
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
        // Each resume clears the certificate number. The phone field is cleared only when it is
        // unmasked and this is not the first resume; that setText("") also fires the text watcher,
        // which empties mPhoneNum when it was non-empty. Example: coming back from the SMS screen
        // without RESULT_OK leaves an unmasked phone field and mPhoneNum both empty.
        etForget.setText("");
        if (etPhone.getText().toString().indexOf("*") == -1) {
            if (!isFirstIn) {
                etPhone.setText("");
            }
        }
        isFirstIn = false;
    }
}
