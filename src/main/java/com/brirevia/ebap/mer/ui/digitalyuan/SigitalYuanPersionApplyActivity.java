package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.SmsDcepCheckRequest;
import com.brirevia.ebap.mer.bean.request.szmoney.SmsDcepMountRequest;
import com.brirevia.ebap.mer.bean.request.szmoney.SmsDcepSendRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.IdCheckRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.SigitalYuanPersonalMountRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.SmsDecpCodeRespons;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.SigitalYuanPersionXYDialog;
import com.brirevia.ebap.mer.ui.view.TimeButton;

/**
 * 申请个人数字钱包作为收款钱包：短信验证、身份核验后绑定钱包，成功返回RESULT_OK
 */
public class SigitalYuanPersionApplyActivity extends BaseActivity implements View.OnClickListener {

    private static final int SMS_SEND = 1611;
    private static final int SMS_CHECK = 1612;
    private static final int ID_CHECK = 1613;
    private static final int MOUNT = 1614;

    private String phone;
    private String walletId;
    /**
     * Stays empty until the SMS_SEND reply, and submit is refused while empty. The same value goes
     * with the check and the mount, so all steps belong to one SMS session.
     */
    private String contextNo = "";
    private EditText codeInput;
    private TimeButton codeButton;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigital_yuan_persion_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("申请数字钱包收款", null, 0, 0, null);
        phone = getIntent().getStringExtra("phone");
        walletId = getIntent().getStringExtra("walletIda");
        ((TextView) findViewById(R.id.tv_apply_phone)).setText(phone);
        ((TextView) findViewById(R.id.tv_apply_wallet)).setText(walletId);
        codeInput = (EditText) findViewById(R.id.et_sms_code);
        codeButton = (TimeButton) findViewById(R.id.tb_get_sms_code);
        codeButton.onCreate(savedInstanceState);
        // 60 000 ms, a 60-second countdown before the code can be requested again.
        codeButton.setTextAfter(getString(R.string.re_issued)).setTextBefore(getString(R.string.get_verification_code)).setLenght(60 * 1000);
        codeButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_get_sms_code) {
            SmsDcepSendRequest request = new SmsDcepSendRequest();
            // The first request sends an empty contextNo; a resend passes the one from the last
            // reply.
            request.setContextNo(contextNo);
            request.setMblPhNo(phone);
            WalletRequest.send(getActivity(), request, "609.dcepSmsSend", handler, SMS_SEND);
        } else if (v.getId() == R.id.btn_submit) {
            // Read once at the tap. Edits made while the agreement dialog is open are not sent.
            final String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(contextNo)) {
                showToast("请先获取短信验证码");
                return;
            }
            // Only a minimum length is checked; a code longer than 6 characters goes through to
            // the server.
            if (code.length() < 6) {
                showToast("请输入6位短信验证码");
                return;
            }
            SigitalYuanPersionXYDialog dialog = new SigitalYuanPersionXYDialog(getActivity()) {
                @Override
                public void onConfirm() {
                    SmsDcepCheckRequest request = new SmsDcepCheckRequest();
                    request.setContextNo(contextNo);
                    request.setMblPhNo(phone);
                    request.setVerifyCode(code);
                    WalletRequest.send(getActivity(), request, "609.dcepSmsCheck", handler, SMS_CHECK);
                }
            };
            dialog.setContent("温馨提示", "本人同意将个人数字钱包" + walletId + "绑定为商户收款钱包，商户收款将直接进入该钱包。", "同意", "取消");
            dialog.show();
        }
    }

    @Override
    protected void handler(Message msg) {
        String jsonData = (String) msg.obj;
        if (msg.what == SMS_SEND) {
            SmsDecpCodeRespons respons = new Gson().fromJson(jsonData, SmsDecpCodeRespons.class);
            // Each resend replaces contextNo, so only the latest code's session is checked.
            contextNo = respons.getContextNo();
            showToast("短信发送成功");
        } else if (msg.what == SMS_CHECK) {
            // The steps run in a fixed order: SMS check "1", then staff check "Y", then mount "1".
            // Any other reply, null included, stops the chain with a message.
            if (!"1".equals(new Gson().fromJson(jsonData, SmsDecpCodeRespons.class).getVerifyCodeState())) {
                showToast("短信验证码错误");
                return;
            }
            WalletRequest.send(getActivity(), new BaseRequestBean(), "609.dcepStaffIdCheck", handler, ID_CHECK);
        } else if (msg.what == ID_CHECK) {
            if (!"Y".equals(new Gson().fromJson(jsonData, IdCheckRespons.class).getStaffCheckResult())) {
                showToast("当前登录用户不是商户负责人本人，不能申请");
                return;
            }
            SmsDcepMountRequest request = new SmsDcepMountRequest();
            request.setWalletId(walletId);
            request.setContextNo(contextNo);
            WalletRequest.send(getActivity(), request, "609.dcepPerWalletMount", handler, MOUNT);
        } else if (msg.what == MOUNT) {
            if (!"1".equals(new Gson().fromJson(jsonData, SigitalYuanPersonalMountRespons.class).getMountState())) {
                showToast("钱包绑定失败，请稍后重试");
                return;
            }
            // RESULT_OK is set only after the mount reports "1".
            setResult(RESULT_OK);
            finish();
        }
    }
}
