package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.home.ReturnsRequest;
import com.brirevia.ebap.mer.respons.home.OrderSettleResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnGesturePwdActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnVerificationActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.ui.dialog.ReturnSureTipsDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 退货金额：the amount to refund of the order held in AppSession (extras NUMBER = its origRespSsn,
 * Time = its transDate, txAmt = the sum already refunded). The shop's refund settings for this
 * order (validOrderSettle) say how to verify: none within the verification-free amount, "1" the
 * SMS code, else the login gesture or password. After the confirm tip the refund is sent, its
 * result shown (HomeTransactionResultActivity, refund mode 1042) and RESULT_OK returned.
 */
public class HomeReturnAmountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as arg1 by the tip dialog, so handler reacts only to this dialog's answers.
     */
    private static final int TIP_RETURN = 10030;
    private EditText etAmount;
    private Button btnNext;
    private TransactionDetailsResponse tResponse;
    /**
     * Order amount minus the sum already refunded. For example, txnAmt "1,200.00" and txAmt
     * "200.50" give 999.50.
     */
    private BigDecimal refundable;
    /**
     * The refund amount with two decimals. It is set on Next, then used by the verification check,
     * the tip and the refund request.
     */
    private String amount;
    /**
     * Null until validOrderSettle answers. showTips reads it.
     */
    private OrderSettleResponse settle;
    private ReturnSureTipsDialog tipsDialog;
    private LoadingDialog2 loadingDialog;

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_amount;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.btn_return), null, 0, 0, null);
        etAmount = (EditText) findViewById(R.id.et_amount);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tResponse = AppSession.getInstance().getTransactionDetails();
        String refunded = getIntent().getStringExtra("txAmt");
        // amountOf drops commas and reads a missing txAmt as zero. With no earlier refund, the
        // whole order amount is refundable.
        refundable = amountOf(tResponse.getTxnAmt()).subtract(amountOf(refunded));
        etAmount.setHint("最多可退" + DateUtils.formatAmount(refundable.toPlainString()) + "元");
        DateUtils.setAmountFilter(etAmount);
    }

    @Override
    protected void handler(Message msg) {
        // 1004 confirms and 1005 cancels the refund tip.
        if ((msg.what == 1004 || msg.what == 1005) && msg.arg1 == TIP_RETURN) {
            tipsDialog.dismiss();
            if (msg.what == 1004) {
                sendReturn();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            String text = etAmount.getText().toString();
            if (text.isEmpty()) {
                showToast(ErrorMessages.getMessage("799980"));
                return;
            }
            // Digits with at most two decimals and no sign. "12", "12.5" and "12.50" pass.
            // "12.345", ".5", "12." and "-1" are refused.
            if (!text.matches("\\d+(\\.\\d{1,2})?")) {
                showToast(ErrorMessages.getMessage("799947"));
                return;
            }
            BigDecimal value = new BigDecimal(text);
            // The pattern still lets "0" and "0.00" through, so they are refused here.
            if (value.signum() <= 0) {
                showToast(ErrorMessages.getMessage("799979"));
                return;
            }
            // An amount equal to refundable is allowed.
            if (value.compareTo(refundable) > 0) {
                showToast(ErrorMessages.getMessage("799954"));
                return;
            }
            // setScale(2) never has to round, because the pattern allows at most two decimals.
            // "12.5" becomes "12.50".
            amount = value.setScale(2).toPlainString();
            getOrderSettle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The password and gesture screens answer 1039, the SMS screen RESULT_OK.
        if (1001 == requestCode && (1039 == resultCode || RESULT_OK == resultCode)) {
            // Any other result, such as Back on the verification screen, leaves the refund unsent.
            showTips();
        }
    }

    /**
     * 退款验证方式：the shop's settings for this order, then the verification they ask for.
     */
    private void getOrderSettle() {
        // The loading dialog is closed by post's observer on a reply, an error or completion.
        showLoading();
        ReturnsRequest request = new ReturnsRequest();
        request.setOrigRespSsn(getIntent().getStringExtra("NUMBER"));
        request.setOrigRespTm(getIntent().getStringExtra("Time"));
        request.setChlNo("04");
        request.setTxnTypeNo("O1200001");
        request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        request.setBusCode("validOrderSettle");
        post(request, new Reply() {
            @Override
            public void onOk(String result) {
                settle = new Gson().fromJson(result, OrderSettleResponse.class);
                // Verification is skipped only when minAmtConfStatus is "1", confAmt is set and
                // the amount is at most confAmt. With confAmt "100.00", 100.00 needs no
                // verification but 100.01 does.
                boolean free = "1".equals(settle.getMinAmtConfStatus()) && settle.getConfAmt() != null
                        && !settle.getConfAmt().isEmpty() && new BigDecimal(amount).compareTo(amountOf(settle.getConfAmt())) <= 0;
                Intent intent = new Intent();
                if (free) {
                    showTips();
                    return;
                } else if ("1".equals(settle.getRefundVerType())) {
                    intent.setClass(getActivity(), MineSmsActivity.class);
                    intent.putExtra("phoneNum", SharedPrefs.getSetting(getActivity(), "UserPhone"));
                } else if (SharedPrefs.getBooleanOrDefault(getActivity(),
                        SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false)) {
                    intent.setClass(getActivity(), MineReturnGesturePwdActivity.class);
                } else {
                    intent.setClass(getActivity(), MineReturnVerificationActivity.class);
                }
                // The verification screen answers in onActivityResult under request code 1001.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 退货确认提示；an order already settled is refunded out of the shop's account.
     */
    private void showTips() {
        // Built once and reused. Its messages carry TIP_RETURN in arg1.
        if (tipsDialog == null) {
            tipsDialog = new ReturnSureTipsDialog(getActivity(), TIP_RETURN, handler);
        }
        // Both ways into showTips start from the validOrderSettle reply, which sets settle.
        String settled = "1".equals(settle.getIsSettle()) ? "该笔交易已结算，退货金额将从商户结算账户扣回。" : "";
        tipsDialog.setTipsText(settled + "确定退货" + amount + "元？", getString(R.string.btn_return));
        tipsDialog.show();
    }

    /**
     * 退货
     */
    private void sendReturn() {
        showLoading();
        ReturnsRequest request = new ReturnsRequest();
        request.setOrigRespSsn(getIntent().getStringExtra("NUMBER"));
        request.setOrigRespTm(getIntent().getStringExtra("Time"));
        request.setOrigReqSsn(tResponse.getOrigReqSsn());
        request.setOrigReqTm(getIntent().getStringExtra("Time"));
        request.setTxnAmt(amount);
        // "156" is the ISO 4217 numeric code of the Chinese yuan.
        request.setTxnCcyType("156");
        request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        request.setUserId(SharedPrefs.getSetting(getActivity(), "UserID"));
        request.setUserName(SharedPrefs.getSetting(getActivity(), "userName"));
        request.setChlNo("04");
        request.setTxnTypeNo("O1200001");
        request.setBusCode("mchtRefund");
        post(request, new Reply() {
            @Override
            public void onOk(String result) {
                AppSession.getInstance().setTransactionResult(new Gson().fromJson(result, TransactionResultResponse.class));
                Intent intent = new Intent(getActivity(), HomeTransactionResultActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 1042);
                startActivity(intent);
                // RESULT_OK is set before finish, so the caller gets it when this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Called only when respCode is "0000".
     */
    private interface Reply {
        void onOk(String result);
    }

    /**
     * Sends one refund request (fastjson body, channel 002); a refusal shows respMsg.
     */
    private void post(ReturnsRequest request, final Reply reply) {
        request.addBaseInfo(getActivity());
        request.addBaseMSG("EBAP_OPAY_0003");
        // The blackbox is sent only when one is set.
        if (AppConfig.blackbox != null) {
            request.setBlackbox(AppConfig.blackbox);
        }
        request.setSystemtype("android");
        // Kept for the log line in onNext.
        final String busCode = request.getBusCode();
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBodyRaw(getActivity(), request, busCode, "002");
        // The last observeOn wins, so onNext, onError and onComplete run on the main thread, where
        // they show toasts and dialogs.
        RetrofitManager.getInstance().getApiService().postRequest(requestBody).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // Closed first, so the dialog goes away even when the reply is empty or
                        // fails to parse.
                        dismissLoading();
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            LogUtil2.debug(busCode + ":" + result);
                            // A null or empty result ends here without any toast.
                            if (result == null || result.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            if ("0000".equals(jsonObject.getString("respCode"))) {
                                reply.onOk(result);
                            } else {
                                showToast(jsonObject.getString("respMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        dismissLoading();
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Any dialog still open is closed first, so only one loading dialog is shown at a time.
     */
    private void showLoading() {
        dismissLoading();
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reads amounts like "1,234.50" by removing commas. Null or empty gives zero, and other
     * non-numeric text throws NumberFormatException.
     */
    private static BigDecimal amountOf(String text) {
        return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.replace(",", ""));
    }
}
