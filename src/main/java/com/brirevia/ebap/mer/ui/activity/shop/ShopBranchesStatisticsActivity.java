/*
 * Shows branch transaction statistics for a date range: three totals and a per-branch list, loaded
 * from the server and refreshed either by pulling down or by picking a new range. The range lives
 * in startData and endDate as yyyyMMdd strings. initData sets a default, onActivityResult replaces
 * it with what the picker returns, and getMonth sends it with the month-statistics business code
 * and fills sList, the adapter and the summary TextViews. Tapping a row calls getDay for that
 * branch's merchant id, stores the daily result in AppSession and opens the detail screen. Network
 * callbacks are observed on the main thread, so they update views directly.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.shop.BranchesMonthStatisticsRequest;
import com.brirevia.ebap.mer.respons.shop.BranchDayResponse;
import com.brirevia.ebap.mer.respons.shop.BranchMonthListResponse;
import com.brirevia.ebap.mer.respons.shop.BranchMonthResponse;
import com.brirevia.ebap.mer.ui.adapter.ShopBranchesStatisticsAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopBranchesStatisticsActivity extends BaseActivity {


    /**
     * Rows shown by sAdapter; getMonth clears and refills it in place, and row clicks index into
     * it by adapter position.
     */
    private List<BranchMonthListResponse> sList;
    private ShopBranchesStatisticsAdapter sAdapter;
    @BindView(R.id.tv_statistics_date)
    TextView tvDate;
    @BindView(R.id.tv_branches_account_amount)
    TextView tvAmount;
    @BindView(R.id.tv_branches_number)
    TextView tvNumber;
    @BindView(R.id.tv_branches_amount)
    TextView tvTransactionAmount;
    @BindView(R.id.rv_statistics)
    RecyclerView rvStatistics;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;
    /**
     * True while a pull-to-refresh is in progress; the first getMonth callback that sees it true
     * clears it and stops the spinner.
     */
    private boolean isLoadMore = true;
    /**
     * Page number sent by getMonth and getDay; reset to 1 whenever a new range is picked.
     */
    private Integer pagNo = 1;
    /**
     * Bounds of the current range as yyyyMMdd strings, read by getMonth, getDay and the date
     * label.
     */
    private String startData,endDate;


    @Override
    public void initView(Bundle savedInstanceState) {

        setTitle(getString(R.string.branch_transaction), null,0, 0, null);
    }

    @Override
    protected void initData() {
        // Default range: endDate is the date from DateUtils.offsetDate(-1) and startData is
        // today's date, both formatted as yyyyMMdd.
        endDate = DateUtils.offsetDate(-1,"yyyyMMdd");
        startData= DateUtils.formatDate(DateUtils.currentDate(),"yyyyMMdd");
        // The label shows both bounds converted to yyyy-MM-dd, joined by the localized "to"
        // string.
        tvDate.setText(DateUtils.convertDate(startData,"yyyyMMdd","yyyy-MM-dd")+
                getString(R.string.to)+DateUtils.convertDate(endDate,"yyyyMMdd","yyyy-MM-dd"));
        sList = new ArrayList<>();
        sAdapter = new ShopBranchesStatisticsAdapter(R.layout.adapter_branches_statistics_item, sList);
        sAdapter.openLoadAnimation(4);
        rvStatistics.setAdapter(sAdapter);
        rvStatistics.setLayoutManager(new LinearLayoutManager(this));
        sAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's merchant id is paired with the current range, so the daily view
                // covers the same range shown in tvDate.
                getDay(startData,endDate,sList.get(position).getMchtId());
            }
        });
        //调整进度条的颜色
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //下拉刷新
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log.debug("下拉刷新");
                // isLoadMore is raised so that the next getMonth callback stops the refresh
                // spinner.
                getRetrofit(true);
                isLoadMore = true;
            }
        });
        mSLayout.setRefreshing(false);
        getRetrofit(true);
        // isLoadMore stays false for the first load because no pull-to-refresh spinner is showing.
        isLoadMore = false;
    }




    @Override
    protected void handler(Message msg) {
        // Message code 1000 reloads the month statistics for the current range.
        if (msg.what == 1000) {
            getMonth(startData,endDate);

        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_branches_statistics;
    }

    /**
     * Refreshes the list, then tells the adapter whether more pages may follow: loadMoreComplete
     * when sList holds fewer items than size, loadMoreEnd otherwise.
     */
    private void getLoading(int size){
        sAdapter.notifyDataSetChanged();
        if (sList.size() < size) {
            sAdapter.loadMoreComplete();
        }else{
            sAdapter.loadMoreEnd();
        }

        sAdapter.notifyDataSetChanged();
    }

    @OnClick({  R.id.tv_statistics_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_statistics_date:
                // Opens the range picker with request code 1001, which onActivityResult checks
                // for.
                toActivityForResult(ShopStoreSelectDateActivity.class, 1001);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with request code 1001 is handled; a cancelled pick keeps the old
        // range and list.
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            boolean entity = data.getBooleanExtra("ORDER_ACTION", true);
            // Paging is reset and the list emptied before the new request, so rows from the old
            // range are not shown while it loads.
            isLoadMore = false;
            pagNo = 1;
            sList.clear();
            sAdapter.notifyDataSetChanged();
            // ORDER_ACTION defaults to true when absent. True means a month came back in the Time
            // extra (yyyyMM); false means explicit start and end extras.
            if (entity) {
                String time = data.getStringExtra("Time");
                String mouthStart = DateUtils.offsetDate(-1,"yyyyMM");
                // If the picked month equals the month of DateUtils.offsetDate(-1), the default
                // range is used. Any other month runs from formatDate of that month to
                // DateUtils.getMonthEnd of it.
                if (mouthStart.equals(time)){
                    endDate = DateUtils.offsetDate(-1,"yyyyMMdd");
                    startData= DateUtils.formatDate(DateUtils.currentDate(),"yyyyMMdd");
                }else{
                    startData=DateUtils.formatDate(time,"yyyyMMdd");
                    endDate = DateUtils.getMonthEnd(time,"yyyyMMdd");
                }
                getMonth(startData,endDate);

            } else {
                // Start and end are used as given; the label conversion below reads them as
                // yyyyMMdd.
                startData = data.getStringExtra("start");
                endDate = data.getStringExtra("end");
                getMonth(startData,endDate);
            }
            tvDate.setText(DateUtils.convertDate(startData,"yyyyMMdd","yyyy-MM-dd")+
                    getString(R.string.to)+DateUtils.convertDate(endDate,"yyyyMMdd","yyyy-MM-dd"));

        }

    }

    /**
     * Builds and encrypts the month-statistics request for start..end and posts it. On success it
     * writes the three totals, replaces sList and toggles the no-data text. Any failure leaves the
     * list as it was and shows the no-data text only if the list is empty.
     */
    private void getMonth(String start,String end){
        BranchesMonthStatisticsRequest mRequest = new BranchesMonthStatisticsRequest();
        mRequest.setPageNum(pagNo);
        mRequest.setPageNo(pagNo);
        // A page size of 1000 asks for the branch list in a single request.
        mRequest.setPageSize(1000);


        // The user id is read from SharedPrefs under the "UserID" key.
        mRequest.setUserId(SharedPrefs.getSetting(getApplicationContext(), "UserID"));
        mRequest.setStartDate(start);
        mRequest.setEndDate(end);
        mRequest.setBusCode("699.MonthTradeStatistics");
        mRequest.addBaseInfo(getActivity());
        DateUtils.refreshDate();
        mRequest.addBaseMSG("EBAP_OPAY_0150");
        // The body is encrypted with the request's business code and "699" before posting.
        RequestBody mbody = RetrofitManager.getInstance().encryptRequestBody(
                getActivity(),
                mRequest, mRequest.getBusCode(), "699"
        );
        // Work is subscribed on a new thread, and the last observeOn moves every callback to the
        // main thread, where the views below are touched.
        RetrofitManager.getInstance().getApiService().post(mbody)

                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            // The spinner is stopped first, so it ends even if the payload turns
                            // out empty or invalid.
                            if (isLoadMore){
                                isLoadMore = false;
                                //停止刷新
                                mSLayout.setRefreshing(false);
                            }
                            String json = RetrofitManager.getInstance().handleResponse(
                                    getActivity(), response);
                            LogUtil2.debug("分店交易月统计接口:"+ json);
                            // A null or empty payload ends silently, leaving the previous totals
                            // and list on screen.
                            if (null == json || json.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            // Any respCode other than "0000" counts as failure: the server's
                            // respMsg is toasted, and the no-data text is shown if nothing is
                            // listed.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                if (sList.size()==0){
                                    tvData.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        jsonObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Gson gson = new Gson();
                            BranchMonthResponse resp = gson.fromJson(json, BranchMonthResponse.class);
                            tvAmount.setText(DateUtils.formatAmount(String.valueOf(resp.getTotalTxnAmt())));
                            tvNumber.setText(String.valueOf(resp.getTotalCnt()));
                            tvTransactionAmount.setText(DateUtils.formatAmount(String.valueOf(resp.getTotalInAcctAmt())));
                            // The list is replaced rather than appended, so reloading the same
                            // range does not duplicate rows.
                            sList.clear();
                            if (resp.getMonthlyStatis()!=null && resp.getMonthlyStatis().size()>0){
                                for (int i = 0; i < resp.getMonthlyStatis().size(); i++) {
                                    sList.add(resp.getMonthlyStatis().get(i));
                                }
                                tvData.setVisibility(View.GONE);
                            }else{
                                // sList was cleared just above, so an empty result always shows
                                // the no-data text here.
                                if (sList.size()==0){
                                    tvData.setVisibility(View.VISIBLE);
                                }
                            }
                            getLoading(sList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        //请求结束
                        log.debug("onError=" + e.getMessage());
                        // Network failures are passed to DeviceInfo. The spinner is stopped, and
                        // the no-data text is shown only when the list is empty.
                        DeviceInfo.handleNetworkError(e);
                        if (isLoadMore){
                            isLoadMore = false;
                            //停止刷新
                            mSLayout.setRefreshing(false);
                        }
                        if (sList.size()==0){
                            tvData.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                        // The flag check means the spinner is stopped at most once, whether onNext
                        // or onComplete runs first.
                        if (isLoadMore){
                            isLoadMore = false;
                            //停止刷新
                            mSLayout.setRefreshing(false);
                        }
                    }
                });
    }
    /**
     * Requests daily statistics for one branch over start..end. On success it stores the parsed
     * result in AppSession and opens ShopStoreTransactionStatisticsDetailActivity; on failure it
     * only toasts or logs.
     */
    private void getDay(String start,String end, String mchtId){
        BranchesMonthStatisticsRequest mRequest = new BranchesMonthStatisticsRequest();
        PagingRequest mPagingRequest = new PagingRequest();
        mPagingRequest.setPageNum(pagNo);
        mPagingRequest.setPageNo(pagNo);
        // Paging goes in a nested PagingRequest with 10 rows per page, unlike getMonth, which sets
        // the paging fields on the request itself.
        mPagingRequest.setPageSize(10);
        mRequest.setPagnParams(mPagingRequest);
        mRequest.setStartDate(start);
        mRequest.setEndDate(end);
        mRequest.setBusCode("699.DailyTradeStatistics");
        mRequest.addBaseInfo(getActivity());
        DateUtils.refreshDate();
        mRequest.addBaseMSG("EBAP_OPAY_0150");
        // Restricts the daily query to the tapped branch.
        mRequest.setMchtId(mchtId);
        RequestBody mbody = RetrofitManager.getInstance().encryptRequestBody(
                getActivity(),
                mRequest,mRequest.getBusCode(), "699"
        );
        RetrofitManager.getInstance().getApiService().post(mbody)

                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            String json = RetrofitManager.getInstance().handleResponse(
                                    getActivity(), response);
                            LogUtil2.debug("分店交易日统计接口:"+ json);
                            if (null == json || json.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(json);
                            // A failure code only toasts respMsg; no detail screen opens.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        jsonObject.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Gson gson = new Gson();
                            BranchDayResponse resp = gson.fromJson(json, BranchDayResponse.class);
                            // The parsed response is handed over through AppSession, since the
                            // intent carries no extras.
                            AppSession.getInstance().setBranchDay(resp);
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), ShopStoreTransactionStatisticsDetailActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //请求结束
                        log.debug("onError=" + e.getMessage());
                        // Errors go only to DeviceInfo; the list screen stays unchanged and
                        // nothing is opened.
                        DeviceInfo.handleNetworkError(e);


                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }
}
