/*
 * Shows a merchant's operating figures (amount, collections, discounts, refunds and their counts)
 * for a time window and a staff member. initData sets the window to the whole day that
 * DateUtils.getOffsetDate(-1) returns, builds the date picker, loads the staff list and runs a
 * first query. A new date from the picker, or a clerk picked in the scroll dialog (which reports
 * back through handler), updates the shared fields start, end and userId and reruns
 * getBusinessInquiry. Both network calls post an encrypted body and get their callbacks on the
 * main thread, so they write the TextViews directly.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.shop.OperatingConditionsRequest;
import com.brirevia.ebap.mer.respons.shop.OperatingConditionsResponse;
import com.brirevia.ebap.mer.respons.shop.ShopStaffResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ScrollDialog;
import com.brirevia.ebap.mer.ui.view.CustomDatePicker;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经营状况查询
 *
 */
public class ShopBusinessInquiryActivity extends BaseActivity {

    //选择开始日期
    @BindView(R.id.tv_business_inquiry_start)
    TextView tvStart;
    //选择结束日期
    @BindView(R.id.tv_business_inquiry_end)
    TextView tvEnd;
    //操作人员
    @BindView(R.id.tv_business_inquiry_clerk)
    TextView tvClerk;
    //金额
    @BindView(R.id.tv_business_inquiry_amount)
    TextView tvAmount;
    //收款金额
    @BindView(R.id.tv_business_inquiry_account_amount)
    TextView tvAccountAmount;
    //收款笔数
    @BindView(R.id.tv_business_inquiry_account_number)
    TextView tvAccountNumber;
    //优惠金额
    @BindView(R.id.tv_business_inquiry_account_yx_amount)
    TextView tvYxAmount;
    //退款金额
    @BindView(R.id.tv_business_inquiry_account_return)
    TextView tvReturn;
    //退款笔数
    @BindView(R.id.tv_business_inquiry_return_number)
    TextView tvReturnNumber;
    //时间选择器
    private CustomDatePicker customDatePicker;
    //选择操作人员
    private ScrollDialog sDialog;
    /**
     * Name shown for the current staff choice; it starts as the "all" string and is passed to the
     * dialog as its preselected item.
     */
    private String clerk = "";
    //操作人员数据
    private List<ShopStaffResponse> relList;
    /**
     * Page number for the staff query; nothing changes it, so with a page size of 1000 only one
     * page is requested.
     */
    private Integer pagNo = 1;
    /**
     * Built on the first clerk click with slot 0 holding "all" and slot i+1 holding relList[i]'s
     * name, then reused; handler relies on this one-slot shift.
     */
    private String clerkNames[];
    /**
     * Records which date field opened the shared picker, so its callback knows whether to update
     * start or end.
     */
    private int viewId = 0;
    /**
     * start and end hold 12-digit yyyyMMddHHmm values and userId is the selected staff id, empty
     * when no clerk is chosen; together they are the filter every rerun sends.
     */
    private String start = "", end = "", userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_inquiry;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.operating_conditions_select), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        // This same string is what handler compares the chosen name against to clear userId.
        clerk = getString(R.string.all);
        relList = new ArrayList<>();
        //初始开始与结束日期
        start = DateUtils.getOffsetDate(-1, "yyyyMMdd") + "0000";
        end = DateUtils.getOffsetDate(-1, "yyyyMMdd") + "2359";
        //显示日期
        tvStart.setText(DateUtils.formatDate(start, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm"));
        tvEnd.setText(DateUtils.formatDate(end, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm"));
        //日历控件
        initDatePicker();
        //店员
        getShopClerk();
        //经营状况查询接口
        getBusinessInquiry(start, end, userId);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void handler(Message message) {
        // 1005 only closes the dialog; 1004 carries the chosen name in obj and its position in
        // clerkNames in arg1.
        if (message.what == 1005) {
            sDialog.dismiss();
        } else if (message.what == 1004) {
            //选中店员
            sDialog.dismiss();
            clerk = String.valueOf(message.obj);
            if (getString(R.string.all).equals(clerk)) {
                // Empty userId is the value initData starts with, so choosing "all" sends the same
                // operator filter as the first query.
                userId = "";
            } else {
                // arg1 indexes clerkNames, where slot 0 is "all", so subtracting 1 maps it onto
                // relList; for example arg1 3 reads relList.get(2).
                userId = relList.get(message.arg1 - 1).getStaffId();
            }
            tvClerk.setText(clerk);
            getBusinessInquiry(start, end, userId);
        }
    }

    @OnClick({R.id.tv_business_inquiry_start, R.id.tv_business_inquiry_end, R.id.tv_business_inquiry_clerk})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_business_inquiry_start) {
            //开始日期
            log.debug("开始日期");
            // Stored before showing so the shared picker callback updates start rather than end.
            viewId = view.getId();
            customDatePicker.setTitleText(getString(R.string.title_start));
            // The picker opens preset from the field's current display text, reformatted by
            // DateUtils.
            customDatePicker.show(DateUtils.formatDate(tvStart.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
        } else if (view.getId() == R.id.tv_business_inquiry_end) {
            //结束日期
            log.debug("结束日期");
            viewId = view.getId();
            customDatePicker.setTitleText(getString(R.string.title_end));
            customDatePicker.show(DateUtils.formatDate(tvEnd.getText().toString(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));

        } else if (view.getId() == R.id.tv_business_inquiry_clerk) {
            //店员
            if (clerkNames == null) {
                //初始化店员名称
                clerkNames = new String[relList.size() + 1];
                clerkNames[0] = getString(R.string.all);
                for (int i = 0; i < relList.size(); i++) {
                    clerkNames[i + 1] = relList.get(i).getStaffName();
                }
            }
            // The current clerk name is passed as the default so the dialog opens on the present
            // choice.
            getScroll(clerkNames, clerk);
        }
    }

    /**
     * 日历控件
     */
    private void initDatePicker() {
        // The picker's upper bound is 23:59 on the same day initData queries, and its lower bound
        // is 00:00 on the date getOffsetMonthDate(-12) returns.
        String currentDate = DateUtils.getOffsetDate(-1, "yyyy-MM-dd") + " 23:59";
        String beginDate = DateUtils.getOffsetMonthDate(-12, "yyyy-MM-dd") + " 00:00";
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectListener() {
            @Override
            public void onDateSelected(String dateTime) {
                if (viewId == R.id.tv_business_inquiry_start) {
                    start = DateUtils.formatDate((dateTime), "yyyy-MM-dd HH:mm", "yyyyMMddHHmm");
                    tvStart.setText(dateTime);
                } else if (viewId == R.id.tv_business_inquiry_end) {
                    end = DateUtils.formatDate((dateTime), "yyyy-MM-dd HH:mm", "yyyyMMddHHmm");
                    tvEnd.setText(dateTime);
                }
                // Seconds are appended as in the request (59 on end, 00 on start) before
                // DateUtils.compareDate checks the pair; only when it accepts them is a new query
                // run, otherwise the message for code 799937 is shown while start or end already
                // holds the new value.
                if (DateUtils.compareDate(end + "59", start + "00")) {
                    getBusinessInquiry(start, end, userId);
                } else {
                    showToast(ErrorMessages.message("799937"));
                }
            }
        }, beginDate, currentDate);
        // Time selection is on because start and end carry hours and minutes.
        customDatePicker.setShowTime(true);
        customDatePicker.setLoop(false);
    }

    /**
     * 选择操作人员
     */
    private void getScroll(String[] mejuns, String key) {
        // The dialog is created once with this activity's handler so selections come back as
        // messages; later opens only replace its items and default.
        if (sDialog == null) {
            sDialog = new ScrollDialog(getActivity(), handler, mejuns, key);
        } else {
            sDialog.setItemsWithDefault(mejuns, key);
        }
        sDialog.showFullWidthBottom();

    }

    /**
     * 经营状况查询接口
     */
    private void getBusinessInquiry(String start, String end, String userId) {
        // Sends the operator id, the merchant number kept under the MchtID setting, channel "04"
        // and the time window.
        OperatingConditionsRequest req = new OperatingConditionsRequest();
        req.setMchtUserid(userId);//商户操作员号
        req.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));//商户号
        req.setChlNo("04");//渠道号
        // Turns 12 digits into 14 with seconds: start gets 00 and end 59, so a window ending
        // yyyyMMdd2359 runs through 23:59:59.
        req.setBeginDt(start + "00");//开始时间
        req.setEndDt(end + "59");//结束日期
        req.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        req.addBaseMSG("EBAP_OPAY_0012");//MSGID
        req.setBusCode("mngDetailQuery");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), req, req.getBusCode(), "002");

        // The last observeOn sets where callbacks run, so onNext and onError execute on the
        // Android main thread and may update views.
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            log.debug("经营状况查询接口:" + result);
                            // A null or empty handled response ends here, leaving the figures from
                            // the previous query on screen.
                            if (result == null) {
                                return;
                            }
                            if (result.isEmpty()) {
                                return;
                            }
                            JSONObject jo = new JSONObject(result);
                            String resCode = jo.getString("respCode");
                            // Any respCode other than "0000" is a failure: the server's respMsg is
                            // toasted and the figures are left unchanged.
                            if (!"0000".equals(resCode)) {
                                //返回失败
                                Toast.makeText(
                                        getActivity()
                                                .getApplicationContext(), jo.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Gson leaves fields absent from the JSON null, which is why each
                                // figure below has a fallback.
                                OperatingConditionsResponse responses = new Gson().fromJson(result, OperatingConditionsResponse.class);

                                // Amounts go through DateUtils.formatMoney and counts are shown as
                                // returned; a null amount or coupon shows "0.00" or "0", and a
                                // null count shows "0".
                                if (responses.getInAcctAmt() != null) {
                                    tvAmount.setText(DateUtils.formatMoney(responses.getInAcctAmt()));
                                } else {
                                    tvAmount.setText("0.00");
                                }

                                if (responses.getGatherAmt() != null) {
                                    //收款金额
                                    tvAccountAmount.setText(DateUtils.formatMoney(responses.getGatherAmt()));
                                } else {
                                    tvAccountAmount.setText("0.00");
                                }
                                if (responses.getGatherCnt() != null) {
                                    //收款笔数
                                    tvAccountNumber.setText(responses.getGatherCnt());
                                } else {
                                    tvAccountNumber.setText("0");
                                }
                                if (responses.getMchtCouponAmt() != null) {
                                    //商户优惠金额
                                    tvYxAmount.setText(DateUtils.formatMoney(responses.getMchtCouponAmt()));
                                } else {
                                    tvYxAmount.setText("0");
                                }
                                if (responses.getRefundAmt() != null) {
                                    //退款金额
                                    tvReturn.setText(DateUtils.formatMoney(responses.getRefundAmt()));
                                } else {
                                    tvReturn.setText("0");
                                }
                                if (responses.getRefundCnt() != null) {
                                    //退款笔数
                                    tvReturnNumber.setText(responses.getRefundCnt());
                                } else {
                                    tvReturnNumber.setText("0");
                                }


                            }
                        } catch (Exception e) {
                            // JSON errors, such as a missing respCode, end up here and leave the
                            // screen unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        // After logging, network failures are passed to
                        // DeviceInfo.handleNetworkError.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * 店员
     *
     */
    private void getShopClerk() {
        // Asks for one page of up to 1000 staff entries, numbered by pagNo.
        BaseRequestBean m = new BaseRequestBean();
        PagingRequest page = new PagingRequest();
        page.setPageNum(pagNo);
        // The same page number is given through both setters.
        page.setPageNo(pagNo);
        page.setPageSize(1000);
        m.setPagnParams(page);
        m.setBusCode("001.QueryMchtStaffInfoRel");
        m.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        m.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), m, m.getBusCode(), "001");
        //服务器请求
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            log.debug("商户人员信息查询接口:" + result);
                            if (result == null) {
                                return;
                            }
                            if (result.isEmpty()) {
                                return;
                            }
                            JSONObject jo = new JSONObject(result);
                            String resCode = jo.getString("respCode");
                            if (!"0000".equals(resCode)) {
                                //返回失败
                                Toast.makeText(
                                        getActivity()
                                                .getApplicationContext(), jo.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // relList is read as a string and parsed as an array; each element
                                // is converted by Gson and appended to relList, which clerkNames
                                // and handler index into.
                                String relList1 = jo.getString("relList");
                                JSONArray relLists = new JSONArray(relList1);
                                log.debug("数据：" + relLists.toString());
                                for (int i = 0; i < relLists.length(); i++) {
                                    ShopStaffResponse rel = (ShopStaffResponse) new Gson().fromJson(relLists.get(i).toString(), ShopStaffResponse.class);
                                    relList.add(rel);
                                }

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
}
