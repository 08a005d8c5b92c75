/*
 * Shows a merchant's transactions in a RecyclerView with pull-to-refresh and load-more, fetching
 * pages of 20 in one of three modes held in showType: today (1), history (2) and filtered query
 * (3). Scrolling, refreshing and row taps set the shared fields isDetail, isLoadMore, pagNo and
 * showType and then call getRetrofit; handler reads isDetail and showType on message 1000 to
 * choose a list request or the detail request. Today's pages are followed by history pages
 * appended to the same list, and getLoading, getLoadingTwo and getLoadingThree compare the list
 * size with the server's record total to decide whether more can load. A filtered query returns
 * from the filter screen through onActivityResult with its first page already in AppSession.
 * Tapping a row fetches its details, stores them in AppSession and opens a details screen for
 * result under the same request code 1001.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.request.home.TranstionListRequest;
import com.brirevia.ebap.mer.respons.home.StatisticsListResponse;
import com.brirevia.ebap.mer.respons.home.StatisticsQryResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.home.TransactionListResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.ui.adapter.HomeTransactionAdapter;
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

/**
 * @ClassName: HomeTransactionActivity
 * @Description: 交易查询Activity
 */
public class HomeTransactionActivity extends BaseActivity {

	@BindView(R.id.lv_transaction)
	RecyclerView lvTransaction;
	/**
	 * Empty-state text: set to visibility 0 (View.VISIBLE) when a request ends with nothing
	 * listed, and to 8 (View.GONE) as soon as records arrive.
	 */
	@BindView(R.id.tv_data)
	TextView tvData;
	@BindView(R.id.mSwipeRefreshLayout)
	SwipeRefreshLayout mSLayout;
	/**
	 * Rows shown by htAdapter, which is built on this same list object, so it is changed in place
	 * and followed by notifyDataSetChanged rather than replaced; in history mode it holds today's
	 * rows followed by history rows.
	 */
	private List<TransactionListResponse> listTransaction;
	private HomeTransactionAdapter htAdapter;
	// 是否是点击的详情数据--或是上拉加载更多
	private boolean isDetail = false;// 点击和上拉加载更多
	/**
	 * Set only by pull-to-refresh; whichever callback sees it first clears it and stops the
	 * SwipeRefreshLayout spinner, so later callbacks skip that call.
	 */
	private boolean isLoadMore = false;// 下拉刷新
	/**
	 * Time of the first listed record, set only while empty and sent as lastOrderTm on the
	 * requests that follow; refresh and a completed return clear it so the next response sets it
	 * again.
	 */
	private String lastOrderTm;
	/**
	 * Adapter position of the tapped row; handler uses it to pick the record, and it is passed on
	 * to the details screen as NUMBER.
	 */
	private int pos;
	/**
	 * One-based page sent as both pageNum and pageNo. Load-more raises it before the request and
	 * every failure path lowers it again when above 1, so a retry asks for the same page: page 3
	 * fails, pagNo returns to 2, and the next scroll requests 3 again.
	 */
	private Integer pagNo = 1;
	/**
	 * Filter values sent with every list request; they start as defaults and are replaced from the
	 * filter screen's request in AppSession when it returns RESULT_OK.
	 */
	private String start = "";
	private String end = "";
	private String stat = "00,02";// 状态码
	private String type = "";// 交易码
	private String channel = "";// 查询渠道
	private String maxAmt = "";// 查询最大金额
	private String minAmt = "";// 查询最小金额
	private String req = "";// 交易流水号

	/**
	 * Operator filter chosen on the filter screen; when non-empty it is sent as mchtUserId and
	 * takes precedence over the seeAllShop rule.
	 */
	private String userId = "";
	/**
	 * Computed only for userType "1": true when the stored login's auth list holds authId "04".
	 * When it is false for such a user and no userId filter is set, list requests are limited to
	 * the request's own userNo.
	 */
	private boolean seeAllShop = false;
	// 今日ShowType=1;
	// 历史ShowType=2;
	// 条件查询ShowType=3;
	private int showType = 1;
	/**
	 * Today's record total from the latest today-mode response; getLoadingTwo adds it to the
	 * history total because history rows follow today's rows in one list.
	 */
	private int numberOne = 0;
	private int numberTwo = 0;
	//显示交易汇总数据
	@BindView(R.id.rl_total)
	RelativeLayout rl_total;
	@BindView(R.id.tv_get_number)
	TextView tv_get_number;
	@BindView(R.id.tv_get_value)
	TextView tv_get_value;
	@BindView(R.id.tv_return_number)
	TextView tv_return_number;
	@BindView(R.id.tv_return_value)
	TextView tv_return_value;
	@BindView(R.id.lv_total_get_money)
	LinearLayout lv_total_get_money;
	@BindView(R.id.lv_total_return_money)
	LinearLayout lv_total_return_money;

