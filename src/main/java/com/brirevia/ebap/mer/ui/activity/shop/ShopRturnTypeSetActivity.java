/*
 * Shows the merchant's refund verification method (login password or SMS code) and whether the
 * amount-exempt setting is on, and lets both be changed. Each onResume runs getOrderSettle, whose
 * response sets clerk and the three exempt fields and labels both rows. Tapping the method row
 * opens a scroll dialog that answers through handler messages 1004 or 1005. A confirmed choice
 * first passes SMS verification in goToPhone, and only RESULT_OK leads to setOrderSettle. Tapping
 * the exempt row hands the queried fields to ShopReturnTypeSetXActivity, whose changes are picked
 * up by the next onResume.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.ReturnOrderTypeRequest;
import com.brirevia.ebap.mer.request.home.ReturnsRequest;
import com.brirevia.ebap.mer.respons.home.OrderSettleResponse;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnTypeSmsActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.ui.dialog.ReturnTypeSetScrollDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 退货设置
 * 
 */
public class ShopRturnTypeSetActivity extends BaseActivity {

	/**
	 * tvClerk shows the current method label; tv_return_type_x shows the on/off label for the
	 * exempt amount.
	 */
	@BindView(R.id.tv_return_type)
	TextView tvClerk;
	@BindView(R.id.tv_return_type_x)
	TextView tv_return_type_x;

	/**
	 * clerk holds the saved method label ("", "登录密码" or "短信验证码"). newclerk holds the dialog choice
	 * waiting for SMS verification, and clerk takes it only after the server confirms.
	 */
	private String clerk = "";
	private String newclerk = "";
	private LoadingDialog2 loadingReturnDialog;
	private ReturnTypeSetScrollDialog sDialog;
	private String[] options;

