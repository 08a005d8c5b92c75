/*
 * Shows one of two lists in a single RecyclerView, chosen by the LoginState preference: staff
 * messages loaded by getMessage when logged in, or system notices loaded by getSystem when not.
 * Pull-to-refresh resets pagNo to 1 and the adapters' load-more callbacks advance it. Each
 * response sorts its JSON list, appends it to mList or sList, and lets getLoading decide whether
 * more pages remain. Swipe-delete, opening an unread message and mark-all-read all fill the shared
 * msgList and call getMessageMarked; its success resets to page 1 and reloads the active list.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.JsonKeyComparator;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.home.SystemRequest;
import com.brirevia.ebap.mer.request.mine.MessageListRequest;
import com.brirevia.ebap.mer.request.mine.MessageManageRequest;
import com.brirevia.ebap.mer.respons.mine.MessageListResponse;
import com.brirevia.ebap.mer.respons.mine.MessageResponse;
import com.brirevia.ebap.mer.respons.mine.SystemListResponse;
import com.brirevia.ebap.mer.respons.mine.SystemResponse;
import com.brirevia.ebap.mer.ui.adapter.MessageAdapter;
import com.brirevia.ebap.mer.ui.adapter.SystemAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.SwipeItemLayout;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineMessageActivity extends BaseActivity {
    @BindView(R.id.rv_mine_message)
    RecyclerView lvMessage;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSLayout;
    @BindView(R.id.tv_no_data)
    TextView tvData;
    @BindView(R.id.tv_mine_message_marked)
    TextView tvMarked;
    /**
     * initData creates only one pair, mAdapter with mList or sAdapter with sList, depending on
     * LoginState; the other pair stays null, so any code touching them checks the same flag first.
     */
    private MessageAdapter mAdapter;
    private SystemAdapter sAdapter;
    private List<MessageResponse> mList;
    private List<SystemListResponse> sList;
    /**
     * The 1-based page requested next. Load-more increments it, and pull-to-refresh and a
     * successful getMessageMarked reset it to 1. A failed load of a later page steps it back, so
     * the same page is retried.
     */
    private Integer pagNo = 1;
    /**
     * True while the title button reads edit and the mark-all view is hidden; ocl flips it.
     */
    private boolean isEdit = true;
    /**
     * The count that getLoading compares with the list size: for messages, the sum of items
     * received since page 1; for notices, the server's noticeCnt.
     */
    private Integer total = 0;
    /**
     * Set true by pull-to-refresh and false by load-more; while true, responses and errors stop
     * the SwipeRefreshLayout spinner.
     */
    private boolean isLoadMore = false;
    /**
     * Reused by every getMessageMarked call; callers clear it first so entries from an earlier
     * action are not sent again.
     */
    private List<MessageListRequest> msgList;//批量标为已读

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title's right-hand button and its listener are installed only when logged in, so
        // tvMarked can be revealed only in that mode.
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            setTitle(getString(R.string.message), getString(R.string.edit), 0, 0, ocl);
        } else {
            setTitle(getString(R.string.message), null, 0, 0, null);
        }
    }

    @Override
    protected void initData() {
        // msgList is created in both modes because deleting a notice also goes through it.
        msgList = new ArrayList<>();
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            mList = new ArrayList<>();
            mAdapter = new MessageAdapter(R.layout.adapter_message_item, mList);
            mAdapter.openLoadAnimation(4);
            lvMessage.setAdapter(mAdapter);
            lvMessage.setLayoutManager(new LinearLayoutManager(this));
            lvMessage.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    if (view.getId() == R.id.rl_message_item) {
                        LogUtil2.debug("点击查看详情A：" + position);
                        if (msgList.size() > 0) {
                            msgList.clear();
                        }
                        // Only unread items, msgStat "00", send a mark request with oprFlag "0".
                        // Its success reloads page 1 in the background while the next screen
                        // opens.
                        if ("00".equals(mList.get(position).getMsgStat())) {
                            MessageListRequest request = new MessageListRequest();
                            request.setMsgId(mList.get(position).getMsgId());
                            request.setMsgType(mList.get(position).getMsgType());
                            msgList.add(request);
                            getMessageMarked("0", msgList);
                        }
                        Intent intent = new Intent();
                        // msgDescType "00" or "01" opens the native detail screen with the whole
                        // message as the Serializable extra "SysMessage"; any other type opens
                        // MineHtmlActivity on msgLink.
                        if ("00".equals(mList.get(position).getMsgDescType()) || "01".equals(mList.get(position).getMsgDescType())) {
                            intent.setClass(getActivity(), MineMessageDetailsActivity.class);
                            intent.putExtra("SysMessage", (Serializable) mList.get(position));
                        } else {//此处显示H5网页
                            intent.setClass(getActivity(), MineHtmlActivity.class);
                            intent.putExtra("ACTIVITY_ACTION", mList.get(position).getMsgLink());//H5详情
                            intent.putExtra("title", getString(R.string.details));
                        }
                        startActivity(intent);
                    } else if (view.getId() == R.id.btn_message_item) {
                        LogUtil2.debug("删除:" + position);
                        if (msgList.size() > 0) {
                            msgList.clear();
                        }
                        // Delete sends only this row's id and type, with oprFlag "1". The row
                        // stays in mList until the success callback clears and refetches the list.
                        MessageListRequest request = new MessageListRequest();
                        request.setMsgId(mList.get(position).getMsgId());
                        request.setMsgType(mList.get(position).getMsgType());
                        msgList.add(request);
                        getFlags();
                        getMessageMarked("1", msgList);
                    }
                }
            });
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    LogUtil2.debug("上拉刷新");
                    // Load-more leaves isLoadMore false, so its response does not touch the
                    // pull-to-refresh spinner.
                    isLoadMore = false;
                    pagNo++;
                    getMessage();
                }
            });
        } else {
            sList = new ArrayList<>();
            sAdapter = new SystemAdapter(R.layout.adapter_message_item, sList);
            sAdapter.openLoadAnimation(4);
            lvMessage.setAdapter(sAdapter);
            lvMessage.setLayoutManager(new LinearLayoutManager(this));
            lvMessage.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
            sAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.rl_message_item) {
                        LogUtil2.debug("点击查看详情B：" + position);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MineMessageDetailsActivity.class);
                        // Notices always open the native detail screen, passing the notice under
                        // "ORDER_ACTION" rather than "SysMessage".
                        intent.putExtra("ORDER_ACTION", (Serializable) sList.get(position));
                        startActivity(intent);
                    } else if (view.getId() == R.id.btn_message_item) {
                        LogUtil2.debug("删除:" + position);
                        if (msgList.size() > 0) {
                            msgList.clear();
                        }
                        MessageListRequest request = new MessageListRequest();
                        // Notices carry no msgId, so noticeNo is sent as the id with the fixed
                        // type "99".
                        request.setMsgId(sList.get(position).getNoticeNo());
                        request.setMsgType("99");
                        msgList.add(request);
                        getFlags();
                        getMessageMarked("1", msgList);
                    }
                }
            });
            sAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    LogUtil2.debug("上拉刷新");
                    isLoadMore = false;
                    pagNo++;
                    getSystem();
                }
            });
        }

        //下拉刷新
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh restarts from page 1 and sets isLoadMore so the callback stops the
        // spinner; page-1 responses clear the list before appending.
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil2.debug("下拉刷新");
                isLoadMore = true;
                pagNo = 1;
                if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                    getMessage();
                } else {
                    getSystem();
                }
            }
        });
        // The spinner starts hidden. No list request is made here; loads start from handler,
        // refresh or load-more.
        mSLayout.setRefreshing(false);
        getRetrofit(true);
    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 loads the current pagNo of whichever list LoginState selects; because pagNo
        // starts at 1, the first such message loads page 1.
        if (msg.what == 1000) {
            if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                getMessage();
            } else {
                getSystem();
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.tv_mine_message_marked) {
            LogUtil2.debug("全部标为已读");
            // Mark-all collects every loaded message into msgList. When logged out the loop is
            // skipped and the request is sent with an empty list.
            if (msgList.size() > 0) {
                msgList.clear();
            }
            if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                for (int i = 0; i < mList.size(); ++i) {
                    MessageListRequest request = new MessageListRequest();
                    request.setMsgId(mList.get(i).getMsgId());
                    request.setMsgType(mList.get(i).getMsgType());
                    msgList.add(request);
                }
            }
            getFlags();
            getMessageMarked("0", msgList);
        }
    }

    /**
     * Switches the title button between edit and cancel, showing tvMarked only in the cancel
     * state. It passes itself back to setTitle so the new button keeps this listener.
     */
    View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isEdit) {
                isEdit = false;
                setTitle(getString(R.string.message), getString(R.string.cancel), 0, 0, ocl);
                tvMarked.setVisibility(View.VISIBLE);
            } else {
                isEdit = true;
                setTitle(getString(R.string.message), getString(R.string.edit), 0, 0, ocl);
                tvMarked.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tells the active adapter whether more pages exist by comparing loaded items with total. For
     * example, with 10 notices per page and noticeCnt 25: after page 1, 10 < 25 gives
     * loadMoreComplete; after page 3, 25 is not below 25, so loadMoreEnd stops further requests.
     */
    private void getLoading(int total) {
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            if (mList.size() < total) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (sList.size() < total) {
                sAdapter.loadMoreComplete();
            } else {
                sAdapter.loadMoreEnd();
            }
            sAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 排序----将json数组根据指定的key排序
     */
    protected JSONArray sortJsonArrayByDate(String key, JSONArray jsonArr) {
        // Copies the array into a list so Collections.sort can order it with JsonKeyComparator on
        // the given key, then builds a new JSONArray in that order.
        List<JSONObject> jsonVal = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArr.length(); i++) {
            jsonVal.add(jsonArr.optJSONObject(i));
        }
        // Collections.sort is stable, so when getMessage sorts twice, items equal on the second
        // key keep the order given by the first.
        Collections.sort(jsonVal, new JsonKeyComparator(key));
        JSONArray jArr = new JSONArray();
        for (int j = 0; j < jsonVal.size(); j++) {
            jArr.put(jsonVal.get(j));
        }
        LogUtil2.debug("json数组：" + jArr.toString());
        return jArr;
    }

    /**
     * 消息列表查询接口
     */
    private void getMessage() {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        PagingRequest request = new PagingRequest();
        // Both page fields carry pagNo. A page size of 1000 lets one page hold a large message
        // list.
        request.setPageNum(pagNo);
        request.setPageNo(pagNo);
        request.setPageSize(1000);
        baseRequestBean.setPagnParams(request);
        baseRequestBean.setBusCode("001.QueryMchtStaffMsgs");
        baseRequestBean.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        baseRequestBean.addBaseMSG("EBAP_DEMN_0005");
        // Runs after addBaseInfo and addBaseMSG, so the fields they add are part of the encrypted
        // body sent under this bus code.
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), baseRequestBean, baseRequestBean.getBusCode(), "001");

        // The last observeOn decides where the callbacks run, so every callback below runs on the
        // main thread, where views and adapters may be changed.
        RetrofitManager.getInstance().getApiService().requestMessage(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String respone = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("消息列表查询接口--------->" + respone);
                            // handleResponse yields the response as a JSON string; null or empty
                            // ends the callback without changing the list.
                            if (respone == null || respone.isEmpty()) return;
                            JSONObject object = new JSONObject(respone);
                            // Any respCode other than "0000" is shown as a toast with respMsg and
                            // leaves the list unchanged.
                            if (!"0000".equals(object.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                                // Page 1 replaces the list; later pages append to it.
                                if (pagNo == 1) {
                                    mList.clear();
                                }
                            }
                            if (!object.isNull("msgList")) {
                                // Sorts by msgTime first and then by msgDate; with a stable sort
                                // this orders by date and, within one date, by time.
                                object.put("msgList", sortJsonArrayByDate("msgDate", sortJsonArrayByDate("msgTime", object.getJSONArray("msgList"))));
                            }
                            MessageListResponse listResponse = new Gson().fromJson(object.toString(), MessageListResponse.class);
                            // total counts the items received since page 1. For example, 7 on page
                            // 1 and then 3 on page 2 give 10, the size of mList after both
                            // appends.
                            if (pagNo == 1) {
                                total = listResponse.getMsgList().size();
                            } else {
                                total += listResponse.getMsgList().size();
                            }
                            if (isLoadMore) {
                                mSLayout.setRefreshing(false);
                            }
                            // With total 0 nothing is appended, and the empty-state text appears
                            // only if mList is also empty.
                            if (total > 0) {
                                tvData.setVisibility(View.GONE);
                                for (int i = 0; i < listResponse.getMsgList().size(); ++i) {
                                    mList.add(listResponse.getMsgList().get(i));
                                }
                            } else {
                                if (mList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }
                            }
                            //设置是否还有加载
                            getLoading(total);
                        } catch (Exception e) {
                            // A JSON parse or missing-key error is only printed; the list keeps
                            // what it already had.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isLoadMore) {
                            mSLayout.setRefreshing(false);
                        }
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                        // A failed later page is undone so the next load-more requests the same
                        // page, and the adapter shows its load-failed state. A failure on page 1
                        // leaves pagNo at 1.
                        if (pagNo > 1) {
                            pagNo--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also stops the spinner when onNext returned early, for example on a bad
                        // respCode.
                        if (isLoadMore) {
                            mSLayout.setRefreshing(false);
                        }
                        LogUtil2.debug("onComplete");
                    }
                });
    }


    /**
     * 消息管理接口
     */
    private void getMessageMarked(String oprFlag, List<MessageListRequest> msgList) {
        MessageManageRequest baseRequestBean = new MessageManageRequest();
        // The request names the user from the stored UserID, the operation in oprFlag and the
        // affected messages in msgList.
        baseRequestBean.setUserId(SharedPrefs.getSetting(getActivity(), "UserID"));
        baseRequestBean.setOprFlag(oprFlag);
        baseRequestBean.setMsgList(msgList);
        baseRequestBean.setBusCode("001.ManageMchtStaffMsg");
        baseRequestBean.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        baseRequestBean.addBaseMSG("EBAP_DEMN_0006");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), baseRequestBean, baseRequestBean.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestMessage(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String respone = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("消息管理接口:" + respone);
                            if (respone == null || respone.isEmpty()) return;
                            JSONObject object = new JSONObject(respone);
                            if (!"0000".equals(object.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // After any successful operation the active list is emptied and
                            // reloaded from page 1, so deletions and read states come from the
                            // server rather than from local edits.
                            pagNo = 1;
                            if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                                // Notifying right after the clear keeps the RecyclerView from
                                // binding positions that no longer exist while the reload is
                                // pending.
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                                getMessage();
                            } else {
                                sList.clear();
                                sAdapter.notifyDataSetChanged();
                                getSystem();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed operation changes nothing locally, so the list still shows its
                        // items as before.
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }


    /**
     * 系统公告查询接口
     **/
    private void getSystem() {
        SystemRequest request = new SystemRequest();
        request.setIsHomePage("01");
        request.setBusCode("001.QuerySysNotiInfo");
        request.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        request.addBaseMSG("EBAP_DEMN_0003");

        PagingRequest pagning = new PagingRequest();
        pagning.setPageNum(pagNo);
        pagning.setPageNo(pagNo);
        // Notices use 10 per page, so load-more applies here, and getLoading compares sList with
        // noticeCnt.
        pagning.setPageSize(10);
        request.setPagnParams(pagning);

        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestNotice(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String respone = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("系统公告查询接口:" + respone);
                            if (respone == null || respone.isEmpty()) return;
                            JSONObject object = new JSONObject(respone);
                            if (!"0000".equals(object.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Page 1 replaces sList, but only in notice mode, where sList exists.
                            if (!SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                                if (pagNo == 1) {
                                    sList.clear();
                                }
                            }
                            if (!object.isNull("noticeList")) {
                                // Notices are ordered by noticeTime alone, within the page just
                                // received.
                                object.put("noticeList", sortJsonArrayByDate("noticeTime", object.getJSONArray("noticeList")));
                            }
                            SystemResponse response = new Gson().fromJson(object.toString(), SystemResponse.class);
                            // Unlike getMessage, total is the server's full count, not a running
                            // sum of received items.
                            total = response.getNoticeCnt();
                            if (isLoadMore) {
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                            }
                            if (total > 0) {
                                tvData.setVisibility(View.GONE);
                                for (int i = 0; i < response.getNoticeList().size(); ++i) {
                                    sList.add(response.getNoticeList().get(i));
                                }
                            } else {
                                if (sList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }
                            }
                            //设置是否还有加载
                            getLoading(total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }
                        // The same page rollback as in getMessage; the load-failed state goes to
                        // whichever adapter LoginState selects.
                        if (pagNo > 1) {
                            pagNo--;
                        }
                        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
                            mAdapter.loadMoreFail();
                        } else {
                            sAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                        // Also stops the spinner when onNext returned before clearing isLoadMore,
                        // for example on a bad respCode or an empty response.
                        if (isLoadMore) {
                            mSLayout.setRefreshing(false);
                        }
                    }
                });
    }

}
