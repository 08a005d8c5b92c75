package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.login.SchuduleRequest;
import com.brirevia.ebap.mer.request.mine.SmsSendRequest;
import com.brirevia.ebap.mer.respons.login.RegListResponse;
import com.brirevia.ebap.mer.ui.adapter.IncomingListAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.TimeButton;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商户申请查询: the applicant's phone and an SMS code (6040050001, as the application forms send
 * it) list the applications made with that phone; a row opens LoginIncomeResultActivity with the
 * application (RegResponse) under ACTIVITY_ACTION.
 */
public class LoginIncomingActivity extends BaseActivity implements View.OnClickListener {

    private EditText evPhone;
    private EditText evSms;
    private TimeButton tbCode;
    private TextView tvNoData;
    private RecyclerView rvList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_incoming;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.merchant_application_inquiry), null, 0, 0, null);
        // Clears any earlier SMS sequence so an old one is never sent with this query.
        AppSession.getInstance().setSessionId("");
        evPhone = (EditText) findViewById(R.id.ev_incoming_phone);
        evSms = (EditText) findViewById(R.id.ev_incoming_sms);
        tbCode = (TimeButton) findViewById(R.id.tb_incoming_code);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        rvList = (RecyclerView) findViewById(R.id.rv_incoming_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        tbCode.setOnClickListener(this);
        findViewById(R.id.btn_incoming_query).setOnClickListener(this);
        tbCode.onCreate(savedInstanceState);
        // The 60-second countdown matches the 60-second interval asked for in getSendOtp.
        tbCode.setTextAfter(getString(R.string.re_issued)).setTextBefore(getString(R.string.get_verification_code)).setLenght(60 * 1000);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handler(Message msg) {
        if (1000 == msg.what) {
            getSchedule();
        }
    }

    @Override
    public void onClick(View view) {
        // The phone is read once for both buttons.
        String phone = evPhone.getText().toString();
        if (view.getId() == R.id.tb_incoming_code) {
            // Closed until the phone passes, so a wrong number never starts the countdown.
            tbCode.setOpen(false);
            if (checkPhone(phone)) {
                tbCode.setOpen(true);
                getSendOtp(phone);
            }
        } else if (view.getId() == R.id.btn_incoming_query) {
            String code = evSms.getText().toString();
            if (!checkPhone(phone)) {
                return;
            }
            // A query needs a phone that passes checkPhone, a code of at least six characters and
            // an SMS sequence from a code sent on this screen.
            if ("".equals(code)) {
                showToast(ErrorMessages.getMessage("799968"));
            } else if (code.length() < 6) {
                showToast(ErrorMessages.getMessage("799967"));
            } else if (AppSession.getInstance().getSessionId() == null || AppSession.getInstance().getSessionId().isEmpty()) {
                showToast(ErrorMessages.getMessage("799946"));
            } else {
                getRetrofit(true);
            }
        }
    }

    /**
     * Shows a toast and returns false when the phone is empty or not valid.
     */
    private boolean checkPhone(String phone) {
        if ("".equals(phone)) {
            showToast(ErrorMessages.getMessage("799959"));
            return false;
        }
        if (!DateUtils.isValidPhone(phone)) {
            showToast(ErrorMessages.getMessage("799998"));
            return false;
        }
        return true;
    }

    /**
     * 发送短信验证码
     */
    private void getSendOtp(String phone) {
        SmsSendRequest sms = new SmsSendRequest();
        sms.setMobile(phone);
        sms.setBehavCode("mchtApp0003");
        // Matches the 60-second countdown of tbCode.
        sms.setIntervalSeconds(60);
        sms.setBusCode("6040050001");
        sms.setBusinessContent("示例应用商户版商户申请查询");
        sms.addBaseInfo(getActivity());
        sms.addBaseMSG("EBAP_MCHT_0009");
        // send is true, so a successful reply stores smsSeq instead of showing a list.
        post(RetrofitManager.getInstance().encryptRequestBody(getActivity(), sms, sms.getBusCode(), "604"), true);
    }

    /**
     * 商户申请进度查询
     */
    private void getSchedule() {
        SchuduleRequest request = new SchuduleRequest();
        request.setStaffPhone(evPhone.getText().toString());
        // Carries the smsSeq stored from the SMS reply, which ties the code to the message that
        // sent it.
        request.setAuthInfo(AppSession.getInstance().getSessionId());
        request.setSmsCode(evSms.getText().toString());
        request.setBusCode("001.QueryMchtApplySchedule");
        request.addBaseInfo(getActivity());
        request.addBaseMSG("EBAP_MCHT_0009");
        post(RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001"), false);
    }

    /**
     * send selects how a reply is read. For the SMS, "0000" or "0001" stores smsSeq. For the
     * query, only "0000" shows the list. Any other respCode shows respMsg.
     */
    private void post(RequestBody body, final boolean send) {
        RetrofitManager.getInstance().getApiService().postData(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            String responseInfo = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            log.debug("商户申请查询:" + responseInfo);
                            if (responseInfo == null || responseInfo.isEmpty()) {
                                return;
                            }
                            JSONObject j = new JSONObject(responseInfo);
                            // "0001" counts as sent for the SMS, as on the application forms.
                            if (!"0000".equals(j.getString("respCode")) && !(send && "0001".equals(j.getString("respCode")))) {
                                Toast.makeText(getActivity().getApplicationContext(), j.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            } else if (send) {
                                // A second send replaces the stored sequence, so the query must
                                // use the latest code.
                                AppSession.getInstance().setSessionId(j.getString("smsSeq"));
                                showToast("短信发送成功");
                            } else {
                                showList(new Gson().fromJson(responseInfo, RegListResponse.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * The adapter reads the last row when built, so an empty reply only shows the no-data text.
     */
    private void showList(final RegListResponse response) {
        boolean empty = response.getRegList() == null || response.getRegList().isEmpty();
        tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            // Removes an earlier list, so old rows do not stay under the no-data text.
            rvList.setAdapter(null);
            return;
        }
        IncomingListAdapter adapter = new IncomingListAdapter(R.layout.item_incoming, response.getRegList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row comes from the same list the adapter was built with, so positions match
                // what is shown.
                startActivity(new Intent(getActivity(), LoginIncomeResultActivity.class)
                        .putExtra("ACTIVITY_ACTION", response.getRegList().get(position)));
            }
        });
        rvList.setAdapter(adapter);
    }
}
