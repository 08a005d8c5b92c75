/*
 * Shows a paged, pull-to-refresh list of WeChat accounts bound to phone numbers, lets the user
 * filter it by keyword, and lets the user unbind an entry. A keyboard search, a pull-down or a
 * scroll to the end sets pagNo, fields and isLoadMore, then calls getRetrofit. A QUERY_TAG message
 * reaching handler runs getShopClerk, whose encrypted request comes back on the main thread to
 * dileData; dileData fills listTransaction and sets the adapter's load-more state. An item's
 * unbind control opens WxUnBindDialog, and its confirm message leads through deletBind to
 * dileBindData, which drops the item on success. Cancel, the title back control and the back key
 * all go to MineWxBindActivity.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.mine.WxBindRequest;
import com.brirevia.ebap.mer.respons.mine.WxBindListResponse;
import com.brirevia.ebap.mer.respons.mine.WxBingResponse;
import com.brirevia.ebap.mer.ui.adapter.MineWxBindAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.dialog.WxUnBindDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信账号搜索页
 *
 */
public class MineWxSerchBindActivity extends BaseActivity {

    @BindView(R.id.rv_wx_bind_list)
    RecyclerView lvWxBindList;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;
    @BindView(R.id.tv_cansle)
    TextView tvCansle;
    @BindView(R.id.et_wx_bind)
    EditText etWxBind;
    @BindView(R.id.top_title_back)
    TextView iconReturn;
    @BindView(R.id.top_tile_name)
    TextView topTileName;

