/*
 * Drives a bill statistics screen made of a RecyclerView of sample entries and a WebView chart
 * loaded from a local asset page. initData fills the list, sets up load-more, and configures the
 * WebView with a JavaScript bridge that is given the activity's handler. When a message with what
 * 1013 reaches handler, it builds comma-separated label and amount series and pushes them into the
 * page through a javascript: URL in setData. getShopDay holds a separate encrypted month-bill
 * query whose callbacks run on the main thread.
 */
package com.brirevia.ebap.mer.ui.activity.bill;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.ConnectionHolder;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.bill.MonthBillRequest;
import com.brirevia.ebap.mer.respons.BillingStatisticsResponse;
import com.brirevia.ebap.mer.respons.bill.MonthBillListResponse;
import com.brirevia.ebap.mer.ui.adapter.BillingStatisticsAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 账单统计
 */
public class BillingStatisticsActivity extends BaseActivity {

    @BindView(R.id.rv_bill_statistics)
    RecyclerView rvStatistics;
    @BindView(R.id.tv_bill_date)
    TextView tvDate;
    @BindView(R.id.tv_bill_statistics_day)
    TextView tvStatisticsDay;
    @BindView(R.id.tv_bill_statistics_date_amount)
    TextView tvDayAmount;
    @BindView(R.id.wv_statistics)
    WebView wvStatistics;
    /**
     * Holds the sample entries; initData fills it, and getLoading reads its size.
     */
    private List<BillingStatisticsResponse> bList;
    private BillingStatisticsAdapter bsAdapter;
    /**
     * The four series strings start empty and are only appended to, so each 1013 message adds
     * thirty more comma-terminated values.
     */
    private String liquidationAmount = "";
    private String liquidationDate = "";
    private String stlmFee = "";
    private String penNumber = "";
    //javascript调用
    private ConnectionHolder webAppInterface;


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.bill_statistics), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        bList = new ArrayList<>();
        // Builds nine entries, i from 1 to 9, with amounts "101" to "109" and a fixed progress of
        // 90.
        for (int i = 1; i < 10; i++) {
            BillingStatisticsResponse response = new BillingStatisticsResponse();
            response.setsAmount("10" + i);
            response.setsDate("2018-6-0" + i);
            response.setsProgress(90);
            // Only the first entry gets the highlight colour; the rest are grey.
            if (i == 1) {
                response.setsColor(R.color.top_color);
            } else {
                response.setsColor(R.color.gray_color);
            }
            bList.add(response);
        }
        bsAdapter = new BillingStatisticsAdapter(getActivity(), R.layout.adapter_billing_statustics_item, bList);
        bsAdapter.openLoadAnimation(4);
        rvStatistics.setAdapter(bsAdapter);
        rvStatistics.setLayoutManager(new LinearLayoutManager(getActivity()));
        bsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showToast("点击：" + position);
            }
        });
        // Each load-more request just re-runs getLoading; no new entries are added.
        bsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil2.debug("上拉刷新");
                getLoading();
            }
        });
        // Sets the initial load-more state: 9 < 9 is false, so loadMoreEnd is called and the list
        // shows no further pages.
        getLoading();
        WebSettings settings;
        settings = wvStatistics.getSettings();
        // JavaScript must be on for the chart page and for setData's javascript: call to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(true);
        // Pages loaded from file URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        wvStatistics.setScrollContainer(false);
        wvStatistics.setVerticalScrollBarEnabled(false);
        wvStatistics.setHorizontalScrollBarEnabled(false);
        // The bridge gets the activity's handler, so calls from the page can reach
        // handler(Message).
        webAppInterface = new ConnectionHolder(getActivity(), handler);
        // The page reaches the bridge object under the name gyBankLine.
        wvStatistics.addJavascriptInterface(webAppInterface, "gyBankLine");
        wvStatistics.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any SSL error the load is cancelled instead of continuing.
                handler.cancel();
            }
        });
        // setData needs this page's loadALineChart function, so chart data is pushed only when the
        // 1013 message arrives, not here.
        wvStatistics.loadUrl("file:///android_asset/jsWeb/echart.html");
    }

    @Override
    protected void handler(Message msg) {
        if (msg.what == 1013) {
            showToast("html加载完成");
            for (int i = 1; i < 31; i++) {
                // Single-digit days are zero-padded: i=5 appends "8-05," and i=12 appends "8-12,";
                // the amount for i=5 is "15," and for i=12 it is "112,".
                if (i < 10) {
                    liquidationDate = liquidationDate + "8-0" + i + ",";
                } else {
                    liquidationDate = liquidationDate + "8-" + i + ",";
                }
                liquidationAmount = liquidationAmount + "1" + i + ",";
                penNumber = penNumber + "0,";
                stlmFee = stlmFee + "0,";
            }
            // The loop has already added thirty entries, so the strings setData trims are never
            // empty.
            setData();
        }
    }

    /**
     * 加载更多
     */
    private void getLoading() {
        // Fewer than nine entries keeps load-more open; nine or more ends it.
        if (bList.size() < 9) {
            bsAdapter.loadMoreComplete();
        } else {
            bsAdapter.loadMoreEnd();
        }
        // Redraws the list after the load-more state changes.
        bsAdapter.notifyDataSetChanged();
    }

    /**
     * 设置js图表的数据
     */
    private void setData() {
        // Drops each string's trailing comma and passes only the labels and amounts, each in
        // single quotes, to loadALineChart.
        wvStatistics.loadUrl("javascript:loadALineChart('" + liquidationDate.substring(0, liquidationDate.length() - 1) + "','" + liquidationAmount.substring(0, liquidationAmount.length() - 1) + "')");
    }
    /**
     * 查询月账单
     */
    private void getShopDay(String type) {
        // Builds the month-bill request with its bus code, base device info and message code
        // before it is encrypted.
        MonthBillRequest request = new MonthBillRequest();
        request.setBusCode("699.QueryMonthBill");
        request.addBaseInfo(getActivity());
        DateUtils.getCurrentDate();
        request.addBaseMSG("EBAP_OPAY_0150");
        // The body is encrypted with the bus code and the "699" channel value before sending.
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "699");
        // The last observeOn decides the callback thread, so onNext, onError and onComplete run on
        // the main thread, where showToast is called.
        RetrofitManager.getInstance().getApiService().queryMonthBill(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object object) {
                        try {
                            String json = RetrofitManager.getInstance().handleResponse(getActivity(), object);
                            LogUtil2.debug("月账单查询接口:" + json);
                            // A null or empty decoded response ends the callback without a
                            // message.
                            if (json == null || json.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            // Any respCode other than "0000" shows respMsg and stops before
                            // parsing.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                showToast(jsonObject.getString("respMsg"));
                                return;
                            }
                            MonthBillListResponse monthBillListResponse = new Gson().fromJson(json, MonthBillListResponse.class);

                        } catch (Exception e) {
                            // Parsing and JSON errors are caught here and only printed, so the
                            // user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // Network and transport failures go to DeviceInfo.handleNetworkError after
                        // logging.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_billing_statistics;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

}