	//显示通知公告
	@BindView(R.id.notice_linear)
	LinearLayout noticeLinear;
	@BindView(R.id.tv_scroll)
	VerticalTextview tvScroll;
	@BindView(R.id.close_text)
	TextView closeText;

	/**
	 * Builds the title bar with a search icon whose click opens the filter screen under request
	 * code 1001, the code that onActivityResult checks.
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		setTitle(getString(R.string.transaction_detail), null,
				R.mipmap.chaxun, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toActivityForResult(HomeTransactionSelectActivity.class,
								1001);
					}
				});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_transcation;
	}

	@Override
	protected Activity getActivity() {
		return HomeTransactionActivity.this;
	}

	@Override
	protected void handler(Message msg) {

		// Only message 1000 is acted on; isDetail picks a detail fetch over a list page, and
		// showType picks which of the three list requests runs with the current filter fields.
		if (msg.what == 1000) {

			if (isDetail) {
				LogUtil2.info("点击详情数据--》" + listTransaction.get(pos).getOrigRespSsn()
						+ "  " + listTransaction.get(pos).getOrigRespTm() + "  "
						+ listTransaction.get(pos).getProType() + "  "
						+ listTransaction.get(pos).getTransType());
				// The row's original serial number, time, product type and transaction type are
				// the inputs of the detail query.
				getTransactionDetatils(listTransaction.get(pos).getOrigRespSsn(),
						listTransaction.get(pos).getOrigRespTm(), listTransaction.get(pos).getProType(),
						listTransaction.get(pos).getTransType());
			} else {
				if (showType == 1) {
					getTransaction(lastOrderTm, start, end, stat, type,
							maxAmt, minAmt, req);
				} else if (showType == 2) {
					getTransactionTwo(lastOrderTm, start, end, stat, type,
							maxAmt, minAmt, req);
				} else if (showType == 3) {
					getTransactionThree(lastOrderTm, start, end, stat, type,
							maxAmt, minAmt, req);
				}

			}

		}
	}

	/**
	 * Runs after each today-mode page and records the total in numberOne. While the list holds
	 * fewer rows than today's total, load-more stays open; once it holds them all, gotoHis starts
	 * history page 1 at once. Example: total 25 gives 20 < 25 after page 1, so loading stays open;
	 * after page 2 the list holds 25, so history begins. A total of 0 also goes straight to
	 * history, since 0 is not below 0.
	 */
	private void getLoading(int number) {// 查看当日交易传过来的数据总数

		numberOne = number;
		LogUtil2.info("listTransaction.size()----1---------->"
				+ listTransaction.size());
		LogUtil2.info("numberOne-----1--------->" + numberOne);
		LogUtil2.info("number-------1------->" + number);
		if (listTransaction.size() < number) {
			LogUtil2.info("number-------11------->" + number);
			htAdapter.loadMoreComplete();
		} else {
			LogUtil2.info("number-------12------->" + number);
			gotoHis();
		}
		htAdapter.notifyDataSetChanged();
		LogUtil2.info("isLoadMore--------------------------->" + isLoadMore);
		if (isLoadMore) {
			isLoadMore = false;
			mSLayout.setRefreshing(false);
		}
	}

	/**
	 * Ends the list in history mode against the combined count, because today's rows come first.
	 * Example: numberOne 25 and a history total of 30 give 55; after one history page the list
	 * holds 45 < 55, so more can load; at 55 loadMoreEnd stops further requests.
	 */
	private void getLoadingTwo(int number) {// 查看日交易历史传过来的数据总数

		LogUtil2.info("listTransaction.size()----2---------->"
				+ listTransaction.size());
		LogUtil2.info("numberOne-----2--------->" + numberOne);
		LogUtil2.info("number-------2------->" + number);
		if (listTransaction.size() < numberOne + number) {
			htAdapter.loadMoreComplete();
		} else {
			htAdapter.loadMoreEnd();
		}
		htAdapter.notifyDataSetChanged();
		LogUtil2.info("isLoadMore--------------------------->" + isLoadMore);
		if (isLoadMore) {
			isLoadMore = false;
			mSLayout.setRefreshing(false);
		}
	}

	/**
	 * Filtered results fill the list alone, so the plain total is compared: fewer rows than the
	 * total keeps load-more open, otherwise loadMoreEnd.
	 */
	private void getLoadingThree(int number) {// 查询交易传过来的数据总数

		LogUtil2.info("listTransaction.size()----3---------->"
				+ listTransaction.size());
		LogUtil2.info("numberOne-----3--------->" + numberOne);
		LogUtil2.info("number-------3------->" + number);
		if (listTransaction.size() < number) {
			htAdapter.loadMoreComplete();
		} else {
			htAdapter.loadMoreEnd();
		}
		htAdapter.notifyDataSetChanged();
		LogUtil2.info("isLoadMore--------------------------->" + isLoadMore);
		if (isLoadMore) {
			isLoadMore = false;
			mSLayout.setRefreshing(false);
		}
	}