    private MineWxBindAdapter htAdapter;
    /**
     * Backing list shared with htAdapter: dileData clears it on page 1 and appends each page, and
     * dileBindData removes an unbound entry; both are followed by a notifyDataSetChanged call.
     */
    private List<WxBingResponse> listTransaction;
    private WxUnBindDialog commonDialog;
    /**
     * 1-based page sent by getShopClerk. Search and refresh reset it to 1, load-more increments
     * it, and onListLoadFailed steps it back, but only while it is above 1.
     */
    private Integer pagNo = 1;
    /**
     * Set true only by pull-to-refresh; the next reply or failure clears it and stops the refresh
     * spinner.
     */
    private boolean isLoadMore = false;
    /**
     * Last submitted search text, sent as the filter on every page request, including refresh and
     * load-more, until a new search replaces it.
     */
    private String fields = "";
    /**
     * QUERY_TAG is the message code that starts a query. The dialog is built with UNBIND_TAG and
     * reports back with it in arg1, using POSITIVE_TAG or NEGATIVE_TAG as the message code.
     */
    private static final int QUERY_TAG = 1000;
    private static final int UNBIND_TAG = 10023;
    private static final int POSITIVE_TAG = 1004;
    private static final int NEGATIVE_TAG = 1005;

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        topTileName.setText("微信绑定管理");
        listTransaction = new ArrayList<>();
        // Row binding adds a click handler on tv_mine_wx_jb; item is final so the listener keeps
        // the row's own entry, even after the list changes.
        htAdapter = new MineWxBindAdapter(getActivity(), R.layout.item_wx_bind, listTransaction) {
            @Override
            protected void convert(BaseViewHolder helper, final WxBingResponse item) {
                super.convert(helper, item);
                helper.setOnClickListener(R.id.tv_mine_wx_jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null row item cannot be unbound, so the user gets an error toast
                        // instead of a dialog.
                        if(item != null){
                            showLUnBindDialog(item);
                        } else{
                            Toast.makeText(getActivity(), "数据错误，请退出重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        htAdapter.openLoadAnimation(4);
        lvWxBindList.setAdapter(htAdapter);
        lvWxBindList.setLayoutManager(new LinearLayoutManager(this));
        //加载更多
        htAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page. If that page fails, onListLoadFailed undoes the
                // increment; for example, pagNo 3 failing drops back to 2, so the next scroll
                // retries page 3.
                LogUtil2.debug("上拉刷新");
                isLoadMore = false;
                pagNo++;
                getRetrofit(false);
            }
        });

        mSLayout.setColorSchemeColors(Color.rgb(147, 223, 189));
        //设置下拉刷新监听器
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1; with pagNo at 1, dileData clears the list before adding, so
                // the reply replaces the shown rows instead of appending.
                LogUtil2.debug("下拉刷新");
                isLoadMore = true;
                pagNo = 1;
                getRetrofit(false);
            }
        });
        //停止刷新
        mSLayout.setRefreshing(false);

        etWxBind.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query and returning true consumes it;
                // any other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Concatenation turns the Editable into a String; an empty box sends an empty
                    // filter.
                    fields = "" + etWxBind.getText();
                    pagNo = 1;
                    //隐藏软键盘
                    hideKeyboard();
                    LogUtil2.info("开始搜索");
                    getRetrofit(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the decor view's window token, so the soft keyboard closes whichever view holds focus;
     * a null service means nothing is hidden.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * Routes three kinds of message: a query request, and the dialog's confirm and cancel. The
     * dialog ones act only when arg1 carries UNBIND_TAG.
     */
    @Override
    protected void handler(Message msg) {
        if (msg.what == QUERY_TAG) {
            getShopClerk(fields);
        } else if(msg.what == POSITIVE_TAG){
            if(msg.arg1 == UNBIND_TAG){
                dissCommonDilog();
                Bundle data = msg.getData();
                // The dialog returns the row under the key "tRespons". Unbinding needs a non-empty
                // mobile; without one, the dialog simply closes and no request is sent.
                WxBingResponse tRespons = (WxBingResponse) data.getSerializable("tRespons");
                if(tRespons.getMobile() != null && !"".equals(tRespons.getMobile())){
                    deletBind(tRespons.getMobile(), tRespons);
                }
            }
        } else if(msg.what == NEGATIVE_TAG){
            if(msg.arg1 == UNBIND_TAG){
                dissCommonDilog();
            }
        }
    }

    /**
     * Closes any dialog still showing first, so only one prompt is open. Turning off cancel and
     * outside-touch forces an explicit confirm or cancel, and each comes back to handler as a
     * message.
     */
    private void showLUnBindDialog(final WxBingResponse response) {
        dissCommonDilog();
        commonDialog = new WxUnBindDialog(getActivity(), UNBIND_TAG, this.handler);
        commonDialog.setResult("解绑提示", "解绑后，该手机号绑定的微信不能收到收款推送，确认要解绑吗？",
                "确认", "取消", response);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * Clears the reference only when the dialog is showing; a dialog that is already hidden keeps
     * its reference until the next call.
     */
    private void dissCommonDilog() {
        if (commonDialog != null && commonDialog.isShowing() ){
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * Builds one page request of 10 rows for the current pagNo and the given filter, encrypts it
     * and posts it. dileData takes over from the reply.
     */
    private void getShopClerk(String query) {

        String mchtId = SharedPrefs.getSetting(getActivity(), "MchtID");
        String reqTm = DateUtils.getCurrentTime();
        // The sequence number is the first 14 characters of reqTm plus
        // MerchantUtils.getRandomNum(6), so reqTm must be at least 14 characters long or substring
        // throws.
        String reqSeqNo = reqTm.substring(0, 14) + MerchantUtils.getRandomNum(6);
        //请求实体
        WxBindRequest adRequest = new WxBindRequest();

        PagingRequest bussessParams = new PagingRequest();
        // Both page setters get the same pagNo.
        bussessParams.setPageNum(pagNo);
        bussessParams.setPageNo(pagNo);
        bussessParams.setPageSize(10);
        adRequest.setPagnParams(bussessParams);
        adRequest.setReqSeqNo(reqSeqNo);
        adRequest.setReqTm(reqTm);
        adRequest.setMchtId(mchtId);
        adRequest.setFields(query);
        adRequest.setBusCode("001.queryWxBankBindList");
        DateUtils.getSerialNo();
        adRequest.addBaseMSG("EBAP_OPAY_0150");

        RequestBody rb = RetrofitManager.getInstance().encryptRequestBody(getActivity(), adRequest,
                adRequest.getBusCode(), "001");

        // The request runs on a new thread, and the last observeOn delivers onNext and onError on
        // the Android main thread, so the handlers can touch views.
        RetrofitManager.getInstance().getApiService().postRequest(rb)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            // handleResponse turns the raw reply into a String; any exception from
                            // it or from parsing is only printed.
                            String response = RetrofitManager.getInstance().handleResponse(getActivity(), t);
                            try {
                                dileData(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        // Network errors stop the spinner, fail load-more and step the page back.
                        onListLoadFailed();
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * Parses one page reply. A respCode other than "0000" counts as failure: it shows respMsg,
     * shows the empty label if no rows are shown, and rolls back through onListLoadFailed. On
     * success it replaces or extends listTransaction. An empty or null reply is treated as a
     * failure.
     */
    private void dileData(String response) throws JSONException {

        LogUtil2.debug("微信绑定信息查询查询接口:" + response);

        if (response != null && !response.isEmpty()) {
            JSONObject obj = new JSONObject(response);

            if (!"0000".equals(obj.getString("respCode"))) {
                if (listTransaction.size() == 0) {
                    tvData.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity().getApplicationContext(), obj.getString("respMsg"), Toast.LENGTH_SHORT).show();
                onListLoadFailed();
                return;
            }
            // The same JSON string is parsed again by Gson into the typed response once the code
            // check passes.
            WxBindListResponse bindResp = new Gson().fromJson(response, WxBindListResponse.class);

            // Page 1 comes from a new search or a refresh, so old rows are dropped before the new
            // ones are added.
            if (pagNo == 1) {
                listTransaction.clear();
            }
            if (isLoadMore) {
                isLoadMore = false;
                mSLayout.setRefreshing(false);
            }
            // Rows are appended only when total is positive. A null or zero total adds nothing and
            // shows the empty label only if the list is still empty.
            if (bindResp.getTotal() != null && bindResp.getTotal() > 0) {
                tvData.setVisibility(View.GONE);
                for (int j = 0; j < bindResp.getList().size(); j++) {
                    listTransaction.add(bindResp.getList().get(j));
                }
            } else if (listTransaction.size() == 0) {
                tvData.setVisibility(View.VISIBLE);
            }
            // getLoading compares the row count with total to decide whether more pages remain.
            getLoading(bindResp.getTotal());
        } else {
            onListLoadFailed();
        }
    }

    /**
     * Shared failure path: clears the refresh flag and spinner, undoes the last page increment,
     * and puts the adapter's footer into its failed state so the user can retry.
     */
    private void onListLoadFailed() {
        isLoadMore = false;
        mSLayout.setRefreshing(false);
        if (pagNo > 1) {
            pagNo--;
        }
        htAdapter.loadMoreFail();
    }

    /**
     * Example: with total 25 and a page size of 10, after page 2 the list holds 20 rows, which is
     * less than 25, so loadMoreComplete lets the footer ask for more. After page 3 it holds 25, so
     * loadMoreEnd stops further requests.
     */
    private void getLoading(int total) {
        if (listTransaction.size() < total) {
            htAdapter.loadMoreComplete();
        } else {
            htAdapter.loadMoreEnd();
        }
        htAdapter.notifyDataSetChanged();
        //加载更多消除刷新loading
        if (isLoadMore) {
            isLoadMore = false;
            mSLayout.setRefreshing(false);
        }
    }

    /**
     * Both the cancel text and the title back control leave through toBack.
     */
    @OnClick({R.id.tv_cansle, R.id.top_title_back})
    public void onClick(View v) {
        LogUtil2.info("onClick--->" + v.getId());
        switch (v.getId()) {
            case R.id.tv_cansle:
            case R.id.top_title_back:
                toBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; toBack then also opens MineWxBindActivity and
        // finishes.
        super.onBackPressed();
        toBack();
    }

    /**
     * Starts MineWxBindActivity before finishing, so leaving this page always lands on that
     * screen.
     */
    private void toBack() {
        LogUtil2.info("finish--->");
        startActivity(new Intent(getActivity(), MineWxBindActivity.class));
        finish();
    }

    /**
     * Sends the unbind request for one mobile number and shows LoadingDialog, which is started as
     * an activity. The row is passed on to dileBindData so the matching entry can be removed after
     * success.
     */
    private void deletBind(String mobile, final WxBingResponse response) {
        startActivity(new Intent(getActivity(), LoadingDialog.class));
        AppSession.getInstance().setDebugMode(true);
        final String mchtId = SharedPrefs.getSetting(getActivity(), "MchtID");
        final String reqTm = DateUtils.getCurrentTime();
        final String reqSeqNo = reqTm.substring(0, 14) + MerchantUtils.getRandomNum(6);
        WxBindRequest adRequest = new WxBindRequest();

        adRequest.setReqSeqNo(reqSeqNo);
        adRequest.setReqTm(reqTm);
        adRequest.setMchtId(mchtId);
        adRequest.setMobile(mobile);
        // Unlike the query, this request carries only the mobile number and no paging or filter.
        adRequest.setBusCode("001.WxBankUnBindStoreByLeader");
        DateUtils.getSerialNo();
        adRequest.addBaseMSG("EBAP_OPAY_0150");

        RequestBody rb = RetrofitManager.getInstance().encryptRequestBody(getActivity(), adRequest,
                adRequest.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().postRequest(rb)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(getActivity(), t);
                            try {
                                dileBindData(result, response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only reports the error; the list and pagNo stay as they were.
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
     * A respCode of "0000" means success: it shows a centered toast and removes the row from
     * listTransaction. Any other code shows respMsg and leaves the list unchanged.
     */
    private void dileBindData(String response, WxBingResponse tRespons) throws JSONException {
        LogUtil2.debug("微信解绑接口:" + response);

        if (response != null && !response.isEmpty()) {
            JSONObject obj = new JSONObject(response);

            if (!"0000".equals(obj.getString("respCode"))) {
                Toast.makeText(getActivity().getApplicationContext(), obj.getString("respMsg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), "解绑成功", Toast.LENGTH_SHORT);
                //可以控制Toast显示的位置
                toast.setGravity(Gravity.CENTER, 0, 0);
                //显示Toast
                toast.show();
                // remove matches by equals against the row handed back by the dialog;
                // notifyDataSetChanged then redraws the whole list.
                listTransaction.remove(tRespons);
                htAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty reply puts the footer into its failed state; the row stays in the list.
            htAdapter.loadMoreFail();
        }


    }

    @Override
    protected Activity getActivity() {
        // Returns this activity, used as context for the toasts, intents, dialogs and SharedPrefs
        // calls here.
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wx_serch_bind;
    }
}
