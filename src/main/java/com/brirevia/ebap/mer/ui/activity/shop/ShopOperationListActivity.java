/*
 * Shows the merchant's joined activities as a paged list that grows as the user scrolls and can be
 * reloaded by swiping. Message 1000 from the inherited handler runs getOperationList, which
 * queries the page held in pagNo with ten rows per page. Its reply either replaces sList (page 1)
 * or appends to it, then updates the adapter footer and the no-data view. pagNo and isLoadMore are
 * shared between the two listeners and the reply and error callbacks. A result code of 1044 from
 * the configuration screen closes this screen too.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.request.shop.MchtActiveListQryRequest;
import com.brirevia.ebap.mer.respons.shop.MchtActiveListQryResponse;
import com.brirevia.ebap.mer.respons.shop.MchtActiveRecListResponse;
import com.brirevia.ebap.mer.ui.adapter.OperatListAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 商户参与活动页面
 */
public class ShopOperationListActivity extends BaseActivity {

    @BindView(R.id.lv_operation_list)
    RecyclerView lvOperation;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;
    /**
     * Rows shown by the list; the same instance is handed to the adapter's constructor and to
     * setData, so appending here is what adds visible rows.
     */
    private List<MchtActiveListQryResponse> sList;
    private OperatListAdapter oAdapter;
    /**
     * 1-based number of the page being requested; page 1 makes the reply clear sList before adding
     * rows, and any higher page appends.
     */
    private int pagNo = 1;
    /**
     * True only while a swipe refresh is pending, so its reply or error knows to stop the spinner;
     * a scroll-triggered load sets it false.
     */
    private boolean isLoadMore = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.participated_activities), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        sList = new ArrayList<>();

        oAdapter = new OperatListAdapter(R.layout.adapter_operat_list_item, sList);
        oAdapter.openLoadAnimation(4);
        lvOperation.setAdapter(oAdapter);
        lvOperation.setLayoutManager(new LinearLayoutManager(this));
        // Reaching the end of the list asks for the next page; pagNo is raised before the call,
        // and onError lowers it again if that page fails.
        oAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil2.debug("上拉刷新");
                isLoadMore = false;
                pagNo += 1;
                getRetrofit(false);
            }
        });
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // A swipe restarts from page 1, so the reply replaces every row instead of appending.
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil2.debug("下拉刷新");
                isLoadMore = true;
                pagNo = 1;
                getRetrofit(false);
            }
        });
        mSLayout.setRefreshing(false);
        // The first load is the only call here that passes true to the inherited getRetrofit.
        getRetrofit(true);

    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1000:
                getOperationList();
                break;
        }
    }


    @OnClick({R.id.tv_give_up, R.id.tv_carry_on})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_give_up:
                finish();
                break;
            case R.id.tv_carry_on:
                // The shared draft is cleared before configuration opens; request code 1001 lets
                // onActivityResult react when that screen returns.
                AppSession.getInstance().setActiveInfoRequest((ActiveInfoMngRequest) null);
                toActivityForResult(ShopMarketConfigurationActivity.class, 1001);
                break;
        }
    }

    /**
     * 加载适配器
     */
    private void getLoading(int recordTotal) {
        // Footer state comes from comparing rows held with the server total: with a total of 25
        // and pages of 10, it stays open after 10 and 20 rows and ends at 25.
        if (sList.size() < recordTotal) {
            oAdapter.loadMoreComplete();
        } else {
            oAdapter.loadMoreEnd();
        }
        oAdapter.setData(sList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1044 from the configuration screen also closes this list.
        if (1001 == requestCode && 1044 == resultCode) {
            LogUtil2.debug("已参与活动页面消除");
            finish();
        }
    }

    /**
     * 已参与活动查询接口
     */
    private void getOperationList() {
        MchtActiveListQryRequest aRequest = new MchtActiveListQryRequest();
        aRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        aRequest.setPageNo(pagNo);
        // Page size 10 matches the step of one page that pagNo takes per load-more.
        aRequest.setPageSize(10);
        aRequest.setChnlFlag("50");
        aRequest.setBusCode("007.mchtActiveListQry");
        aRequest.addBaseInfo(getActivity());
        DateUtils.init();
        aRequest.addBaseMSG("EBAP_OPAY_0150");
        aRequest.setReqChnl("04");
        // The request is encrypted into the body using its bus code before it is posted.
        RequestBody mBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), aRequest, aRequest.getBusCode(),"007");
        // The last observeOn decides where callbacks run, so onNext and onError run on the main
        // thread and may change views directly.
        RetrofitManager.getInstance().getApiService().postRequest(mBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

            @Override
            public void onNext(Object responseBody) {
                try {
                    String opertionListJson = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                    LogUtil2.debug("商户参与活动查询接口:" + opertionListJson);

                    // An empty or null decoded reply keeps the current rows, shows the no-data
                    // view only when there are none, and stops any swipe spinner.
                    if (opertionListJson == null || opertionListJson.isEmpty()) {
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }
                        if (sList.isEmpty()) {
                            lvOperation.setVisibility(View.GONE);
                            tvData.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    MchtActiveRecListResponse gsonBean = new Gson().fromJson(opertionListJson, MchtActiveRecListResponse.class);

                    // Clearing happens only after a non-empty decoded reply, so a blank reply to a
                    // refresh keeps the old rows on screen.
                    if (pagNo == 1) {
                        sList.clear();
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        mSLayout.setRefreshing(false);
                    }
                    // A page with records is appended; an empty page with no rows held shows the
                    // no-data view; an empty page after earlier rows closes the footer.
                    if (gsonBean.getRecList() != null && gsonBean.getRecList().size() > 0) {
                        tvData.setVisibility(View.GONE);
                        lvOperation.setVisibility(View.VISIBLE);
                        for (int i = 0; i < gsonBean.getRecList().size(); i++) {
                            sList.add(gsonBean.getRecList().get(i));
                        }
                        getLoading(gsonBean.getRecordTotal());
                    } else if (sList.isEmpty()) {
                        lvOperation.setVisibility(View.GONE);
                        tvData.setVisibility(View.VISIBLE);
                    } else {
                        oAdapter.loadMoreEnd();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError=" + e.getMessage());
                DeviceInfo.handleNetworkError(e);
                // A pull-to-refresh spinner is stopped here; a failed load-more marks the footer
                // failed and steps the page number back.
                if (isLoadMore) {
                    isLoadMore = false;
                    mSLayout.setRefreshing(false);
                } else if (pagNo > 1) {
                    pagNo -= 1;
                    oAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });


    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_operation_list;
    }
}
