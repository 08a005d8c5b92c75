/*
 * Lists the WeChat bindings of the merchant whose id is saved under MchtID, ten rows per page, and
 * lets the user unbind one by mobile number. initData sets up the adapter and the refresh and
 * load-more listeners, and the handler's message 1000 runs getShopClerk. Its encrypted reply
 * reaches dileData on the main thread, which fills listTransaction and then settles paging through
 * getLoading, or through onListLoadFailed on failure. pagNo and isLoadMore are shared by all of
 * these steps: a pull-down refresh resets pagNo to 1 and sets isLoadMore, while load-more
 * increments pagNo. Unbinding runs from a row button through WxUnBindDialog, the handler's 1004
 * branch, deletBind and dileBindData, which removes the row locally.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MineWxBindActivity extends BaseActivity {

    @BindView(R.id.rv_wx_bind_list)
    RecyclerView lvWxBindList;//记录列表
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;//无数据
    @BindView(R.id.lv_wx_bind_serch)
    LinearLayout lvSerch;
    /**
     * A tap on this field opens the search screen through onClick, so nothing is typed into it on
     * this screen.
     */
    @BindView(R.id.et_wx_bind)
    EditText etWxBind;

    /**
     * 分页标识号
     */
    private Integer pagNo = 1;
    /**
     * 列表展示数据源
     */
    private List<WxBingResponse> listTransaction;
    /**
     * 绑定列表Adapter
     */
    private MineWxBindAdapter htAdapter;
    /**
     * True only while a pull-down refresh is pending: onRefresh sets it, load-more clears it, and
     * dileData, getLoading or onListLoadFailed clear it again when they stop the spinner.
     */
    private boolean isLoadMore = false;
    /**
     * Sent as the query's fields value; it starts empty and nothing in this class changes it.
     */
    private String fields = "";//查询字段域

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wx_bind;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("微信绑定管理", null, 0, 0, null);
    }

    @Override
    protected void initData() {


        // The adapter is given this list, and later code changes the list in place and calls
        // notifyDataSetChanged rather than handing the adapter new data.
        listTransaction = new ArrayList<>();
        // Each row's convert adds a click listener to its unbind button, and that listener
        // captures the row's own item, so the dialog opens for the binding that was tapped.
        htAdapter = new MineWxBindAdapter(getActivity(),R.layout.item_wx_bind,listTransaction) {
            @Override
            protected void convert(BaseViewHolder holder, final WxBingResponse bingResponse) {
                super.convert(holder, bingResponse);
                holder.setOnClickListener(R.id.tv_mine_wx_jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null row item gets an error toast instead of a dialog.
                        if(bingResponse!=null){
                            showLUnBindDialog(bingResponse);

                        } else {
                            Toast.makeText(getActivity(),"数据错误，请退出重试！",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        htAdapter.openLoadAnimation(4);
        lvWxBindList.setAdapter(htAdapter);
        lvWxBindList.setLayoutManager(new LinearLayoutManager(this));

        // Load-more asks for the next page and clears isLoadMore so the spinner logic treats the
        // request as paging; onListLoadFailed steps pagNo back if that page fails.
        htAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                LogUtil2.debug("上拉刷新");
                isLoadMore = false;
                pagNo++;
                getRetrofit(false);
            }
        });
        mSLayout.setColorSchemeColors(Color.rgb(147, 223, 189));//颜色
        // A refresh restarts from page 1, but dileData only clears the list when the page-1 reply
        // succeeds, so the old rows stay on screen until then.
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil2.debug("下拉刷新");
                isLoadMore = true;
                pagNo = 1;//从第一页重新加载
                getRetrofit(false);
            }
        });
        mSLayout.setRefreshing(false);
        // First load of page 1, passing true where both listeners pass false.
        getRetrofit(true);
    }

    /**
     * Message 1000 runs the list query with fields, while 1004 and 1005 that carry arg1 10023 come
     * from this screen's unbind dialog, meaning confirm and cancel.
     */
    @Override
    protected void handler(Message msg) {
        if (msg.what == 1000) {
            getShopClerk(fields);
        } else if (msg.what == 1004) {
            if (msg.arg1 ==10023) {//确认解绑
                dissCommonDilog();
                // The confirmed row arrives in the message bundle under tRespons; if its mobile is
                // null or empty, confirming only closes the dialog.
                WxBingResponse response = (WxBingResponse) msg.getData().getSerializable("tRespons");
                if (response.getMobile() != null&&!"".equals(response.getMobile())) {
                    deletBind(response.getMobile(), response);
                }
            }

        }else if (msg.what == 1005) {
            if (msg.arg1 ==10023) {//取消解绑
                dissCommonDilog();
            }
        }
    }

    private WxUnBindDialog commonDialog;
    /**
     * Any earlier dialog is dismissed first so that only one is open, and neither the back key nor
     * an outside touch closes this one, so the user has to answer it.
     */
    private void showLUnBindDialog(final WxBingResponse wxBindResponse){
        dissCommonDilog();
        commonDialog = new WxUnBindDialog(getActivity(), 10023, handler);
        commonDialog.setResult("解绑提示", "解绑后，该手机号绑定的微信不能收到收款推送，确认要解绑吗？", "确认", "取消",wxBindResponse);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
    }

    /**
     * 关闭解绑对话框
     */
    private void dissCommonDilog() {
        // The reference is cleared only when the dialog is still showing; a dialog that was closed
        // some other way is kept until the next call.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * 查询微信绑定信息
     * @param fields 查询字段
     */
    private void getShopClerk(  String fields) {

        // The sequence number is the first 14 characters of the request time followed by six
        // generated digits; substring throws if the time string is shorter than 14.
        final String mchtNo = SharedPrefs.getSetting(getActivity(), "MchtID");
        final String reqTm = DateUtils.getCurrentTime();
        final String reqSeq = reqTm.substring(0, 14) + MerchantUtils.generateRandomDigits(6);

        WxBindRequest request = new WxBindRequest();
        PagingRequest pagnParams = new PagingRequest();
        // The same page number is sent as both pageNum and pageNo, with a fixed page size of 10.
        pagnParams.setPageNum(pagNo);
        pagnParams.setPageNo(pagNo);
        pagnParams.setPageSize(10);
        request.setPagnParams(pagnParams);
        request.setReqSeqNo(reqSeq);
        request.setReqTm(reqTm);
        request.setMchtId(mchtNo);
        request.setFields(fields);
        request.setBusCode("001.queryWxBankBindList");
        DateUtils.refreshTimestamp();
        request.addBaseMSG("EBAP_OPAY_0150");
        //加密
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");

        //联网
        RetrofitManager.getInstance().getApiService().postRequestBody(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    // Only the last observeOn applies to these callbacks, so they run on the main
                    // thread and may touch views.
                    @Override
                    public void onNext(Object o) {
                        try {
                            // handleResponse turns the raw reply into a JSON string. Any exception
                            // here or from parsing is only printed, so on that path no spinner or
                            // paging state is reset.
                            final String responseJson = RetrofitManager.getInstance().handleResponse(getActivity() ,o);
                            log.debug("微信绑定信息查询查询接口:"+responseJson);
                            try {
                                dileData(responseJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error stops a refresh spinner and marks load-more as failed.
                        log.debug("onError=" + e.getMessage());
                        onListLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }

                });

    }

    /**
     * 处理返回数据并回显
     * @param result 返回Json字串
     * @throws JSONException
     */
    private void dileData(String result) throws JSONException {

        // A null or empty reply counts as a failure. When respCode is 0000 the reply is mapped to
        // WxBindListResponse; page 1 replaces the list and later pages append to it.
        if (result != null && !result.isEmpty()) {

            JSONObject object = new JSONObject(result);
            //返回码
            boolean isSuccess = "0000".equals(object.getString("respCode"));
            if (isSuccess) {
                final WxBindListResponse response = new Gson().fromJson(result, WxBindListResponse.class);
                // Clearing only here, after a successful reply, keeps the previous rows if a
                // refresh fails.
                if (pagNo.intValue() == 1) {
                    listTransaction.clear();
                }

                //下拉刷新
                if (isLoadMore) {
                    isLoadMore = false;
                    mSLayout.setRefreshing(false);
                }


                // Rows are added only when total is positive and a list is present; otherwise the
                // no-data label appears, but only if nothing has been loaded yet.
                if (response.getTotal()!= null && response.getTotal()> 0&&response.getList()!=null) {//总条数

                    tvData.setVisibility(View.GONE);
                    /**
                     * 填充数据源
                     */
                    int counts = response.getList().size();
                    for (int i = 0; i < counts; i++) {
                        listTransaction.add(response.getList().get(i));
                    }

                } else if (listTransaction.size() == 0) {
                    tvData.setVisibility(View.VISIBLE);
                }
                // A missing total is passed as 0, which makes getLoading end paging.
                getLoading(response.getTotal() != null ? response.getTotal() : 0);

            } else {
                // A code other than 0000 shows respMsg and is then handled the same way as a
                // network failure.
                if (listTransaction.size() == 0) {
                    tvData.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                onListLoadFailed();
            }
        } else {
            onListLoadFailed();
        }

    }

    /**
     * After a failed refresh only the spinner stops and pagNo stays 1. After a failed page, pagNo
     * steps back so the next load-more retries the same page: if page 3 fails, pagNo drops to 2
     * and the retry increments it back to 3. loadMoreFail is called in every case.
     */
    private void onListLoadFailed() {
        if (isLoadMore) {
            isLoadMore = false;
            mSLayout.setRefreshing(false);
        } else if (pagNo > 1) {
            pagNo--;
        }
        htAdapter.loadMoreFail();
    }

    /**
     * Decides whether more pages remain by comparing the loaded rows with the server total. With a
     * total of 23, pages 1 and 2 give 10 and 20 rows, both below 23, so loading continues; page 3
     * brings the count to 23, which ends it.
     */
    private void getLoading(int total) {
        if (listTransaction.size() < total) {
            htAdapter.loadMoreComplete();
        } else {
            htAdapter.loadMoreEnd();
        }
        htAdapter.notifyDataSetChanged();

        if (isLoadMore) {
            isLoadMore = false;
            mSLayout.setRefreshing(false);
        }
    }

    /**
     * The search field acts as a button: a tap opens MineWxSerchBindActivity and finishes this
     * screen, so pressing back does not return here.
     */
    @OnClick({ R.id.et_wx_bind})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_wx_bind:
                startActivity(new Intent(getActivity(),MineWxSerchBindActivity.class));
                finish();
                break;
        }
    }

    /**
     * 微信解绑
     * @param mobile 解绑手机号
     * @param response
     */
    private void deletBind(String mobile, final WxBingResponse response) {

        // LoadingDialog is started as an activity while the unbind runs. The request carries only
        // the merchant, the mobile to unbind and the base fields, with no paging.
        startActivity(new Intent(getActivity(),LoadingDialog.class));
        AppSession.getInstance().setDebugMode(true);
        final String mchtNo = SharedPrefs.getSetting(getActivity(), "MchtID");
        final String reqTm = DateUtils.getCurrentTime();
        final String reqSeq = reqTm.substring(0, 14) + MerchantUtils.generateRandomDigits(6);

        WxBindRequest request = new WxBindRequest();
        request.setReqSeqNo(reqSeq);
        request.setReqTm(reqTm);
        request.setMchtId(mchtNo);
        request.setMobile(mobile);
        request.setBusCode("001.WxBankUnBindStoreByLeader");
        DateUtils.refreshTimestamp();
        request.addBaseMSG("EBAP_OPAY_0150");
        //加密
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");

        //联网
        RetrofitManager.getInstance().getApiService().postRequestBody(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            final String responseJson = RetrofitManager.getInstance().handleResponse(getActivity() ,o);
                            log.debug("微信解绑接口::"+responseJson);
                            final String result = RetrofitManager.getInstance().handleResponse(getActivity() ,o);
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
                        log.debug("onError=" + e.getMessage());
                        // DeviceInfo shows the error prompt, and the list is left unchanged.
                        DeviceInfo.handleNetworkError(e);//处理错误返回提示
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }

                });

    }

    /**
     * On success the row that came through the dialog is removed with List.remove, which drops the
     * first element equal to it. The list is then redrawn without a new query, so the server total
     * is not read again. An empty reply marks load-more as failed.
     */
    private void dileBindData(String result, WxBingResponse response) throws JSONException {
        if (result != null && !result.isEmpty()) {

            JSONObject object = new JSONObject(result);
            //返回码
            boolean isSuccess = "0000".equals(object.getString("respCode"));
            if (isSuccess) {
                Toast toast = Toast.makeText(getActivity().getApplicationContext(),"解绑成功", Toast.LENGTH_SHORT);
                // 0x11 is Gravity.CENTER, so this toast appears in the middle of the screen.
                toast.setGravity(0x11, 0, 0);
                toast.show();
                listTransaction.remove(response);
                htAdapter.notifyDataSetChanged();
            } else {
                //回显错误信息
                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
            }
        } else {

            htAdapter.loadMoreFail();
        }
    }
}