	// 切换到历史交易查询
	private void gotoHis() {
		LogUtil2.info("----------------------A-------------");
		// Switches to history mode from page 1 without clearing the list, so history rows are
		// appended after today's rows.
		showType = 2;
		pagNo = 1;
		getRetrofit(false);
	}

	@Override
	protected void initData() {
		// Default transaction type sent with list requests until the filter screen replaces it.
		type = "00";// 设置默认交易码类型
		listTransaction = new ArrayList<TransactionListResponse>();
		htAdapter = new HomeTransactionAdapter(getActivity(),
				R.layout.transaction_day_itme, listTransaction);
		htAdapter.openLoadAnimation(4);
		lvTransaction.setAdapter(htAdapter);
		lvTransaction.setLayoutManager(new LinearLayoutManager(this));

		// A tap stores the position and sets isDetail so that handler fetches that row's details
		// instead of a list page.
		htAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
									int position) {
				pos = position;
				isDetail = true;
				getRetrofit(true);
			}
		});

		// In today mode, fewer than 20 rows means the first page was short, so history starts;
		// otherwise the next today page is requested. In history mode fewer than 20 rows stops
		// here. Filtered mode always asks for the next page and lets getLoadingThree end the list.
		htAdapter
				.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

					@Override
					public void onLoadMoreRequested() {

						LogUtil2.debug("------------------上拉加载更多----------showType---->"
								+ showType
								+ "---listTransaction.size()-->"
								+ listTransaction.size());
						isDetail = false;
						// Clears the refresh flag so that a load-more response does not touch the
						// refresh spinner.
						isLoadMore = false;

						if (showType == 1) {

							if (listTransaction.size() < 20) {

								gotoHis();

							} else {

								pagNo = pagNo + 1;
								getRetrofit(false);
							}


						} else if (showType == 2) {

							if (listTransaction.size() < 20) {
								return;
							} else {

								pagNo = pagNo + 1;
								getRetrofit(false);
							}
						}

						// Checked apart from the chain above; gotoHis only sets showType to 2, so
						// this branch runs for filtered mode alone.
						if (showType == 3) {
							LogUtil2.info("----------------------B3-------------");
							pagNo = pagNo + 1;
							getRetrofit(false);
						}

					}
				});

		// 设置下拉刷新滑动的曲线颜色
		mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
		// Refresh restarts the current mode at page 1: history falls back to today so the
		// today-then-history chain rebuilds, and filtered mode keeps its filters. Clearing
		// lastOrderTm lets the first response set a new anchor, and isLoadMore marks the spinner
		// for the response to stop.
		mSLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {

						LogUtil2.debug("----------下拉刷新------showType---" + showType);
						if (showType == 2) {
							showType = 1;
						}
						lastOrderTm = "";
						isDetail = false;
						isLoadMore = true;
						pagNo = 1;
						getRetrofit(false);

					}
				});

		mSLayout.setRefreshing(false);

		isDetail = false;
		// For userType "1" the stored login is parsed and its auth list scanned; the loop stops at
		// the first authId "04", and an empty list leaves seeAllShop false.
		if ("1".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
			String loginInfo = SharedPrefs.getSetting(getActivity(),
					"loginAuth");
			LoginResponse loginResponse = new Gson().fromJson(loginInfo, LoginResponse.class);
			if (loginResponse.getAuthList().size() > 0) {
				for (int i = 0; i < loginResponse.getAuthList().size(); i++) {
					if ("04".equals(loginResponse.getAuthList().get(i).getAuthId())) {
						seeAllShop = true;
						break;
					} else {
						seeAllShop = false;
					}
				}
			} else {
				seeAllShop = false;
			}

		}
		// isDetail was cleared just above, so handler takes the list path in today mode.
		getRetrofit(true);

		//交易查询数据公告，关闭后不再显示
		if (!TextUtils.isEmpty(SharedPrefs.getSetting(this,"hid_"+SharedPrefs.getSetting(HomeTransactionActivity.this, "UserID")))) {
			noticeLinear.setVisibility(View.GONE);
		}else {
			noticeLinear.setVisibility(View.VISIBLE);
		}
		// Two notice strings from resources are handed to the scrolling text view, which is then
		// configured and started.
		ArrayList<String> list=new ArrayList<>();
		list.add(getResources().getString(R.string.jyxq_ts1));
		list.add(getResources().getString(R.string.jyxq_ts2));
		tvScroll.setTextList(list);
		tvScroll.setText(13, 8, getResources().getColor(R.color.colorWhite));
		tvScroll.setTextStillTime(3000);
		tvScroll.setAnimTime(500);
		tvScroll.a();
		closeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves the key as its own value; any non-empty value is enough for the check in
				// initData to hide the notice on later visits.
				String hid="hid_"+SharedPrefs.getSetting(HomeTransactionActivity.this, "UserID");
				SharedPrefs.saveSetting(HomeTransactionActivity.this,hid,hid);
				noticeLinear.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * @Description: 查询返回的时候重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1001 serves both the filter screen and the details screens opened from
		// here, so the result code tells them apart: -1 is RESULT_OK from the filter screen, 1034
		// reloads, and 1042 is treated as a completed return, as its log text says.
		if (1001 == requestCode) {
			/**
			 * 执行订单查詢
			 */
			if (-1 == resultCode) {

				// The filter screen leaves its request and result in AppSession; the filter fields
				// are copied here so later filtered pages send the same conditions.
				start = AppSession.getInstance().getTransactionListRequest()
						.getBeginDate();
				end = AppSession.getInstance().getTransactionListRequest()
						.getEndDate();
				stat = AppSession.getInstance().getTransactionListRequest()
						.getOrderStatus();
				type = AppSession.getInstance().getTransactionListRequest()
						.getTransType();

				channel = AppSession.getInstance().getTransactionListRequest()
						.getQueryChlNo();

				maxAmt = AppSession.getInstance().getTransactionListRequest()
						.getMaxAmt();
				minAmt = AppSession.getInstance().getTransactionListRequest()
						.getMinAmt();
				req = AppSession.getInstance().getTransactionListRequest()
						.getOrigRespSsn();
				userId = AppSession.getInstance().getTransactionListRequest()
						.getMchtUserId();
				// Filtered mode starts again at page 1 with an empty list filled from the stored
				// result, so no request is made for this first page.
				pagNo = 1;
				listTransaction.clear();
				showType = 3;
				StatisticsListResponse sResponse = AppSession.getInstance()
						.getStatisticsList();
				if (sResponse.getRecordTotal() != null
						&& sResponse.getRecordTotal() > 0) {
					tvData.setVisibility(8);
					// Only this path fills the totals panel, from the statistics inside the stored
					// result.
					setStatisticsQryResponse(sResponse
							.getStatisticsQryResponse());
					for (int i = 0; i < sResponse.getRecList().size(); i++) {
						TransactionListResponse tlResponse = sResponse
								.getRecList().get(i);
						listTransaction.add(tlResponse);
					}
					// The first stored record's time becomes the anchor for the following filtered
					// pages.
					lastOrderTm = listTransaction.get(0).getOrigRespTm();
				} else {
					if (listTransaction.size() == 0) {
						tvData.setVisibility(0);
					}
				}
				getLoadingThree(sResponse.getRecordTotal());
			} else if (1034 == resultCode) {
				// Reloads page 1 in the current mode through getRetrofit.
				pagNo = 1;
				getRetrofit(false);
			} else if (1042 == resultCode) {

				LogUtil2.debug("退货成功");
				// After a return, resets to today mode at page 1 with a fresh anchor and calls
				// getTransaction directly rather than waiting for handler.
				lastOrderTm = "";
				pagNo = 1;
				showType = 1;
				isDetail = false;
				LogUtil2.info("onActivityResult isDetail---->" + isDetail
						+ " pos--->" + pos + " showType-->" + showType);
				getTransaction(lastOrderTm, start, end, stat, type, maxAmt,
						minAmt, req);

			}
		}

	}

	/**
	 * @Description: 当日交易
	 */
	private void getTransaction(String lastOrderTm, String start, String end,
								String stat, String type, String maxAmt, String minAmt, String req) {

		TranstionListRequest transtionListRequest = new TranstionListRequest();
		// The page size of 20 matches the threshold the load-more listener uses to spot a short
		// first page.
		transtionListRequest.setPageNum(pagNo);// 页面
		transtionListRequest.setPageNo(pagNo);
		transtionListRequest.setPageSize(20);// 页面大小
		transtionListRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));// 获得商户编号
		transtionListRequest.setBeginDate(start);// 设置开始的日期
		transtionListRequest.setEndDate(end);// 设置结束的日期
		transtionListRequest.setOrigRespSsn(req);// 设置交易流水
		transtionListRequest.setOrderStatus(stat);// 订单状态结果
		transtionListRequest.setTransType(type);// 交易类型
		transtionListRequest.setQueryChlNo(channel);// 设置查询渠道
		transtionListRequest.setDetailTime("1");
		transtionListRequest.setIsNeedStats("0");// 是否统计

		// An empty anchor, maximum or minimum amount is left unset rather than sent as an empty
		// string.
		if (lastOrderTm != null && !"".equals(lastOrderTm)) {
			transtionListRequest.setLastOrderTm(lastOrderTm);// 初次为空时不传
		}
		if (maxAmt != null && !maxAmt.isEmpty()) {
			transtionListRequest.setMaxAmt(maxAmt);// 最大金额
		}
		if (minAmt != null && !minAmt.isEmpty()) {
			transtionListRequest.setMinAmt(minAmt);// 最小金额
		}

		transtionListRequest.setTxnTypeNo("O1300004");// 接口类型
		transtionListRequest.setChlNo("04");
		// This busCode marks today's query; history uses "txnListQueryHis" and filtered mode
		// "txnListQueryAll", with the other fields built the same way.
		transtionListRequest.setBusCode("txnListQuery");// 交易码
		transtionListRequest.addBaseInfo(getActivity());// 获得公共字段
		DateUtils.getSerialNo();
		transtionListRequest.addBaseMSG("EBAP_OPAY_0004");

		// A chosen operator filter wins; otherwise a userType "1" user without seeAllShop is
		// limited to the userNo read back from this request after addBaseInfo.
		if (!TextUtils.isEmpty(userId)) {
			transtionListRequest.setMchtUserId(userId);
		} else {
			if ("1".equals(SharedPrefs.getSetting(getActivity(),
					"userType")) && !seeAllShop) {
				transtionListRequest.setMchtUserId(transtionListRequest.getUserNo());
			}
		}

		// The request is encrypted into the body together with its busCode.
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(), transtionListRequest,
						transtionListRequest.getBusCode(),
						"002");

		// The last observeOn puts every callback on the Android main thread, which they need since
		// they change views and the adapter.
		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {

					@Override
					public void onNext(Object obj) {
						try {

							// An empty or null response counts as a failed page: the page number
							// rolls back and the adapter shows a load failure.
							String flag = RetrofitManager.getInstance().handleResponse(getActivity(), obj);
							LogUtil2.debug("------------交易列表查询接口1:" + flag);
							if (flag == null || flag.isEmpty()) {
								if (pagNo > 1) {
									pagNo = pagNo - 1;
								}
								htAdapter.loadMoreFail();
								return;
							}
							JSONObject jo = new JSONObject(flag);
							// Only respCode "0000" is success; any other code shows respMsg as a
							// toast and the empty view when nothing is listed.
							if ("0000".equals(jo.getString("respCode"))) {
								StatisticsListResponse sResponse = new Gson()
										.fromJson(flag,
												StatisticsListResponse.class);

								// Page 1 replaces the list, so a refresh drops history rows too;
								// later pages append.
								if (pagNo == 1) {
									listTransaction.clear();
								}
								if (isLoadMore) {
									isLoadMore = false;
									mSLayout.setRefreshing(false);
								}

								if (sResponse.getRecordTotal() != null
										&& sResponse.getRecordTotal() > 0) {
									tvData.setVisibility(8);
									for (int i = 0; i < sResponse.getRecList()
											.size(); i++) {
										TransactionListResponse tlResponse = sResponse
												.getRecList().get(i);
										LogUtil2.info("sResponse.getRecList().get(i).toString()-->"
												+ sResponse.getRecList().get(i)
												.toString());
										listTransaction.add(tlResponse);
									}

									// The field is named explicitly because the lastOrderTm
									// parameter shadows it; only the first response with records
									// sets the anchor.
									if (HomeTransactionActivity.this.lastOrderTm == null
											|| "".equals(HomeTransactionActivity.this.lastOrderTm)) {
										HomeTransactionActivity.this.lastOrderTm = listTransaction.get(0)
												.getOrigRespTm();
									}
								}

								// Hands the total to getLoading, which may go straight on to
								// history.
								getLoading(sResponse.getRecordTotal());

							} else {
								if (listTransaction.size() == 0) {
									tvData.setVisibility(0);
								}
								Toast.makeText(
										getActivity().getApplicationContext(),
										jo.getString("respMsg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Parse failures are only printed; the list, page number and adapter
							// state stay as they were.
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						// Network failures stop the refresh spinner, show the empty view if
						// nothing is listed, roll the page back and mark the load as failed.
						LogUtil2.debug("onError=" + e.getMessage());
						DeviceInfo.handleNetworkError(e);
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
						if (listTransaction.size() == 0) {
							tvData.setVisibility(0);
						}
						if (pagNo > 1) {
							pagNo = pagNo - 1;
						}
						htAdapter.loadMoreFail();
					}

					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
						// Stops the spinner if no earlier callback has done so.
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * @Description: 日交易历史
	 */
	private void getTransactionTwo(String lastOrderTm, String start, String end,
								   String stat, String type, String maxAmt, String minAmt, String req) {

		TranstionListRequest transtionListRequest = new TranstionListRequest();
		transtionListRequest.setPageNum(pagNo);
		transtionListRequest.setPageNo(pagNo);
		transtionListRequest.setPageSize(20);
		transtionListRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));// 获得网络请求的商户号
		transtionListRequest.setBeginDate(start);
		transtionListRequest.setEndDate(end);
		transtionListRequest.setOrigRespSsn(req);
		transtionListRequest.setOrderStatus(stat);
		transtionListRequest.setQueryChlNo(channel);// 设置查询渠道
		transtionListRequest.setTransType(type);

		transtionListRequest.setDetailTime("1");
		transtionListRequest.setIsNeedStats("0");// 是否统计
		if (lastOrderTm != null && !"".equals(lastOrderTm)) {
			transtionListRequest.setLastOrderTm(lastOrderTm);
		}

		if (maxAmt != null && !maxAmt.isEmpty()) {
			transtionListRequest.setMaxAmt(maxAmt);
		}
		if (minAmt != null && !minAmt.isEmpty()) {
			transtionListRequest.setMinAmt(minAmt);
		}

		transtionListRequest.setTxnTypeNo("O1300004");
		transtionListRequest.setChlNo("04");
		// History query: same fields as today's request apart from this busCode.
		transtionListRequest.setBusCode("txnListQueryHis");
		transtionListRequest.addBaseInfo(getActivity());
		DateUtils.getSerialNo();
		transtionListRequest.addBaseMSG("EBAP_OPAY_0004");
		if (!TextUtils.isEmpty(userId)) {
			transtionListRequest.setMchtUserId(userId);
		} else {
			if ("1".equals(SharedPrefs.getSetting(getActivity(),
					"userType")) && !seeAllShop) {
				transtionListRequest.setMchtUserId(transtionListRequest.getUserNo());
			}
		}
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(), transtionListRequest,
						transtionListRequest.getBusCode(),
						"002");

		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {

					@Override
					public void onNext(Object obj) {
						try {

							String flag = RetrofitManager.getInstance().handleResponse(getActivity(), obj);
							LogUtil2.debug("-------------交易列表查询接口2:" + flag);
							if (flag == null || flag.isEmpty()) {
								if (pagNo > 1) {
									pagNo = pagNo - 1;
								}
								htAdapter.loadMoreFail();
								return;
							}
							JSONObject jo = new JSONObject(flag);
							if ("0000".equals(jo.getString("respCode"))) {
								StatisticsListResponse sResponse = new Gson()
										.fromJson(flag,
												StatisticsListResponse.class);

								// Unlike the other two modes, page 1 does not clear the list here,
								// because history rows always follow today's rows.
								if (isLoadMore) {
									isLoadMore = false;
									mSLayout.setRefreshing(false);
								}
								if (sResponse.getRecordTotal() != null
										&& sResponse.getRecordTotal() > 0) {
									tvData.setVisibility(8);

									for (int i = 0; i < sResponse.getRecList()
											.size(); i++) {
										TransactionListResponse tlResponse = sResponse
												.getRecList().get(i);
										LogUtil2.info("sResponse.getRecList().get(i).toString()-->"
												+ sResponse.getRecList().get(i)
												.toString());
										listTransaction.add(tlResponse);
									}

									if (HomeTransactionActivity.this.lastOrderTm == null
											|| "".equals(HomeTransactionActivity.this.lastOrderTm)) {
										HomeTransactionActivity.this.lastOrderTm = listTransaction.get(0)
												.getOrigRespTm();
									}

								} else {
									// An empty history page shows the empty view only if today's
									// rows are also absent.
									if (listTransaction.size() == 0) {
										tvData.setVisibility(0);
									}

								}
								// Compares against today's total plus the history total.
								getLoadingTwo(sResponse.getRecordTotal());

							} else {
								if (listTransaction.size() == 0) {
									tvData.setVisibility(0);
								}
								Toast.makeText(
										getActivity().getApplicationContext(),
										jo.getString("respMsg"),
										Toast.LENGTH_SHORT).show();
							}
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
						if (listTransaction.size() == 0) {
							tvData.setVisibility(0);
						}
						if (pagNo > 1) {
							pagNo = pagNo - 1;
						}
						htAdapter.loadMoreFail();
					}

					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * @Description: 筛选条件
	 */
	private void getTransactionThree(String lastOrderTm, String start,
									 String end, String stat, String type, String maxAmt, String minAmt,
									 String req) {

		TranstionListRequest transtionListRequest = new TranstionListRequest();
		transtionListRequest.setPageNum(pagNo);
		transtionListRequest.setPageNo(pagNo);
		transtionListRequest.setPageSize(20);
		transtionListRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
		transtionListRequest.setBeginDate(start);
		transtionListRequest.setEndDate(end);
		transtionListRequest.setOrigRespSsn(req);
		transtionListRequest.setOrderStatus(stat);
		transtionListRequest.setTransType(type);

		transtionListRequest.setQueryChlNo(channel);// 设置查询渠道

		transtionListRequest.setDetailTime("1");
		transtionListRequest.setIsNeedStats("0");

		if (lastOrderTm != null && !"".equals(lastOrderTm)) {
			transtionListRequest.setLastOrderTm(lastOrderTm);
		}

		if (maxAmt != null && !maxAmt.isEmpty()) {
			transtionListRequest.setMaxAmt(maxAmt);
		}
		if (minAmt != null && !minAmt.isEmpty()) {
			transtionListRequest.setMinAmt(minAmt);
		}

		transtionListRequest.setTxnTypeNo("O1300004");
		transtionListRequest.setChlNo("04");
		// Filtered query busCode; the filter fields copied in onActivityResult travel with every
		// page.
		transtionListRequest.setBusCode("txnListQueryAll");
		transtionListRequest.addBaseInfo(getActivity());
		DateUtils.getSerialNo();
		transtionListRequest.addBaseMSG("EBAP_OPAY_0004");
		if (!TextUtils.isEmpty(userId)) {
			transtionListRequest.setMchtUserId(userId);
		} else {
			if ("1".equals(SharedPrefs.getSetting(getActivity(),
					"userType")) && !seeAllShop) {
				transtionListRequest.setMchtUserId(transtionListRequest.getUserNo());
			}
		}
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(), transtionListRequest,
						transtionListRequest.getBusCode(),
						"002");

		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {

					@Override
					public void onNext(Object obj) {
						try {

							String flag = RetrofitManager.getInstance().handleResponse(getActivity(), obj);
							LogUtil2.debug("-----------交易列表查询接口3:" + flag);
							if (flag == null || flag.isEmpty()) {
								if (pagNo > 1) {
									pagNo = pagNo - 1;
								}
								htAdapter.loadMoreFail();
								return;
							}
							JSONObject jo = new JSONObject(flag);
							if ("0000".equals(jo.getString("respCode"))) {
								StatisticsListResponse sResponse = new Gson()
										.fromJson(flag,
												StatisticsListResponse.class);

								// Page 1 clears the list, which happens when a refresh runs in
								// filtered mode.
								if (pagNo == 1) {
									listTransaction.clear();
								}
								if (isLoadMore) {
									isLoadMore = false;
									mSLayout.setRefreshing(false);
								}

								if (sResponse.getRecordTotal() != null
										&& sResponse.getRecordTotal() > 0) {
									tvData.setVisibility(8);
									for (int i = 0; i < sResponse.getRecList()
											.size(); i++) {
										TransactionListResponse tlResponse = sResponse
												.getRecList().get(i);
										LogUtil2.info("sResponse.getRecList().get(i).toString()-->"
												+ sResponse.getRecList().get(i)
												.toString());
										listTransaction.add(tlResponse);
									}

									if (HomeTransactionActivity.this.lastOrderTm == null
											|| "".equals(HomeTransactionActivity.this.lastOrderTm)) {
										HomeTransactionActivity.this.lastOrderTm = listTransaction.get(0)
												.getOrigRespTm();
									}
								} else {
									if (listTransaction.size() == 0) {
										tvData.setVisibility(0);
									}
								}
								// Ends or keeps open load-more against this query's total alone.
								getLoadingThree(sResponse.getRecordTotal());

							} else {
								if (listTransaction.size() == 0) {
									tvData.setVisibility(0);
								}
								Toast.makeText(
										getActivity().getApplicationContext(),
										jo.getString("respMsg"),
										Toast.LENGTH_SHORT).show();
							}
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
						if (listTransaction.size() == 0) {
							tvData.setVisibility(0);
						}
						if (pagNo > 1) {
							pagNo = pagNo - 1;
						}
						htAdapter.loadMoreFail();
					}

					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
						if (isLoadMore) {
							isLoadMore = false;
							mSLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * @Description: 根据订单号得到订单详情
	 */
	private void getTransactionDetatils(String OriginalOrderNbr,
										String origRespTm, int proType, String transTyped) {

		TransactionResultRequest transactionResultRequest = new TransactionResultRequest();

		transactionResultRequest.setOrigRespSsn(OriginalOrderNbr);
		// The original time is sent only when the row carries one.
		if (origRespTm != null && !origRespTm.isEmpty()) {
			transactionResultRequest.setOrigRespTm(origRespTm);
		}

		transactionResultRequest.setUserId(SharedPrefs.getSetting(
				this, "UserID"));

		transactionResultRequest.setMchtNo(SharedPrefs.getSetting(
				this, "MchtID"));

		transactionResultRequest.setTxnTypeNo("O1300005");
		transactionResultRequest.setChlNo("04");
		// proType 1 uses txnDetailQuery; proType 2 uses online.txnDetailQuery and also sends the
		// row's transaction type; other values set no busCode here.
		if (proType == 1) {
			transactionResultRequest.setBusCode("txnDetailQuery");

		} else if (proType == 2) {
			transactionResultRequest.setBusCode("online.txnDetailQuery");
			transactionResultRequest.setTransType(transTyped);
		}

		transactionResultRequest.addBaseInfo(this);
		DateUtils.getSerialNo();
		transactionResultRequest.addBaseMSG("EBAP_OPAY_0011");
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(), transactionResultRequest,
						transactionResultRequest.getBusCode(),
						"002");

		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {

					@Override
					public void onNext(Object obj) {
						try {

							String flag = RetrofitManager.getInstance().handleResponse(getActivity(), obj);
							LogUtil2.debug("交易详情查询接口:" + flag);
							// An empty response returns quietly; a detail fetch has no page state
							// to roll back.
							if (flag == null || flag.isEmpty()) {
								return;
							}
							JSONObject jo = new JSONObject(flag);
							if ("0000".equals(jo.getString("respCode"))) {

								TransactionDetailsResponse tdResponse = new Gson()
										.fromJson(flag,
												TransactionDetailsResponse.class);

								// The details are stored in AppSession before the next screen
								// starts, rather than placed in the intent.
								AppSession.getInstance()
										.setTransactionDetails(tdResponse);
								Intent intent = new Intent();

								// A transType of "02" opens the return-details screen with
								// proType; otherwise an orderStatus of "02" opens the details
								// screen with action 1010, and anything else opens it with 1009.
								if ("02".equals(tdResponse.getTransType())) {
									LogUtil2.debug("反交易详情");

									intent.putExtra("proType", proType);
									intent.setClass(getActivity(),
											HomeReturnDetailsActivity.class);

								} else if ("02".equals(tdResponse
										.getOrderStatus())) {
									LogUtil2.debug("带有反交易详情的正交易");
									intent.setClass(getActivity(),
											HomeTransactionDetailsActivity.class);
									intent.putExtra("ACTIVITY_ACTION", 1010);
								} else {
									LogUtil2.debug("不带有反交易详情的正交易");
									intent.setClass(getActivity(),
											HomeTransactionDetailsActivity.class);
									intent.putExtra("ACTIVITY_ACTION", 1009);
								}
								intent.putExtra("NUMBER", pos);
								// Request code 1001 brings the details screen's result back into
								// onActivityResult, where 1034 and 1042 are handled.
								startActivityForResult(intent, 1001);

							} else {
								Toast.makeText(
										getActivity().getApplicationContext(),
										jo.getString("respMsg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						// Failures go only to the shared network handler; isDetail stays set.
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
	 * @Description: 打印统计相关信息并隐藏汇总栏
	 */
	private void setStatisticsResponse(
			final StatisticsQryResponse statisticsQryResponse) {

		// Logs the four totals and hides the totals panel when statistics are present; null input
		// only logs.
		LogUtil2.info("statisticsQryResponse-->" + statisticsQryResponse);
		if (statisticsQryResponse != null) {
			LogUtil2.info("receiptCount-->"
					+ statisticsQryResponse.getReceiptCount() + " rfdCount-->"
					+ statisticsQryResponse.getRfdCount()
					+ " receiptAmtTotal-->"
					+ statisticsQryResponse.getReceiptAmtTotal()
					+ " rfdAmtTotal-->"
					+ statisticsQryResponse.getRfdAmtTotal());


			 rl_total.setVisibility(View.GONE);
		}

	}
	/**
	 * Fills the totals panel and shows only the rows with activity, a count being present when it
	 * is not null, empty or "0". Example: receipt count "3" with refund count "0" shows the panel
	 * with only the receipt row; both "0" hide the panel. Null input leaves the panel as it was.
	 */
	private void setStatisticsQryResponse(
			final StatisticsQryResponse statisticsQryResponse) {

		LogUtil2.info("statisticsQryResponse-->" + statisticsQryResponse);
		if (statisticsQryResponse != null) {
			String receiptCount=statisticsQryResponse.getReceiptCount();
			String rfdCount=statisticsQryResponse.getRfdCount();
			String receiptAmtTotal=statisticsQryResponse.getReceiptAmtTotal();
			String rfdAmtTotal=statisticsQryResponse.getRfdAmtTotal();
			LogUtil2.info("receiptCount-->"
					+ receiptCount + " rfdCount-->"
					+ rfdCount
					+ " receiptAmtTotal-->"
					+ receiptAmtTotal
					+ " rfdAmtTotal-->"
					+ rfdAmtTotal);

			// Texts are set before the visibility checks, so hidden rows still hold the latest
			// values; both amounts go through DateUtils.formatAmount.
			tv_get_number.setText(receiptCount);
			tv_get_value.setText(DateUtils.formatAmount(receiptAmtTotal));
			tv_return_number.setText(rfdCount);
			tv_return_value.setText(DateUtils.formatAmount(rfdAmtTotal));
			if (receiptCount != null && !"".equals(receiptCount) && !"0".equals(receiptCount)) {//有收款
				rl_total.setVisibility(View.VISIBLE);
				if (rfdCount != null && !"".equals(rfdCount) && !"0".equals(rfdCount)) {//有退货
					lv_total_get_money.setVisibility(View.VISIBLE);
					lv_total_return_money.setVisibility(View.VISIBLE);
				} else {//无退货
					lv_total_get_money.setVisibility(View.VISIBLE);
					lv_total_return_money.setVisibility(View.GONE);
				}
			} else {
				if (rfdCount != null && !"".equals(rfdCount) && !"0".equals(rfdCount)) {//有退货
					rl_total.setVisibility(View.VISIBLE);
					lv_total_get_money.setVisibility(View.GONE);
					lv_total_return_money.setVisibility(View.VISIBLE);
				} else {//无退货
					rl_total.setVisibility(View.GONE);
				}
			}
		}

	}

}
