/*
 * Shows the amount a customer is about to pay and polls the server for the order's payment status
 * until it settles or the waiting time runs out. initView reads the expected amounts from the
 * intent and registers with ActivityRegistry; initData fills the amount views and starts a timer;
 * handler answers message 1000 by calling getResult. getResult sends an encrypted mchtPayQuery
 * request and, while this activity is on top, opens the result screen for a settled status or
 * stops polling for status 13. Leaving by any route finishes through ActivityRegistry under TAG.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.json.JSONObject;

/*
 * 交易等待付款界面
 */
public class HomeTransactionWaitActivity extends BaseActivity {
	/**
	 * Key under which ActivityRegistry registers and later finishes this activity.
	 */
	public static String TAG = "HomeTransactionWaitActivity";
    private TimerTask task;
    private Timer timer;
	@BindView(R.id.tv_wait_amount)
	TextView tvWait;
	@BindView(R.id.tv_text_amount)
	TextView tvAmount;
	@BindView(R.id.ll_orderId)
	LinearLayout llORderId;
	@BindView(R.id.tv_wait_pay)
	TextView tvPay;

	private String amount="";
	private String orderId="";
	private String payAmount,payAmt;
	private String respTm="";
	/**
	 * Grows by 3 on each timer tick and bounds how long polling goes on.
	 */
	private int time=0;
	/**
	 * Scene code given to addBaseMSG in getResult; initView overwrites this initial value.
	 */
	private String SCENECD="EBAP_OPAY_0150";
	@Override
	public void initView(Bundle savedInstanceState) {
		setTitle(getString(R.string.wait), null, 0 , 0, null);
		// Leaving through the top back button shows the timeout message before finishing.
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast(getString(R.string.transaction_time_out));
				ActivityRegistry.getInstance()
						.finish(TAG);
			}
		});
		SCENECD="EBAP_OPAY_0002";
		// "end" carries an amount already received; when present, initData switches to the
		// received-amount layout.
		if (getIntent().getStringExtra("end") != null) {
			payAmount = getIntent().getStringExtra("end");
		}
		payAmt=getIntent().getStringExtra("payAmt");
		ActivityRegistry.getInstance()
				.register(TAG,this);

	}

	@Override
	protected void initData() {

		if (getIntent().getStringExtra("txAmt") != null) {
			amount = getIntent().getStringExtra("txAmt");
		}
		if (getIntent().getStringExtra("ORDER_ACTION") != null) {
			orderId = getIntent().getStringExtra("ORDER_ACTION");
		}
		if (getIntent().getStringExtra("Time") != null) {
			respTm = getIntent().getStringExtra("Time");
		}
		// A non-empty "end" amount is formatted, a non-empty payAmt is shown as given without
		// formatting, and otherwise the order row is hidden and only the waiting amount appears.
		// payAmount and payAmt come from initView, so it must have run first.
		if (payAmount != null && !"".equals(payAmount)) {
			llORderId.setVisibility(View.VISIBLE);
			tvWait.setText(DateUtils.formatAmount(payAmount));
			tvAmount.setText(DateUtils.formatAmount(amount));
			tvPay.setText(getString(R.string.amount_received));
		} else if(payAmt!=null && !"".equals(payAmt)){
			llORderId.setVisibility(View.VISIBLE);
			tvWait.setText(payAmt);
			tvAmount.setText(DateUtils.formatAmount(amount));
			tvPay.setText(getString(R.string.amount_received));
		}
		else{
			llORderId.setVisibility(View.GONE);
			tvPay.setText(getString(R.string.wait_user));
			tvWait.setText(DateUtils.formatAmount(amount));
		}

		// The first tick runs 5000 ms after scheduling and then every 5000 ms, on the Timer's own
		// thread.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// time goes 0, 3, …, 600, 603, so getRetrofit is called on 201 ticks and the 202nd
				// tick, about 1010 s after start, shows the timeout and stops the timer.
				if (time <= 600) {
                    time=time+3;
					getRetrofit(false);
				} else {
					showToast(getString(R.string.transaction_time_out));
					timer.cancel();
					task.cancel();
				}
			}
		};

		timer.schedule(task, 5000, 5000);
	}



	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		// Message 1000 triggers one status query.
		case 1000:
			LogUtil2.debug("时间："+time);
			getResult();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child started with request code 1001 that returns 1024 passes 1024 on to this
		// activity's caller and closes this screen.
		if (1001 == requestCode && 1024 == resultCode) {
			this.setResult(1024);
			ActivityRegistry.getInstance()
					.finish(TAG);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // task is created together with timer in initData, so a non-null timer means task exists
        // to cancel.
        if(timer!=null) {
            timer.cancel();
            task.cancel();
        }
	}

	/*
	 * 交易结果查询
	 */
	private void getResult() {
		TransactionResultRequest request = new TransactionResultRequest();

		request.setOrigRespSsn(orderId);
		// The original response time is sent only when the intent supplied a non-empty one.
		if(respTm!=null&&!respTm.isEmpty()) {
			request.setOrigRespTm(respTm);
		}
		request.setMchtNo(SharedPrefs.getSetting(getActivity(),"MchtID"));
		request.setChlNo("04");
		request.setTxnTypeNo("O1300002");
		request.setDynamicFlag(SharedPrefs.getSetting(getActivity(),"DynamicFlag"));
		request.setBusCode("mchtPayQuery");

		request.addBaseInfo(getActivity());
		request.addBaseMSG(SCENECD);

		// The request is encrypted with its bus code before posting; the last observeOn puts the
		// observer callbacks on the main thread.
		RequestBody body = RetrofitManager.getInstance()
				.encryptRequestBody(getActivity(), request, request.getBusCode(), "002");
		RetrofitManager.getInstance().getApiService().installApk(body)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.observers.DisposableObserver() {
					@Override
					public void onNext(Object value) {
						try {

							String data = RetrofitManager.getInstance().handleResponse(getActivity(), value);
							LogUtil2.debug("交易结果查询接口:" + data);
							// A null or empty decoded reply is ignored, and polling carries on at
							// the next tick.
							if (data != null && !data.isEmpty()) {
								JSONObject json = new JSONObject(data);
								// Replies are acted on only while this activity is on top, so one
								// arriving after the user has moved on opens nothing.
								if (DeviceInfo.getTopActivityClassName(getActivity())
										.equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionWaitActivity")) {
									// Statuses 00, 01, 02, 03 and 09 count as settled: the parsed
									// response is stored in AppSession for the result screen,
									// which is opened while this one finishes with result 1024.
									if (!json.isNull("orderStat") && ("00".equals(json.getString("orderStat")) ||
										"01".equals(json.getString("orderStat")) ||
										"02".equals(json.getString("orderStat")) ||
										"03".equals(json.getString("orderStat")) ||
										"09".equals(json.getString("orderStat")))) {
									TransactionResultResponse response = new Gson().fromJson(data,
											TransactionResultResponse.class);
								    AppSession.getInstance().setTransactionResult(response);
									LogUtil2.debug("-查询成功，交易成功");
									Intent intent = new Intent();
									intent.setClass(getActivity(), HomeTransactionResultActivity.class);
									startActivity(intent);
									setResult(1024);
				                    ActivityRegistry.getInstance().finish(TAG);
								}else if(DeviceInfo.getTopActivityClassName(getActivity())
									.equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionWaitActivity")
									&&!json.isNull("orderStat") && "13".equals(json.getString("orderStat"))){
									showToast(getString(R.string.start_13));
									timer.cancel();
									task.cancel();
								}
								}
							}
						} catch(Exception e) {
							// Parse failures are only printed, so one bad reply does not stop
							// later ticks.
							e.printStackTrace();
						}
					}
					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());
						// Network errors go to DeviceInfo, and the timer keeps polling.
						DeviceInfo.handleNetworkError(e);
					}
					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			ActivityRegistry.getInstance()
					.finish(TAG);
		}
		// The key still reaches default handling after the registry has been asked to finish this
		// activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Activity getActivity() {
		return HomeTransactionWaitActivity.this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_wait;
	}
}
