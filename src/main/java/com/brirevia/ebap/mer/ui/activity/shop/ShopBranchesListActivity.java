/*
 * Shows the merchant's branch shops as a paged list, fetched 50 at a time from the
 * 001.QuerySubMchtInfo service, with pull-to-refresh and load-more. Paging state lives in pagNo
 * and isLoadMore: refresh resets pagNo to 1, load-more increments it, and getBranches requests the
 * current page. A successful page-1 reply clears list; later pages are appended to it. After each
 * non-empty page, getLoading decides whether more pages remain and copies list into the app
 * session, which the item click handler reads by position. Registering under TAG lets both back
 * paths close the screen through the activity registry.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.QuerySubMchtInfoBean;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.respons.shop.BranchInformationListResponse;
import com.brirevia.ebap.mer.respons.shop.BranchInformationResponse;
import com.brirevia.ebap.mer.ui.adapter.BranchesListAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopBranchesListActivity extends BaseActivity {
    @BindView(R.id.lv_shop_branches_list)
    RecyclerView lvBrancher;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;
    //请求分店列表序号
    private Integer pagNo = 1;
    //标记是否是下拉刷新
    private boolean isLoadMore = false;
    /**
     * The adapter is built on this same instance, so clearing or adding here changes what it shows
     * once notified.
     */
    private List<BranchInformationResponse> list;
    private BranchesListAdapter listAdapter;
    /**
     * Key under which this activity is registered and later finished through ActivityRegistry.
     */
    public static final String TAG = "ShopBranchesListActivity";

    @Override
    public void initView(Bundle savedIns) {
        setTitle(getString(R.string.branch_shop_list), null, 0, 0, null);
        ((TextView) findViewById(R.id.top_tile_name)).setText(getString(R.string.branch_shop_list));
        // This registration is what lets onBackPressed and the back arrow close the screen through
        // the registry.
        ActivityRegistry.getInstance().register(TAG, getActivity());
        // The title-bar views are stored in inherited fields; the back arrow is used without a
        // null check, so the layout must contain top_back.
        tvTopTitle = (TextView) findViewById(R.id.top_tile_name);
        llTopTitleBack = (LinearLayout) findViewById(R.id.top_back);

        if (tvTopTitle != null) {
            tvTopTitle.setText(getString(R.string.branch_shop_list));
        }
        llTopTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRegistry.getInstance().finish(TAG);
            }
        });
    }

    @Override
    protected void initData() {
        isLoadMore = false;
        list = new ArrayList<>();
        listAdapter = new BranchesListAdapter(R.layout.adapter_branch_list, list);
        listAdapter.openLoadAnimation(4);
        lvBrancher.setAdapter(listAdapter);
        lvBrancher.setLayoutManager(new LinearLayoutManager(this));
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The row is read from the session copy that getLoading keeps equal to list. A
                // non-empty wallet balance selects SigitalYuanShopBranchesListDetailActivity;
                // otherwise ShopBranchesListDetailActivity is opened.
                BranchInformationResponse branchInformationResponse = AppSession.getInstance().getBranchList().get(position);
                if (branchInformationResponse.getWalletBalance() != null && !"".equals(branchInformationResponse.getWalletBalance())) {
                    intent.setClass(getActivity(), SigitalYuanShopBranchesListDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), ShopBranchesListDetailActivity.class);
                }
                // Only the row index is sent, under NUMBER, not the record itself.
                intent.putExtra("NUMBER", position);
                startActivity(intent);
            }
        });

        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                log.debug("上拉刷新");
                // Advances the page first; a failed request steps it back, so a retry asks again.
                pagNo += 1;
                // Setting isLoadMore to false marks this as a load-more request, so the response
                // handlers skip the refresh-indicator calls.
                isLoadMore = false;
                getBranches();

            }
        });
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log.debug("下拉刷新");
                // Setting isLoadMore to true makes the response handlers stop the refresh
                // indicator, and page 1 means a successful reply replaces list instead of
                // appending to it.
                isLoadMore = true;
                mSLayout.setRefreshing(false);
                pagNo = 1;
                getRetrofit(false);
            }
        });
        mSLayout.setRefreshing(false);
        getRetrofit(true);
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1000:
                // Message 1000 is the only message that starts a fetch.
                getBranches();
                break;
        }
    }

    /**
     * 上拉加载状态处理
     */
    private void getLoading(int num) {
        // num is the server's total record count, or list size when the reply has no paging
        // result. With a total of 120, list holds 50 and then 100, both below 120, so load-more
        // stays open; at 120 it ends. When list size is passed, the test fails, so load-more ends
        // after that page.
        if (list.size() < num) {
            listAdapter.loadMoreComplete(); // 获取更多数据
        } else {
            listAdapter.loadMoreEnd();//将上拉加载功能隐藏
        }
        listAdapter.notifyDataSetChanged();
        AppSession.getInstance().setBranchList(list);

    }

    /**
     * 分店列表查询接口
     */
    private void getBranches() {
        QuerySubMchtInfoBean querySubMchtInfoBean = new QuerySubMchtInfoBean();
        PagingRequest pagingRequest = new PagingRequest();
        pagingRequest.setPageNum(pagNo);
        pagingRequest.setPageNo(pagNo);
        querySubMchtInfoBean.setMchtFlag("1");
        // The last page is detected from the server total in getLoading, not from this page size.
        pagingRequest.setPageSize(50);
        querySubMchtInfoBean.setPagnParams(pagingRequest);
        querySubMchtInfoBean.setHuiPayFlag(true);
        String tradeCode = "001.QuerySubMchtInfo";
        querySubMchtInfoBean.setBusCode(tradeCode);
        querySubMchtInfoBean.addBaseInfo(getActivity());
        DateUtils.getDateTime();
        querySubMchtInfoBean.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), querySubMchtInfoBean, querySubMchtInfoBean.getBusCode(), "001");
        // The last observeOn decides where callbacks run, so onNext and onError execute on the
        // main thread, as their view updates require.
        RetrofitManager.getInstance().getApiService()
                .postRequest(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object objectQueryData) {
                        try {
                            String str_return = RetrofitManager.getInstance().handleResponse(getActivity(), objectQueryData);
                            log.debug("分店信息接口:" + str_return);
                            // A null or empty decoded reply ends processing with no change to the
                            // screen.
                            if (str_return == null || str_return.isEmpty())
                                return;
                            JSONObject resultJSON = new JSONObject(str_return);
                            // Any code other than 0000 shows the server's respMsg as a toast; the
                            // no-data label appears only when sList is empty.
                            if (!"0000".equals(resultJSON.getString("respCode"))) {
                                if (sList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getActivity().getApplicationContext(), resultJSON.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Only a successful page-1 reply clears list, so a failed refresh
                            // keeps the rows already shown.
                            if (pagNo == 1) {
                                list.clear();
                            }
                            if (isLoadMore) {
                                mSLayout.setRefreshing(false);
                            }
                            Gson gson = new Gson();
                            BranchInformationListResponse branchInformationListResponse = gson.fromJson(str_return, BranchInformationListResponse.class);
                            // An empty page changes neither list nor the load-more state; the
                            // no-data label shows only if nothing was loaded before.
                            if (branchInformationListResponse.getSubMchtInfoList() == null || branchInformationListResponse.getSubMchtInfoList().size() <= 0) {
                                if (list.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }

                            } else {
                                tvData.setVisibility(View.GONE);
                                for (int i = 0; i < branchInformationListResponse.getSubMchtInfoList().size(); i++) {
                                    list.add(branchInformationListResponse.getSubMchtInfoList().get(i));
                                }
                                // A null flag leaves AppConfig.isNoticeEnabled at its previous
                                // value.
                                Boolean encrypt = branchInformationListResponse.getEncrypt();
                                if (encrypt != null) {
                                    AppConfig.isNoticeEnabled = encrypt.booleanValue();
                                }
                                if (branchInformationListResponse.getPagnResult() != null) {
                                    getLoading(branchInformationListResponse.getPagnResult().getRecordTotal());
                                } else {
                                    getLoading(list.size());
                                }
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed, so a malformed reply leaves the list
                            // and the indicators as they were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                        if (isLoadMore) {
                            mSLayout.setRefreshing(false);
                        }
                        if (sList.size() == 0) {
                            tvData.setVisibility(View.VISIBLE);
                        }
                        // Only a failed load-more, where pagNo is above 1, rolls the page back and
                        // tells the adapter the load failed; a failed page-1 load changes neither.
                        if (pagNo > 1) {
                            pagNo -= 1;
                            listAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also stops the refresh indicator after a pull-to-refresh whose reply
                        // returned early in onNext.
                        if (isLoadMore) {
                            mSLayout.setRefreshing(false);
                        }
                        log.debug("onComplete");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Closes the screen through the registry entry made in initView.
        ActivityRegistry.getInstance().finish(TAG);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_branches_stor_list;
    }
}
