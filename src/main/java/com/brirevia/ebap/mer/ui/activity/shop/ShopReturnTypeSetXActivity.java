/*
 * Lets a merchant switch on or off the amount below which refund transactions skip password or SMS
 * verification, and set that amount. The screen starts from three intent extras (on/off status,
 * upper limit, current amount), and initViews draws the switch, the amount row and the tip from
 * them. Switching off posts status "0" with an empty amount at once through disableConfig.
 * Switching on only reveals the input. The Next button then validates the amount and opens the SMS
 * screen for a result, and only a RESULT_OK reply makes submitConfig post status "1" with the
 * typed amount. Both posts close the screen when the server answers respCode "0000".
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.ReturnOrderTypeRequest;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnTypeSmsActivity;
import com.brirevia.ebap.mer.ui.base.MySimpleBaseActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 免验额度设置
 * 
 */
public class ShopReturnTypeSetXActivity extends MySimpleBaseActivity implements
		View.OnClickListener {

	// 声明activity
	private Activity activity;
	/**
	 * 封装的加载dialog
	 */
	private LoadingDialog2 loadingDialog;

	/**
	 * Time in milliseconds of the last click that isRepeatClick let through; starting at 0 makes
	 * the first click always pass.
	 */
	private long lastClickTime = 0;

	/**
	 * Filled from the intent extras: only "1" in minAmtConfStatus means on, confMaxAmt is both the
	 * hint suffix and the upper bound checked on Next, and confAmt pre-fills the amount field.
	 */
	private String minAmtConfStatus, confMaxAmt, confAmt;
	private ImageView switchImage;
	private LinearLayout minLayout;
	private EditText amountEdit;
	private Button nextButton;
	private TextView tipText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_return_type_set_x);
		this.activity = this;

		StatusBarUtil.a(ShopReturnTypeSetXActivity.this,
				getResources().getColor(R.color.top_color), 100);

		// The extras must be read before initViews, which branches on them.
		Intent i = getIntent();
		minAmtConfStatus = i.getStringExtra("minAmtConfStatus");
		confMaxAmt = i.getStringExtra("confMaxAmt");
		confAmt = i.getStringExtra("confAmt");

		this.initViews();
	}

	private void initViews() {

		findViewById(R.id.top_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});

		this.minLayout = (LinearLayout) this.findViewById(R.id.lv_return_type_set_min);
		this.nextButton = (Button) this.findViewById(R.id.bt_return_type_set_min_next);
		this.nextButton.setOnClickListener(this);

		this.amountEdit = (EditText) this.findViewById(R.id.et_return_type_amount);

		switchImage = (ImageView) findViewById(R.id.iv_return_type_set_x);
		this.switchImage.setOnClickListener(this);
		this.tipText = (TextView) this.findViewById(R.id.tv_tip);
		// Only the exact string "1" counts as on; null or any other value draws the off state with
		// the amount row hidden.
		if ("1".equals(this.minAmtConfStatus)) {

			this.switchImage.setSelected(true);
			this.minLayout.setVisibility(View.VISIBLE);
			this.tipText.setText("低于免验金额的退货交易不再进行密码或短信验证。");

			// A stored amount wins over the hint, so the hint appears only when confAmt is null or
			// empty; e.g. confAmt "" and confMaxAmt "500" gives the tip string followed by "500".
			if (this.confAmt != null && !"".equals(this.confAmt)) {

				this.amountEdit.setText(this.confAmt);

			} else {
				if (this.confMaxAmt != null && !"".equals(this.confMaxAmt)) {

					this.amountEdit.setHint(this.getResources().getString(
							R.string.string_return_type_set_tip)
							+ confMaxAmt);
				}
			}

		} else {

			this.switchImage.setSelected(false);
			this.minLayout.setVisibility(View.GONE);
			this.tipText.setText("开启后，低于免验金额的退货交易不再进行密码或短信验证。");
		}

	}

	@Override
	public void onClick(View v) {

		// One check guards both the switch and the Next button, so a second tap within 1000 ms of
		// the last accepted tap is ignored and cannot send a second request.
		if (isRepeatClick()) {

			return;
			
		}

		switch (v.getId()) {

		case R.id.iv_return_type_set_x:

			// The image's selected state is the switch state. Turning it off changes nothing on
			// screen here; the UI is reset only in disableConfig's success callback. Turning it on
			// is purely local until Next passes validation.
			if (this.switchImage.isSelected()) {

				this.disableConfig();

			} else {

				this.switchImage.setSelected(true);
				this.minLayout.setVisibility(View.VISIBLE);
				this.tipText.setText("低于免验金额的退货交易不再进行密码或短信验证。");

				if (this.confMaxAmt != null && !"".equals(this.confMaxAmt)) {

					this.amountEdit.setHint(this.getResources().getString(
							R.string.string_return_type_set_tip)
							+ confMaxAmt);
				}

				LogUtil2.info("confAmt------>" + this.confAmt);
				
				if (this.confAmt != null && !"".equals(this.confAmt)) {

					this.amountEdit.setText(this.confAmt);

				} else {

					// Clears any text left from an earlier toggle, so the hint with the upper
					// limit shows again.
					this.amountEdit.setText(null);

					if (this.confMaxAmt != null && !"".equals(this.confMaxAmt)) {

						this.amountEdit.setHint(this.getResources().getString(
								R.string.string_return_type_set_tip)
								+ this.confMaxAmt);

					}

				}
			}

			break;
		case R.id.bt_return_type_set_min_next:

			// Concatenating with "" turns the field's Editable into a String.
			String amountStr = "" + this.amountEdit.getText();
			// Checks run in order: an empty field; then a leading '0' or a lone "." (so "0", "05"
			// and "0.5" are all rejected); then a value above confMaxAmt, checked only when a
			// limit is known (e.g. "600" with limit "500" is rejected, "500" passes).
			if ("".equals(amountStr)) {

				MerchantUtils.showToast(activity, "免验金额不能为空！");

			} else if ("0".equals(amountStr.substring(0, 1)) || ".".equals(amountStr)) {

				MerchantUtils.showToast(activity, "请输入正确的免验金额！");

			} else if (confMaxAmt != null && !"".equals(confMaxAmt)
					&& Double.parseDouble(amountStr) > Double
					.parseDouble(confMaxAmt)) {

				MerchantUtils.showToast(activity, "免密金额不能大于" + confMaxAmt + "元");

			} else {

				// The amount is not sent yet; onActivityResult reads the field again after SMS
				// verification succeeds.
				this.goToSmsVerify();

			}

			break;

		}

	}

	/**
	 * Returns true when the previous accepted click was less than 1000 ms ago. Rejected clicks do
	 * not move lastClickTime, so the window counts from the last accepted click. With accepted
	 * clicks at 5000 ms, a click at 5400 is rejected and one at 6100 (1100 ms later) passes and
	 * becomes the new reference.
	 */
	public boolean isRepeatClick() {
		boolean flag = false;
		long currentClickTime = System.currentTimeMillis();
		long elapsedTime = currentClickTime - lastClickTime;
		// An elapsed time of zero or less, for example after the clock moves back, is not treated
		// as a repeat and resets the reference.
		if (0 < elapsedTime && elapsedTime < 1000) {
			flag = true;
		} else {
			this.lastClickTime = currentClickTime;
		}

		return flag;
	}

	private Activity getContextActivity() {

		return this.activity;
	}

	/**
	 * Posts the enabled setting: a ReturnOrderTypeRequest carrying the given status and amount,
	 * the merchant id stored under "MchtID" and busCode "001.refundVerSettle", encrypted by
	 * RetrofitManager. Its loading dialog replaces the loadingDialog field, which dismissLoading
	 * later closes.
	 */
	private void submitConfig(String config, String amount) {

		this.loadingDialog = new LoadingDialog2(this.getContextActivity());
		this.loadingDialog.show();
		String key = "EBAP_OPAY_0003";
		String busCode = "001.refundVerSettle";
		String systemtype = "android";
		ReturnOrderTypeRequest objectRequest = new ReturnOrderTypeRequest();
		objectRequest.setMinAmtConfStatus(config);
		objectRequest.setConfAmt(amount);
		objectRequest.setMechtId(SharedPrefs.getString(
				this.getContextActivity(), "MchtID"));
		objectRequest.setBusCode(busCode);
		objectRequest.addBaseInfo(this.getContextActivity());
		DateUtils.getCurrentTime();
		objectRequest.addBaseMSG(key);
		// The blackbox value is attached only when one has been set.
		if (AppConfig.blackbox != null) {
			objectRequest.setBlackbox(AppConfig.blackbox);
		}
		objectRequest.setSystemtype(systemtype);
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBodyRaw(this.getContextActivity(),
						objectRequest, objectRequest.getBusCode(), "002");

		// The post is subscribed on a new thread, and callbacks are delivered on the main thread,
		// so the toasts and finish() inside them run on the UI thread.
		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {
					@Override
					public void onNext(Object response) {
						try {
							String responseStr = RetrofitManager.getInstance()
									.handleResponse(
											ShopReturnTypeSetXActivity.this
													.getContextActivity(),
											response);
							LogUtil2.debug("打开退款账号查询接口是否是结算订单3:"
									+ responseStr);
							// An empty or null decoded response ends the callback without a toast.
							if (responseStr == null || responseStr.isEmpty()) {
								return;
							}
							JSONObject responseJson = new JSONObject(
									responseStr);
							String respCode = responseJson.getString("respCode");
							// Any code other than "0000" shows the server's respMsg and closes the
							// dialog, leaving the screen open so the user can retry.
							if (!"0000".equals(respCode)) {

								MerchantUtils.showToast(activity,
										responseJson.getString("respMsg"));
								ShopReturnTypeSetXActivity.this.dismissLoading();
								return;
							}

							MerchantUtils.showSuccessToast(activity, "设置成功");
							// Closing returns to ShopRturnTypeSetActivity, whose onResume queries
							// the settings again and shows the new state.
							activity.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());

						DeviceInfo.handleNetworkError(e);
						ShopReturnTypeSetXActivity.this.dismissLoading();
					}

					@Override
					public void onComplete() {
						ShopReturnTypeSetXActivity.this.dismissLoading();
					}
				});

	}

	/**
	 * Same request as submitConfig but fixed to status "0" and an empty amount. Switching off
	 * needs no SMS verification.
	 */
	private void disableConfig() {

		this.loadingDialog = new LoadingDialog2(this.getContextActivity());
		this.loadingDialog.show();
		String key = "EBAP_OPAY_0003";
		String busCode = "001.refundVerSettle";
		String systemtype = "android";
		ReturnOrderTypeRequest objectRequest = new ReturnOrderTypeRequest();
		objectRequest.setMinAmtConfStatus("0");
		objectRequest.setConfAmt("");
		objectRequest.setMechtId(SharedPrefs.getString(
				this.getContextActivity(), "MchtID"));
		objectRequest.setBusCode(busCode);
		objectRequest.addBaseInfo(this.getContextActivity());
		DateUtils.getCurrentTime();
		objectRequest.addBaseMSG(key);
		if (AppConfig.blackbox != null) {
			objectRequest.setBlackbox(AppConfig.blackbox);
		}
		objectRequest.setSystemtype(systemtype);
		RequestBody requestBody = RetrofitManager.getInstance()
				.encryptRequestBodyRaw(this.getContextActivity(),
						objectRequest, objectRequest.getBusCode(), "002");

		RetrofitManager.getInstance().getApiService()
				.postRequest(requestBody)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver() {
					@Override
					public void onNext(Object response) {
						try {
							String responseStr = RetrofitManager.getInstance()
									.handleResponse(
											ShopReturnTypeSetXActivity.this
													.getContextActivity(),
											response);
							LogUtil2.debug("关闭退款账号查询接口是否是结算订单3:"
									+ responseStr);
							if (responseStr == null || responseStr.isEmpty()) {
								return;
							}
							JSONObject responseJson = new JSONObject(
									responseStr);
							String respCode = responseJson.getString("respCode");
							if (!"0000".equals(respCode)) {

								MerchantUtils.showToast(activity,
										responseJson.getString("respMsg"));
								ShopReturnTypeSetXActivity.this.dismissLoading();
								return;
							}

							MerchantUtils.showSuccessToast(activity, "设置成功");
							// Resets the local state to off before the screen closes.
							switchImage.setSelected(false);
							minLayout.setVisibility(View.GONE);
							confAmt = "";
							tipText.setText("开启后，低于免验金额的退货交易不再进行密码或短信验证。");

							activity.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());

						DeviceInfo.handleNetworkError(e);
						ShopReturnTypeSetXActivity.this.dismissLoading();
					}

					@Override
					public void onComplete() {
						ShopReturnTypeSetXActivity.this.dismissLoading();
					}
				});

	}

	/**
	 * Safe to call more than once, because the error, failure and complete paths may all reach it;
	 * the field is cleared after dismissing.
	 */
	private void dismissLoading() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {

			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * Opens MineReturnTypeSmsActivity with the stored "UserPhone" number. Action 10028 tells that
	 * screen it came from here (the method screen uses 10027), and request code 10010 is matched
	 * in onActivityResult.
	 */
	private void goToSmsVerify() {

		String userPhone = SharedPrefs.getString(
				this.getContextActivity(), "UserPhone");
		Intent i = new Intent();
		i.setClass(this.getContextActivity(),
				MineReturnTypeSmsActivity.class);
		i.putExtra("ACTIVITY_ACTION", 10028);// 用于区分页面跳转
		i.putExtra("phoneNum", userPhone);
		startActivityForResult(i, 10010);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		LogUtil2.info("onActivityResult---resultCode-》" + resultCode
				+ "  requestCode--->" + requestCode);

		// -1 is Activity.RESULT_OK; any other result, including backing out of the SMS screen,
		// shows the failure toast and submits nothing.
		if (10010 == requestCode) {

			if (-1 == resultCode) {

				this.submitConfig("1", "" + this.amountEdit.getText());

			} else {

				MerchantUtils.showToast(activity, "短信验证失败");

			}

		}

	}

}
