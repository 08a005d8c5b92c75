/*
 * Shows a shop's clerks in a paged, pull-to-refresh list and runs the per-row actions: delete,
 * enable, disable, reset password, open details, and edit permissions. Each row action first opens
 * a confirmation dialog and records which row and button were tapped. The dialog then reports back
 * through handler(), and only on a confirm message (what 1000) is the server request sent. Status
 * changes reload the list from page 1. Pages are fetched through the encrypted Retrofit request
 * and appended to sList. After each page the whole list is also stored in AppSession.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.shop.ClerkStatusRequest;
import com.brirevia.ebap.mer.respons.shop.ClerkListResponse;
import com.brirevia.ebap.mer.respons.shop.ClerkResponse;
import com.brirevia.ebap.mer.ui.adapter.ShopClerkAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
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
 * The list and the dialogs share one set of fields (pos, vId, pagNo, isPwd, isLoadMore), so the
 * click listeners and handler() depend on each other's writes.
 */
public class ShopClerkManagementActivity extends BaseActivity {

    @BindView(R.id.lv_shop_clerk_list)
    RecyclerView lvShopClerk;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;

    /**
     * Backing list for scAdapter, the same instance the adapter was built with, so clearing or
     * appending here and then notifying the adapter updates the screen.
     */
    private List<ClerkResponse> sList;
    private ShopClerkAdapter scAdapter;
    /**
     * cDialog asks for confirmation before a row action; nDialog only shows the reset-success
     * notice. Both are created lazily and reused.
     */
    private ClerkPasswordDialog cDialog, nDialog;
    /**
     * Row index of the last tapped child view, read later by handler() when the confirmation
     * arrives.
     */
    private int pos = 0;
    /**
     * Id of the last tapped child view; 0 means no row action, which makes a confirm message fall
     * through to a plain list reload.
     */
    private int vId=0;
    /**
     * 1-based page number sent with each list request; page size is fixed at 10 in getClerkList().
     */
    private int pagNo =  1;
    private ClerkListResponse cResponse;
    /**
     * When true, a list response or error also stops the swipe spinner; only the pull-to-refresh
     * path sets it true.
     */
    private boolean isLoadMore = false;
    /**
     * True while a confirmation dialog from a row action is open and not yet confirmed; cleared on
     * confirm (what 1000).
     */
    private boolean isPwd = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_clerk_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title's right-hand button opens the add-clerk screen with request code 1001, which
        // onActivityResult() watches.
        setTitle(getString(R.string.clerk_management), null, R.mipmap.xz, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivityForResult(ShopClerkAddActivity.class, 1001);
            }
        });
    }

    @Override
    protected void initData() {
        sList = new ArrayList<>();
        scAdapter = new ShopClerkAdapter(R.layout.adapter_shop_clerk_item, sList);
        scAdapter.openLoadAnimation(4);
        lvShopClerk.setAdapter(scAdapter);
        lvShopClerk.setLayoutManager(new LinearLayoutManager(this));

        // Every tap stores position and view id first, even for details and permissions, which
        // open screens directly and need no confirmation.
        scAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                pos = position;
                vId = view.getId();
                if (view.getId() == R.id.ll_click_delete) {
                    LogUtil2.debug("点击删除：" + position);
                    if (cDialog == null) {
                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                    }
                    // The confirm dialog is given the activity's handler, so its buttons come back
                    // as the messages handled in handler().
                    cDialog.showMessage("确认删除店员“" + sList.get(position).getStaffName() + "”？",getString(R.string.submit));
                    cDialog.show();
                    isPwd = true;
                } else if (view.getId() == R.id.tv_left_clerk_details) {
                    LogUtil2.debug("点击详情：" + position);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShopClerkDetailsActivity.class);
                    // Only the row position is passed, not the clerk record itself.
                    intent.putExtra("NUMBER", position);
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_shop_clerk_enable) {
                    LogUtil2.debug("点击启用：" + position);
                    // Enabling sends status "00" in handler(), so a clerk already at "00" is
                    // stopped here with a toast before any dialog opens.
                    if ("00".equals(sList.get(position).getStaffStat())) {
                        showToast("店员已是处于启用状态");
                        return;
                    }
                    if (cDialog == null) {
                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                    }
                    cDialog.showMessage("确认对店员“" + sList.get(position).getStaffName() + "”启用？",getString(R.string.submit));
                    cDialog.show();
                    isPwd = true;
                } else if (view.getId() == R.id.tv_shop_clerk_disabled) {
                    // Disabling sends "01", so a clerk already at "01" is rejected the same way.
                    if ("01".equals(sList.get(position).getStaffStat())) {
                        showToast("店员已是处于停用状态");
                        return;
                    }
                    LogUtil2.debug("点击停用：" + position);
                    if (cDialog == null) {
                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                    }
                    cDialog.showMessage("确认对店员“" + sList.get(position).getStaffName() + "”停用？",getString(R.string.submit));
                    cDialog.show();
                    isPwd = true;
                } else if (view.getId()==R.id.tv_authority_update) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ShopClerkUpdateActivity.class);
                    intent.putExtra("NUMBER", position);
                    // Shares request code 1001 with the add screen, so a matching result from
                    // either screen reloads page 1.
                    startActivityForResult(intent, 1001);
                } else if (view.getId()==R.id.tv_reset_password) {
                    LogUtil2.debug("点击密码重置：" + position);
                    if (cDialog == null) {
                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                    }
                    // Uses showNotice rather than showMessage, unlike the other confirmations.
                    cDialog.showNotice("确认对店员“" + sList.get(position).getStaffName() + "”进行密码重置？",getString(R.string.submit));
                    cDialog.show();
                    isPwd = true;
                }
            }
        });

        // Load-more asks for the next page; on success the rows are appended, because sList is
        // only cleared when pagNo is 1.
        scAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil2.debug("上拉刷新");
                isLoadMore = false;
                pagNo+=1;
                getClerkList();
            }
        });

        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil2.debug("下拉刷新");
                // Resetting to page 1 makes the success path clear sList, so the refresh replaces
                // the list instead of adding to it.
                pagNo = 1;
                getClerkList();
                isLoadMore = true;
            }
        });

        mSLayout.setRefreshing(false);
        // Clears any row action before the first load, so a confirm message now takes the plain
        // list-reload branch.
        vId=0;
        getRetrofit(true);
    }

    @Override
    protected void handler(Message message) {
        // 1004 closes both dialogs; getRetrofit(true) is called only if a row-action confirmation
        // was still pending.
        if (message.what==1004) {
            cDialog.dismiss();
            if(nDialog!=null&&nDialog.isShowing())
               nDialog.dismiss();
            if(isPwd)
                getRetrofit(true);
        } else if (message.what==1005) {
            // 1005 only closes the confirm dialog, leaving pos, vId and isPwd as they were.
            cDialog.dismiss();
        } else if (message.what==1000) {
            // Cleared before dispatch, so a later 1004 (such as closing the reset-success notice)
            // does not call getRetrofit again.
            isPwd = false;
            // 点击删除
            if (vId == R.id.ll_click_delete){
                LogUtil2.debug("点击删除：" + pos);
                getClerkStatus(sList.get(pos).getEmpUserId(),"02");
            // 点击启用
            } else if (vId == R.id.tv_shop_clerk_enable) {
                LogUtil2.debug("点击启用：" + pos);
                getClerkStatus(sList.get(pos).getEmpUserId(),"00");
            // 点击停用
            } else if (vId == R.id.tv_shop_clerk_disabled) {
                LogUtil2.debug("点击停用：" + pos);
                getClerkStatus(sList.get(pos).getEmpUserId(),"01");
            // 点击密码重置
            } else if (vId == R.id.tv_reset_password) {
                LogUtil2.debug("点击密码重置：" + pos);
                // 密码重置接口
                getClerkRestPwd(sList.get(pos).getEmpUserId());
            } else {
                // Reached when vId is 0 or is an id with no server action, such as details or
                // permissions.
                LogUtil2.debug("调用店员列表");
                isLoadMore = false;
                getClerkList();
            }
        }
    }

    /**
     * Switches the footer on the count already loaded. With recordTotal 25 and pages of 10: after
     * page 1, size 10 < 25 keeps load-more on; after page 3, size 25 ends it.
     */
    private void getLoading(int recordTotal){
        scAdapter.notifyDataSetChanged();
        if (sList.size()<recordTotal) {
            scAdapter.loadMoreComplete();
        } else {
            scAdapter.loadMoreEnd();
        }
        scAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1027 and 1026 from a 1001 request trigger a reload; any other result,
        // such as backing out, leaves the list as is.
        if ((1001 == requestCode) && ((1027 == resultCode) || (1026 == resultCode))) {
            pagNo = 1;
            getClerkList();
            isLoadMore = false;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Fetches page pagNo and merges it into sList. The response decides whether to clear, append,
     * show the empty view, or end paging.
     */
    private void getClerkList() {
        // 创建请求对象
        final BaseRequestBean request = new BaseRequestBean();
        PagingRequest prequest = new PagingRequest();
        // Both page fields carry the same value; the request sets each one.
        prequest.setPageNum(pagNo);
        prequest.setPageNo(pagNo);
        prequest.setPageSize(10);
        request.setPagnParams(prequest);
        request.setBusCode("001.QueryEmpList");
        request.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        request.addBaseMSG("EBAP_MCHT_0021");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        // The last observeOn wins, so onNext, onError and onComplete all run on the main thread
        // and may touch views directly.
        RetrofitManager.getInstance()
                .getApiService().postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            // A null or empty result from handleResponse skips all handling, so
                            // the spinner and footer are left as they are.
                            String res = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("店员列表查询:" + res);
                            if (res != null && !res.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(res);
                                String respCode = jsonObject.getString("respCode");
                                if ("0000".equals(respCode)) {
                                    cResponse = new Gson().fromJson(res, ClerkListResponse.class);
                                    // Clearing happens only after a successful response, so a
                                    // failed refresh keeps the rows already shown.
                                    if (pagNo==1) {
                                        sList.clear();
                                    }
                                    if(isLoadMore)
                                        mSLayout.setRefreshing(false);
                                    // No pagination block or a total of 0 ends handling here
                                    // without calling getLoading, so the load-more footer state is
                                    // not updated.
                                    if (cResponse.getPagnResult()==null||cResponse.getPagnResult().getRecordTotal()==0) {
                                        if (sList.size()==0){
                                            scAdapter.notifyDataSetChanged();
                                            tvData.setVisibility(View.VISIBLE);
                                        }
                                        return;
                                    }
                                    for (int i = 0; i < cResponse.getEmpList().size(); i++) {
                                        sList.add(cResponse.getEmpList().get(i));
                                    }
                                    tvData.setVisibility(View.GONE);
                                    // The stored list is the one shown on screen, including every
                                    // page loaded so far.
                                    AppSession.getInstance().setClerkList(sList);
                                    // recordTotal from this response is compared against the full
                                    // accumulated list, not just this page.
                                    getLoading(cResponse.getPagnResult().getRecordTotal());
                                } else {
                                    // A server error keeps earlier rows and shows the empty view
                                    // only if nothing is loaded.
                                    if (sList.size()==0) {
                                        tvData.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // JSON parse errors or a missing respCode or respMsg key are printed
                            // and dropped; the user gets no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                        if(isLoadMore)
                            mSLayout.setRefreshing(false);
                       if (sList.size()==0)
                           tvData.setVisibility(View.VISIBLE);
                        // Lets the user retry the page. pagNo is stepped back so that the
                        // retry, which advances it again, requests the same page.
                        if (pagNo > 1) {
                            pagNo -= 1;
                        }
                        // Marks the footer as failed, so the adapter's retry calls
                        // onLoadMoreRequested again.
                        scAdapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        if(isLoadMore)
                            mSLayout.setRefreshing(false);
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * Sends the new status for one clerk. handler() passes "02" for delete, "00" for enable and
     * "01" for disable.
     */
    private void getClerkStatus(String empUserId,String status) {
        // 创建请求对象
        ClerkStatusRequest request = new ClerkStatusRequest();
        request.setEmpUserId(empUserId);
        request.setEmpStat(status);
        request.setBusCode("001.ChangeEmpStat");
        request.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        request.addBaseMSG("EBAP_MCHT_0024");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance()
                .getApiService().postRequest(requestBody)

                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String res = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("店员状态接口:" + res);
                            if (res != null && !res.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(res);
                                String respCode = jsonObject.getString("respCode");
                                if ("0000".equals(respCode)) {
                                    // On success the list is rebuilt from page 1, so the changed
                                    // or deleted row shows its server state.
                                    getFlags();
                                    pagNo = 1;
                                    getClerkList();
                                }else{
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed status change only reports the network error; the list is not
                    // reloaded.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * Resets one clerk's password, reusing the status request type without setting a status.
     */
    private void getClerkRestPwd(String empUserId){
        // 创建请求对象
        ClerkStatusRequest request = new ClerkStatusRequest();
        request.setEmpUserId(empUserId);
        request.setBusCode("001.ResetEmpPwd");
        request.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        request.addBaseMSG("EBAP_MCHT_0027");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance()
                .getApiService().postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String res = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("店员密码重置查询:" + res);
                            if (res != null && !res.isEmpty()) {
                                JSONObject jsonObject = new JSONObject(res);
                                String respCode = jsonObject.getString("respCode");
                                if ("0000".equals(respCode)) {
                                    // The success notice gets the same handler, so closing it
                                    // arrives as a 1004 message, which also dismisses cDialog.
                                    if (nDialog == null) {
                                        nDialog = new ClerkPasswordDialog(getActivity(), handler);
                                    }
                                    nDialog.showWithoutCancel("密码重置成功", getString(R.string.dialog_ts));
                                    nDialog.show();
                                }else{
                                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                }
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
                        LogUtil2.debug("onComplete");
                    }
                });
    }


}
