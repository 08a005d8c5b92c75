/*
 * Shows an SMS verification dialog: it displays the stored user phone, asks the server to send a
 * code, and checks the code the user types. The send button leads to sendSms, which posts an
 * encrypted request and, on respCode "0000", stores the returned smsSeq as the AppSession session
 * id. The confirm button leads to verifyInput, which stops until a code of at least six characters
 * is entered and that session id exists. Then verifySms posts the code together with the id and,
 * on success, calls onVerifySuccess. A code must therefore be sent successfully before
 * verification can pass, and subclasses override onVerifySuccess to act on the result.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.mine.SmsCheckRequest;
import com.brirevia.ebap.mer.request.mine.SmsSendRequest;
import com.brirevia.ebap.mer.ui.view.TimeButton;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShowInfoMationDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private LinearLayout contentLayout;
    private LinearLayout buttonLayout;
    private Button cancelButton;
    private Button sureButton;
    private View dividerView;
    private String ownerId;
    private TextView phoneText;
    private TimeButton smsButton;
    private EditText smsCodeEdit;
    private Activity activity;
    /**
     * Sent as the merchant id with each SMS send request.
     */
    private String merchantId;
    private String verifyMode = "2";
    /**
     * Keeps its initial value unless loadPhone finds a "UserPhone" setting, and is sent as the
     * mobile number in both requests.
     */
    private String phoneNumber = "";
    /**
     * Written into the code field when the server rejects a verification.
     */
    private String emptyText = "";

    /**
     * Only stores its arguments; views are looked up later in onCreate, so no view field can be
     * used before the dialog is created.
     */
    public ShowInfoMationDialog(@NonNull Activity activity, String ownerId, String paramMerchantId) {
        super(activity);
        this.activity = activity;
        this.ownerId = ownerId;
        this.merchantId = paramMerchantId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_match_infomation);
        initViews();
        // initViews must run first, because smsButton (like phoneText, which loadPhone uses) is
        // null until it is found in the inflated layout.
        smsButton.onCreate(savedInstanceState);
        // The value passed to setLenght is 60 * 1000 = 60000, the same 60 that sendSms sends as
        // interval seconds, multiplied by 1000.
        smsButton.setTextAfter(MainApplication.getInstance2().getString(R.string.re_issued))
                .setTextBefore(MainApplication.getInstance2().getString(R.string.get_verification_code)).setLenght(60 * 1000);
        loadPhone();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.dialog_title);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content01);
        buttonLayout = (LinearLayout) findViewById(R.id.lv_button_01);
        dividerView = (View) findViewById(R.id.view);
        cancelButton = (Button) findViewById(R.id.bnt_cansal);
        sureButton = (Button) findViewById(R.id.bnt_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.tv_sms_phone);
        smsButton = (TimeButton) findViewById(R.id.tb_get_sms_code);
        smsButton.setOnClickListener(this);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        verifyMode = "1";
        showTitle();
    }

    private void showTitle() {
        // Sets the fixed title text and makes the content, button row and divider visible;
        // initViews runs this after the views are found.
        titleText.setText("短信验证码");
        contentLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }


    private void loadPhone() {

        // If the setting is null, phoneNumber keeps its initial value, and that value goes into
        // both requests.
        if (SharedPrefs.getSetting(activity, "UserPhone") != null) {
            phoneNumber = SharedPrefs.getSetting(activity, "UserPhone");
        }
        phoneText.setText(DateUtils.formatPhone(phoneNumber));
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three views that initViews gave this listener reach
        // here.
        switch (v.getId()) {
            case R.id.bnt_cansal:
                dismiss();
                break;
            case R.id.bnt_sure:
                verifyInput();
                break;
            case R.id.tb_get_sms_code:
                sendSms();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void sendSms() {
        // The same number is set as both mobile and phone number, with the merchant id and a
        // 60-second interval; base info is then added and the body is encrypted under the
        // request's bus code before posting.
        SmsSendRequest request = new SmsSendRequest();
        request.setMobile(phoneNumber);
        request.setPhoneNum(phoneNumber);
        request.setBusCode("001.encryptSendMessage");
        request.setMchtId(merchantId);
        request.setIntervalSeconds(60);
        request.addBaseInfo(activity);
        request.addBaseMSG("EBAP_MCHT_0002");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(activity, request,
                request.getBusCode(), "001");
        // The request runs on a new thread. Of the two observeOn calls the last one wins, so the
        // observer callbacks run on the Android main thread, where toasts can be shown.
        RetrofitManager.getInstance()
                .getApiService()
                .postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(activity,
                                    responseBody);
                            LogUtil2.debug("发生短信接口:" + result);
                            // A null or empty handled response ends the callback without any
                            // toast.
                            if ((result == null) || result.isEmpty()) {
                                return;
                            } else {//解析
                                JSONObject jsonObject = new JSONObject(result);
                                // Any respCode other than "0000" shows the server's respMsg and
                                // leaves the session id as it was.
                                if (!"0000".equals(jsonObject.getString("respCode"))) {
                                    Toast.makeText(activity.getApplicationContext(),
                                            jsonObject.getString("respMsg"), Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                // On success, smsSeq becomes the AppSession session id, which
                                // verifyInput requires and verifySms sends as auth info. A missing
                                // key makes getString throw, and the catch below only prints the
                                // exception.
                                JSONObject jsonObject2 = new JSONObject(result);
                                AppSession.getInstance().setSessionId(jsonObject2.getString(
                                        "smsSeq"));
                                Toast.makeText(activity, "短信发送成功",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // Transport failures go to DeviceInfo.handleNetworkError; the dialog
                        // itself is left as it is.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 短信验证
     */
    private void verifyInput() {
        // Checks run in order: an empty code, then a code shorter than 6 characters (for example
        // "12345", length 5, stops here), then a missing session id, which means no send has
        // succeeded yet. Each failure shows its own ErrorMessages text and posts nothing.
        String txtMCHTPswd = smsCodeEdit.getText().toString();
        if ((txtMCHTPswd == null) || ("".equals(txtMCHTPswd))) {
            Toast.makeText(activity, ErrorMessages.getMessage("799968"), Toast.LENGTH_SHORT).show();
        } else if (txtMCHTPswd.length() < 6) {
            Toast.makeText(activity, ErrorMessages.getMessage("799967"), Toast.LENGTH_SHORT).show();

        } else if ((AppSession.getInstance().getSessionId() == null) || AppSession.getInstance()
                .getSessionId().isEmpty()) {
            Toast.makeText(activity, ErrorMessages.getMessage("799946"), Toast.LENGTH_SHORT).show();
        } else {
            // 隐藏软键盘
            View view = getWindow().peekDecorView();
            // peekDecorView returns null when the window's decor view has not been created yet,
            // hence this guard before hiding the keyboard.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Reached only after all three checks have passed.
            verifySms();
        }
    }

    /**
     * 短信校验
     */
    private void verifySms() {

        // Starts LoadingDialog as an activity before the request goes out, and sets the session
        // debug-mode flag.
        Intent intent = new Intent(activity, LoadingDialog.class);
        activity.startActivity(intent);
        AppSession.getInstance().setDebugMode(true);

        // The check request carries the phone number, the smsSeq stored by sendSms as auth info,
        // and the typed code as cert; unlike sendSms, it sets no merchant id.
        SmsCheckRequest request = new SmsCheckRequest();
        request.setMobile(phoneNumber);
        request.setAuthInfo(AppSession.getInstance().getSessionId());
        request.setCert(smsCodeEdit.getText().toString());
        request.setBusCode("001.encryptVerifyMessage");
        request.addBaseInfo(activity);
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(activity,
                request, request.getBusCode(), "001");
        RetrofitManager.getInstance()
                .getApiService()
                .postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).

                subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {

                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(activity,
                                    responseBody);
                            LogUtil2.debug("校验接口:" + result);
                            if ((result == null) || result.isEmpty()) {
                                return;
                            } else {//解析
                                JSONObject jsonObject = new JSONObject(result);
                                // When respCode is not "0000", the typed code is cleared so the
                                // user must enter it again, and the server's message is shown.
                                if (!"0000".equals(jsonObject.getString("respCode"))) {
                                    smsCodeEdit.setText(emptyText);
                                    Toast.makeText(activity,
                                            jsonObject.getString("respMsg"), Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                // On success, control passes to onVerifySuccess, which is empty
                                // here; subclasses override it to continue the flow.
                                onVerifySuccess();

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
     * 短信校验成功
     */
    public void onVerifySuccess() {

    }

}
