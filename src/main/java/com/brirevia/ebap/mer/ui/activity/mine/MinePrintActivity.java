package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.mine.UserFlagRequest;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 打印设置：收款成功自动打印（UserID+"mPrintFlag"）、打印联数（UserID+"mPrintNumber"）、小票抬头
 * （MerchantUtils.savePrintKey，"1"为欢迎语）、打印机（MinePrintSelectActivity）；修改后同步到服务端
 */
public class MinePrintActivity extends BaseActivity {

    private ImageView ivAuto;
    private ImageView ivWelcome;
    private EditText etNumber;
    private TextView tvDevice;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_print;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("打印设置", null, 0, 0, null);
        ivAuto = (ImageView) findViewById(R.id.iv_print_auto);
        ivWelcome = (ImageView) findViewById(R.id.iv_print_welcome);
        etNumber = (EditText) findViewById(R.id.et_print_number);
        tvDevice = (TextView) findViewById(R.id.tv_print_device);
    }

    @Override
    protected void initData() {
        // Every print key is prefixed with UserID, so each account on the device keeps its own
        // settings.
        userId = SharedPrefs.getSetting(getActivity(), "UserID");
        ivAuto.setSelected(SharedPrefs.getBoolean2(getActivity(), userId + "mPrintFlag"));
        ivWelcome.setSelected("1".equals(MerchantUtils.getPrintKey(getActivity(), "print_key")));
        // The saved count is restored before the watcher is added below. Restoring it therefore
        // neither saves nor syncs.
        etNumber.setText(SharedPrefs.getSetting(getActivity(), userId + "mPrintNumber"));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_print_auto) {
                    ivAuto.setSelected(!ivAuto.isSelected());
                    // The local value is saved before the sync. A refused or failed sync only
                    // shows a message; the local choice stays.
                    SharedPrefs.saveBoolean(getActivity(), userId + "mPrintFlag", ivAuto.isSelected());
                    updatePrintFlag();
                } else if (v.getId() == R.id.iv_print_welcome) {
                    ivWelcome.setSelected(!ivWelcome.isSelected());
                    // The header choice is stored as "1" for the welcome line and "0" otherwise,
                    // matching the check above.
                    MerchantUtils.savePrintKey(getActivity(), ivWelcome.isSelected() ? "1" : "0");
                    updatePrintFlag();
                } else if (v.getId() == R.id.ll_print_device) {
                    toActivity(MinePrintSelectActivity.class);
                }
            }
        };
        ivAuto.setOnClickListener(listener);
        ivWelcome.setOnClickListener(listener);
        findViewById(R.id.ll_print_device).setOnClickListener(listener);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 联数为空时不保存，各打印处按默认联数打印
                if (s.length() > 0 && !s.toString().equals(SharedPrefs.getSetting(getActivity(), userId + "mPrintNumber"))) {
                    SharedPrefs.saveSetting(getActivity(), userId + "mPrintNumber", s.toString());
                    updatePrintFlag();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read in onResume so the printer chosen in MinePrintSelectActivity shows on
        // return. UserID is read again here.
        tvDevice.setText(SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrintName"));
    }

    @Override
    protected void handler(Message msg) {
    }

    /**
     * 打印设置同步到服务端："0"开启，"1"关闭
     */
    private void updatePrintFlag() {
        UserFlagRequest request = new UserFlagRequest();
        // Each sync sends all three settings at their current state, so changing any one resends
        // the others. The count is sent as typed and may be empty.
        request.setPrintFlag(ivAuto.isSelected() ? "0" : "1");
        request.setPrintNum(etNumber.getText().toString());
        request.setPrintType(MerchantUtils.getPrintKey(getActivity(), "print_key"));
        request.setBusCode("001.UpdateUserFlag");
        request.addBaseInfo(getActivity());
        DateUtils.updateTimestamp();
        request.addBaseMSG("EBAP_MCHT_0030");
        RequestBody requestBody = RetrofitManager
                .getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {

                    @Override
                    public void onNext(Object value) {
                        try {
                            String strBody = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("打印设置修改---->:" + strBody);
                            if (strBody == null || strBody.isEmpty()) {
                                return;
                            }
                            JSONObject result = new JSONObject(strBody);
                            if (!"0000".equals(result.getString("respCode"))) {
                                showToast(result.getString("respMsg"));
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
                    }
                });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
