/*
 * Lists the merchant's marketing activities page by page, filters them by status, starts or stops
 * one, and opens its detail. Each user action (row tap, row button tap, pull-to-refresh,
 * load-more, status picker) only sets the shared fields viewId, pos, activitNo, pagNo, activeStat
 * and isLoadMore, then calls getRetrofit. When message 1000 reaches handler, it reads viewId to
 * choose which request to send. Each request is encrypted and posted through RetrofitManager, and
 * its result is handled on the main thread: list results fill mList and the adapter, status
 * changes patch one row, and detail results go through AppSession to a new screen.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.shop.ActiveStatModRequest;
import com.brirevia.ebap.mer.request.shop.MchtActiveListQryRequest;
import com.brirevia.ebap.mer.respons.shop.ActiveDtlQryResponse;
import com.brirevia.ebap.mer.respons.shop.MchtActiveListQryResponse;
import com.brirevia.ebap.mer.respons.shop.MchtActiveRecListResponse;
import com.brirevia.ebap.mer.ui.adapter.MarketManageAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ScrollDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 零售营销管理
 *
 */
public class ShopMarketManageActivity extends BaseActivity{
	@BindView(R.id.lv_shop_market_manage_list)
	RecyclerView lvMarket;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout mSLayout;
	@BindView(R.id.tv_no_data)
	TextView tvData;
	@BindView(R.id.tv_top_right)
	TextView tvRight;
	/**
	 * viewId selects what message 1000 does: a button id from a row, 1001 for a detail, or 0 for a
	 * list query. pagNo is the 1-based page to request, and pos is the row whose button was
	 * tapped.
	 */
	private int viewId = 0, pagNo = 1,pos = 0;
	private ScrollDialog sDialog;
	/**
	 * Null means no status filter, and the list query then asks for "10|11|12|99".
	 */
	private String activeStat = "";
	private String activitNo;
	/**
	 * Set only by pull-to-refresh. Responses use it to stop the refresh spinner and then reset it.
	 */
	private boolean isLoadMore = false;
	private List<MchtActiveListQryResponse> mList;
	private MarketManageAdapter mAdapter;
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_market_manage;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		// The top-right label shows the current filter and starts as the "all" string. Tapping it
		// opens the status picker with that label preselected.
		setTitle(getString(R.string.market_gl), getString(R.string.all),
				R.mipmap.xiala, 0, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getScroll(getResources().getStringArray(R.array.activeStart),
								tvRight.getText().toString());
					}
				});
		// Clears any filter, so the first load covers every status.
		if( activeStat != null){
			activeStat=null;
		}
	}
	@Override
	protected void initData() {
		mList = new ArrayList<>();
		mAdapter = new MarketManageAdapter(getActivity(),R.layout.adapter_shop_market_manage,mList);
		mAdapter.openLoadAnimation(4);
		lvMarket.setAdapter(mAdapter);
		lvMarket.setLayoutManager(new LinearLayoutManager(this));
		// Records the tapped child's id and row. handler acts on the disable and enable ids; any
		// other id falls through to a list query.
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter,View view, int i) {
				viewId = view.getId();
				pos = i;
				activitNo = mList.get(i).getActiveNo();
				getRetrofit(false);
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
				// 1001 is the marker handler checks to fetch this row's detail.
				viewId = 1001;
				activitNo = mList.get(i).getActiveNo();
				getRetrofit(true);
			}
		});
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				LogUtil2.debug("上拉刷新");
				viewId = 0;
				// Left false, so responses to a load-more do not touch the refresh spinner.
				isLoadMore = false;
				// The page advances before the request. onError in getOperationList steps it back
				// if the request fails.
				pagNo = pagNo + 1;
				getRetrofit(false);
			}
		});
		mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				LogUtil2.debug("下拉刷新");
				viewId = 0;
				isLoadMore = true;
				// Restarting at page 1 makes the success path clear mList before adding rows.
				pagNo = 1;
				getRetrofit(false);
			}
		});
		mSLayout.setRefreshing(false);
		// On the initial call viewId is 0 and pagNo is 1, so handler runs an unfiltered list
		// query.
		getRetrofit(true);
	}
	@Override
	protected void handler(Message msg) {
		if(msg.what == 1000){
			if(viewId == R.id.tv_market_manage_disabled){
				LogUtil2.debug("活动停止");
				// If the row already has status "12", only a toast is shown and no stop request is
				// sent; the enable branch does the same for "11".
				if ("12".equals(mList.get(pos).getActiveStat())){
					showToast(getString(R.string.market_stop));
				}else{
					getFlags();
					getState(activitNo,"stop");
				}
			}else if(viewId == R.id.tv_market_manage_enable){
				LogUtil2.debug("活动进行中");
				if ("11".equals(mList.get(pos).getActiveStat())){
					showToast(getString(R.string.market_start));
				}else{
					getFlags();
					getState(activitNo,"start");
				}
			}else if(viewId == 1001){
				LogUtil2.debug("活动详情");
				getListDetail(activitNo);
			}else{
				// viewId 0, or any id not matched above, reloads the list with the current filter
				// and page.
				getOperationList(activeStat);
			}
		}else if(msg.what == 1005){
			sDialog.dismiss();
		}else if(msg.what == 1004){
			String str = String.valueOf(msg.obj);
			if (str.indexOf("全部") != -1){
				activeStat = null;
			}else if(str.indexOf("待开始") != -1){
				activeStat = "10";
			}else if(str.indexOf("进行中") != -1){
				activeStat = "11";
			}else if(str.indexOf("暂停中") != -1){
				activeStat = "12";
			}else if(str.indexOf("已关闭") != -1){
				activeStat = "99";
			}
			// Picking a filter resets the screen to page 1 and a list query before getRetrofit
			// runs.
			viewId = 0;
			pagNo = 1;
			tvRight.setText(str);
			sDialog.dismiss();
			getRetrofit(true);
		}
	}
	private void getScroll(String[] data, String w) {
		// The picker is built once with the activity's handler and then reused; later opens only
		// swap its items and default.
		if (sDialog == null) {
			sDialog = new ScrollDialog(getActivity(), handler, data, w);
		} else {
			sDialog.setItemsWithDefault(data, w);
		}
		sDialog.showFullWidthBottom();
	}
	/**
	 * adapter刷新判断
	 * @param index
	 */
	private void getLoading(int index){
		// index is the total record count from the server. Example: with a total of 25, page 1
		// leaves 10 rows, and 10 < 25 calls loadMoreComplete, so another page can load. After page
		// 3 the list holds 25 rows, so loadMoreEnd stops further loading.
		if (mList.size() < index){
			mAdapter.loadMoreComplete();
		}else{
			mAdapter.loadMoreEnd();
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 商户参与活动查询
	 */
	private void getOperationList(String qdFlag) {
		// Requests one page of 10 rows for the merchant id stored in SharedPrefs. qdFlag is a
		// single status code, or null for all statuses.
		MchtActiveListQryRequest request = new MchtActiveListQryRequest();
		request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
		request.setPageNo(pagNo);
		request.setPageSize(10);
		if(qdFlag == null){
			request.setActiveStat("10|11|12|99");
		}else{
			request.setActiveStat(qdFlag);
		}
		request.setChnlFlag("04");
		request.setBusCode("007.mchtActiveListQry");
		request.addBaseInfo(getActivity());
		DateUtils.getInstance();
		request.addBaseMSG("EBAP_OPAY_0150");
		request.setReqChnl("04");
		RequestBody body = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(),request,request.getBusCode(), "007");
		// The body is encrypted by RetrofitManager under the request's bus code before posting.
		Observable<Object> obMshtActive = RetrofitManager
				.getInstance()
				.getApiService()
				.postRequest(body);
		// Callbacks run on the main thread, so they can change mList and the views directly.
		obMshtActive.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Object>() {
					@Override
					public void onNext(Object df) {
						try {
							String result = RetrofitManager
									.getInstance()
									.handleResponse(getActivity(),df);
							LogUtil2.debug("商户参与活动查询接口:" + result);
							// A null or empty result ends the callback without touching the list
							// or the spinner.
							if (result == null || result.isEmpty())
								return;
							MchtActiveRecListResponse mchtActiveRecListBean = new Gson()
									.fromJson(result,MchtActiveRecListResponse.class);
							// Page 1 replaces the list; later pages append to it.
							if (pagNo == 1) {
								mList.clear();
							}
							if (isLoadMore) {
								isLoadMore = false;
								mSLayout.setRefreshing(false);
							}
							if(mchtActiveRecListBean.getRecList()!=null && mchtActiveRecListBean.getRecList().size() >0){
								tvData.setVisibility(View.GONE);
								lvMarket.setVisibility(View.VISIBLE);
								for (int i = 0; i < mchtActiveRecListBean.getRecList().size(); i++) {
									mList.add(mchtActiveRecListBean.getRecList().get(i));
								}
							// getLoading runs only when rows arrived. An empty page instead hides
							// the list and shows the no-data text.
							getLoading(mchtActiveRecListBean.getRecordTotal());
							}else{
								lvMarket.setVisibility(View.GONE);
								tvData.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							// A parse failure is only printed, and the list stays as it was.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());
						DeviceInfo.handleNetworkError(e);
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
						// A failed later page undoes the load-more increment, so the next attempt
						// asks for the same page. The adapter's load-more is also marked as
						// failed.
						if (pagNo > 1) {
							pagNo = pagNo - 1;
							mAdapter.loadMoreFail();
						}
					}
					
					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
					}
				});
	}
	
	/**
	 * Sends "start" or "stop" for one activity number. At response time the row to update comes
	 * from pos and the new status from viewId, so both must still hold the values from the tap.
	 */
	private void getState(String aciveNo, String type) {
		ActiveStatModRequest request = new ActiveStatModRequest();
		request.setActiveNo(aciveNo);
		request.setOprType(type);
		request.setBusCode("007.activeStatMod");
		request.addBaseInfo(getActivity());
		DateUtils.getInstance();
		request.addBaseMSG("EBAP_OPAY_0150");
		request.setReqChnl("04");
		RequestBody body = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(),request,request.getBusCode(), "007");
		Observable<Object> obMshtActive = RetrofitManager
				.getInstance()
				.getApiService()
				.postRequest(body);
		obMshtActive.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Object>() {
					@Override
					public void onNext(Object df) {
						try {
							String result = RetrofitManager
									.getInstance()
									.handleResponse(getActivity(),df);
							LogUtil2.debug("活动信息状态变更接口:" + result);
							if (result == null || result.isEmpty())
								return;
							JSONObject ob = new JSONObject(result);
							String mRespCode = ob.getString("respCode");
							// A respCode other than "0000" shows the server's message and leaves
							// the row unchanged.
							if (!"0000".equals(mRespCode)) {
								showToast(ob.getString("respMsg"));
								return;
							}
							//更新操作列表状态
							MchtActiveListQryResponse model = mList.get(pos);
							// A successful stop marks the row "12" and a successful enable marks
							// it "11", matching the checks in handler.
							if (viewId == R.id.tv_market_manage_disabled){// 停止
								LogUtil2.debug("活动状态更改停止调用成功");
								model.setActiveStat("12");
							}else if (viewId == R.id.tv_market_manage_enable){// 进行中
								LogUtil2.debug("活动状态更改进行中调用成功");
								model.setActiveStat("11");
							}
							// Writes back the same object, and notifyDataSetChanged redraws the
							// list.
							mList.set(pos,model);
							mAdapter.notifyDataSetChanged();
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
	/**
	 * The detail query reuses the list request type, filled only with the merchant number and the
	 * activity number.
	 */
	private void getListDetail(String activeNo) {
		MchtActiveListQryRequest request = new MchtActiveListQryRequest();
		request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
		request.setActiveNo(activeNo);
		request.setBusCode("007.activeDtlQry");
		request.addBaseInfo(getActivity());
		DateUtils.getInstance();
		request.addBaseMSG("EBAP_OPAY_0150");
		request.setChnlFlag("04");
		RequestBody body = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(),request,request.getBusCode(), "007");
		Observable<Object> obMshtActive = RetrofitManager
				.getInstance()
				.getApiService()
				.postRequest(body);
		obMshtActive.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Object>() {
					@Override
					public void onNext(Object df) {
						try {
							String result = RetrofitManager
									.getInstance()
									.handleResponse(getActivity(),df);
							LogUtil2.debug("活动详情:" + result);
							if (result == null || result.isEmpty())
								return;
							JSONObject ob = new JSONObject(result);
							String mRespCode = ob.getString("respCode");
							if (!"0000".equals(mRespCode)) {
								showToast(ob.getString("respMsg"));
								return;
							}
							ActiveDtlQryResponse marketManageDetailBean = new Gson()
									.fromJson(result,ActiveDtlQryResponse.class);
							// The parsed detail reaches the next screen through AppSession rather
							// than the intent, so it is set before toActivity.
							AppSession.getInstance()
									.setActiveDetail(marketManageDetailBean);
							toActivity(ShopOperationDetailsActivity.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());
						DeviceInfo.handleNetworkError(e);
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
					}
					
					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
					}
				});
	}

}