	/**
	 * 打开退货额度活动所需参数属性，免验开启状态
	 */
	private String minAmtConfStatus;
	/**
	 * 打开退货额度活动所需参数属性，免验额度上限
	 */
	private String confMaxAmt;
	/**
	 * 打开退货额度活动所需参数属性，免验额度
	 */
	private String confAmt;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_return_type_set;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setTitle(getString(R.string.string_return_type_set), null, 0,
 0, null);

	}

	@Override
	protected void initData() {
		clerk = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the exempt-amount screen or the SMS screen
		// reloads the server state.
		this.getOrderSettle("", "");// 组装报文

	}

	@Override
	protected void handler(Message msg) {
		// The dialog is dropped on both answers, so the next tap builds a new one preselected with
		// the current clerk.
		if (msg.what == 1005) {
			// 取消
			sDialog.dismiss();
			sDialog = null;
			return;
		} else if (msg.what == 1004) {
			// 确定
			sDialog.dismiss();
			sDialog = null;
			LogUtil2.info("String.valueOf(msg.obj)----->" + msg.obj);
			// msg.obj carries the chosen option label, which setOrderSettle later maps to a type
			// code.
			newclerk = String.valueOf(msg.obj);
			LogUtil2.info("newclerk----->" + newclerk);

			// 短信验证
			this.goToPhone();

			
			return;
		}
	}

	@OnClick
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_return_type:

			// The option labels are built on the first tap and reused afterwards.
			if (options == null) {

				options = new String[2];

				options[0] = "登录密码";
				options[1] = "短信验证码";

			}

			// 如果为空，则默认显示选中 登录密码
			if ("".equals(clerk)) {

				this.getScroll(options, "登录密码");

			} else {

				this.getScroll(options, clerk);

			}

			break;

		case R.id.tv_return_type_x:

			// Passes the values from the last getOrderSettle response. Before any response they
			// are null, which the next screen draws as off.
			Intent iX = new Intent(this, ShopReturnTypeSetXActivity.class);
			iX.putExtra("minAmtConfStatus", this.minAmtConfStatus);
			iX.putExtra("confMaxAmt", this.confMaxAmt);
			iX.putExtra("confAmt", this.confAmt);
			this.startActivity(iX);

			break;

		}

	}

	/**
	 * 显示滑动选择
	 */
	private void getScroll(String[] options, String clerk) {

		// The preselected label only takes effect when the dialog is built; an existing dialog is
		// shown as it is.
		if (sDialog == null) {

			sDialog = new ReturnTypeSetScrollDialog(getActivity(), handler, options, clerk);
		}

		sDialog.showFullWidthBottom();
	}

	/**
	 * 获取退款验证方式
	 */
	private void getOrderSettle(String failReason, String traceId) {
		// Queries the current settings with busCode "validOrderSettle". The dialog opened here is
		// closed by dissCommonDilog on every outcome the callbacks handle.
		loadingReturnDialog = new LoadingDialog2(getActivity());
		loadingReturnDialog.show();
		String key = "EBAP_OPAY_0003";
		String busCode = "validOrderSettle";
		String systemtype = "android";
		ReturnsRequest objectRequest = new ReturnsRequest();
		objectRequest.setOrigRespSsn("");// 原交易流水号
		objectRequest.setOrigRespTm("");// 原交易时间
		objectRequest.setChlNo("04");
		objectRequest.setTxnTypeNo("O1200001");
		objectRequest.setMchtNo(SharedPrefs.getString(getActivity(), "MchtID"));
		objectRequest.setBusCode(busCode);
		objectRequest.addBaseInfo(getActivity());
		DateUtils.getCurrentTime();
		objectRequest.addBaseMSG(key);
		if (AppConfig.blackbox != null) {
			objectRequest.setBlackbox(AppConfig.blackbox);
		}
		objectRequest.setSystemtype(systemtype);
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBodyRaw(getActivity(), objectRequest,
						objectRequest.getBusCode(), "002");

		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody).subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {
					@Override
					public void onNext(Object response) {
						try {
							String responseStr = RetrofitManager.getInstance()
									.handleResponse(getActivity(), response);
							LogUtil2.debug("退款账号查询接口是否是结算订单2:" + responseStr);
							if (responseStr == null || responseStr.isEmpty()) {
								dissCommonDilog();
								return;
							}
							JSONObject responseJson = new JSONObject(responseStr);
							String respCode = responseJson.getString("respCode");
							if (!"0000".equals(respCode)) {
								// 显示错误信息.
								showToast(responseJson.getString("respMsg"));
								dissCommonDilog();
								return;
							}

							OrderSettleResponse objectResponse = new Gson().fromJson(
									responseStr, OrderSettleResponse.class);
							String refundVerType = objectResponse.getRefundVerType();
							minAmtConfStatus = objectResponse.getMinAmtConfStatus();
							confMaxAmt = objectResponse.getConfMaxAmt();
							confAmt = objectResponse.getConfAmt();
							// refundVerType "2" maps to the login-password label and "1" to the
							// SMS label. Null or empty leaves clerk "", and onClick then
							// preselects login password.
							if (refundVerType == null || "".equals(refundVerType)) {

								// 此状态下什么都未修改，则默认显示选中 登录密码
								clerk = "";

							} else if ("2".equals(refundVerType)) {

								clerk = "登录密码";

							} else if ("1".equals(refundVerType)) {

								clerk = "短信验证码";

							}

							if ("1".equals(minAmtConfStatus)) {
								tv_return_type_x.setText("已开启");
							} else {
								// Normalises any value other than "1" (including null) to "0", so
								// the next screen always receives an explicit status.
								minAmtConfStatus = "0";
								tv_return_type_x.setText("已关闭");
							}

							tvClerk.setText(clerk);

							dissCommonDilog();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());
						DeviceInfo.handleNetworkError(e);
						dissCommonDilog();
					}

					@Override
					public void onComplete() {
						dissCommonDilog();
					}
				});

	}

	/**
	 * 设置退款验证方式
	 */
	private void setOrderSettle() {

		// Sends the chosen method with busCode "001.refundVerSettle". No loading dialog is opened
		// in this flow, so its callbacks have nothing to dismiss.
		ReturnOrderTypeRequest objectRequest = new ReturnOrderTypeRequest();
		LogUtil2.info("newclerk----->" + newclerk);
		String strClerk = "";
		// Only the SMS label maps to "1"; every other value, including the login-password label,
		// maps to "2".
		if ("短信验证码".equals(newclerk)) {
			strClerk = "1";
		} else {
			strClerk = "2";
		}
		LogUtil2.info("strClerk----->" + strClerk);
		objectRequest.setRefundVerType(strClerk);
		objectRequest.setMechtId(SharedPrefs.getString(getActivity(), "MchtID"));
		String key = "EBAP_OPAY_0003";
		String busCode = "001.refundVerSettle";
		String systemtype = "android";
		objectRequest.setBusCode(busCode);
		objectRequest.addBaseInfo(getActivity());
		DateUtils.getCurrentTime();
		objectRequest.addBaseMSG(key);
		if (AppConfig.blackbox != null) {
			objectRequest.setBlackbox(AppConfig.blackbox);
		}
		objectRequest.setSystemtype(systemtype);
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBodyRaw(getActivity(), objectRequest,
						objectRequest.getBusCode(), "002");
		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody).subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {
					@Override
					public void onNext(Object response) {
						try {
							String responseStr = RetrofitManager.getInstance()
									.handleResponse(getActivity(), response);
							LogUtil2.debug("退款账号查询接口是否是结算订单3:" + responseStr);
							if (responseStr == null || responseStr.isEmpty()) {
								return;
							}
							JSONObject responseJson = new JSONObject(responseStr);
							String respCode = responseJson.getString("respCode");
							if (!"0000".equals(respCode)) {
								// 显示错误信息.
								showToast(responseJson.getString("respMsg"));
								return;
							}

							// The saved label changes only after a "0000" reply, so a failed
							// update leaves the old method on screen.
							clerk = newclerk;
							tvClerk.setText(clerk);

							showToast("设置成功！");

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
					}
				});

	}

	private void dissCommonDilog() {
		if (loadingReturnDialog != null && loadingReturnDialog.isShowing()) {

			loadingReturnDialog.dismiss();
			loadingReturnDialog = null;

		}
	}

	/**
	 * 当点击短信验证码的时候，先跳转短信验证页面
	 */
	private void goToPhone() {

		// 跳转到短信验证码填写的页面。
		String userPhone = SharedPrefs.getString(getActivity(), "UserPhone");
		// Action 10027 tells MineReturnTypeSmsActivity it was opened from the method setting, and
		// request code 10010 is matched in onActivityResult.
		Intent i = new Intent();
		i.setClass(getActivity(), MineReturnTypeSmsActivity.class);
		i.putExtra("ACTIVITY_ACTION", 10027);//用于区分页面跳转
		i.putExtra("phoneNum", userPhone);
		startActivityForResult(i, 10010);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		LogUtil2.info("onActivityResult---resultCode-》" + resultCode + "  requestCode--->" + requestCode);

		if (10010 == requestCode) {

			// Only a successful SMS verification submits newclerk; any other result keeps the
			// saved method and shows a failure toast.
			if (Activity.RESULT_OK == resultCode) {

				// 调用接口修改验证方式
				this.setOrderSettle();

			} else {

				showToast("短信验证失败");
			}

		}
	}

	/**
	 * Returns this activity, which is used as the context for dialogs, preferences, requests and
	 * intents.
	 */
	@Override
	protected Activity getActivity() {
		return this;
	}
}
