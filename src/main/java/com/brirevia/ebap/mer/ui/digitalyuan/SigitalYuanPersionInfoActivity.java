/*
 * Confirms a personal digital-yuan wallet against the merchant owner's details before applying.
 * Creating the screen reads the wallet id from the launching intent, wires the agreement link and
 * consent checkbox, and fills the owner's name and ID from the session's merchant detail.
 * Submitting validates those fields and the phone number, then sends an encrypted comparison
 * request. A "Y" match flag opens the apply screen for result 20002, and an OK result from it
 * finishes this screen with OK too. Owner name, ID number and the loading dialog are fields shared
 * between these steps.
 */
package com.brirevia.ebap.mer.ui.digitalyuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.WalletInfoCompareRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchBaseInfoRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.MchEetailInfoRespons;
import com.brirevia.ebap.mer.bean.respons.szmoney.PersonalWalletCompareInfoRespons;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.ui.activity.login.PrivacyTipsInfoActivity;
import com.brirevia.ebap.mer.ui.base.MySimpleBaseActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 个人数字货币相关页面，确认信息
 */
public class SigitalYuanPersionInfoActivity extends MySimpleBaseActivity implements View.OnClickListener {
	private TextView agreementView;
	public static String activityTag = "SigitalYuanPersionInfoActivity";
	private String agreementText = "我已阅读并同意《示例银行个人数字人民币钱包客户服务协议》";
	private Activity activity;
	private Button submitButton;
	private EditText phoneInput;
	private TextView nameView, idTypeView, idView, tipsView;
	private CheckBox privacyCheck;
	private LoadingDialog2 loadingDialog;
	/**
	 * Overwritten by the "walletIda" intent extra, so it becomes null when the intent lacks that
	 * extra; it is forwarded unchanged to the apply screen.
	 */
	private String walletId = "";
	/**
	 * Unmasked owner name and ID number, sent in the comparison request instead of the displayed
	 * text; they stay empty when the session has no merchant base info.
	 */
	private String ownerName = "";
	private String ownerIdNo = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sigital_yuan_persion_info);
		int statusColor = getResources().getColor(R.color.top_color); // 状态颜色
		StatusBarUtil.a(this, statusColor, 100);
		initViews();
	}

	/**
	 * The registry entry made here is what the back button, onBackPressed and onActivityResult
	 * later close by activityTag.
	 */
	private void initViews() {
		this.activity = this;
		Intent intent = getIntent();
		if(intent!=null){
			walletId = intent.getStringExtra("walletIda");
		}
		ActivityRegistry.getInstance().register(activityTag, this.activity);
		View titleBackButton = findViewById(R.id.top_title_back);
		titleBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityRegistry.getInstance().finish(activityTag);
			}
		});
		TextView titleView = (TextView) findViewById(R.id.top_tile_name);
		titleView.setText("确认数字钱包信息");
		tipsView = (TextView)findViewById(R.id.tv_persion_tips);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		nameView = (TextView)findViewById(R.id.tv_right_name);
		idTypeView = (TextView)findViewById(R.id.tv_right_id_type);
		idView = (TextView)findViewById(R.id.tv_right_id);
		phoneInput = (EditText)findViewById(R.id.et_phone);
		privacyCheck = (CheckBox)findViewById(R.id.cb_login_privacy);
		agreementView = (TextView) findViewById(R.id.tv_agrent);
		setupAgreement();
	}


	/**
	 * Span offsets are hard-coded to agreementText: characters 0–7 are the grey lead-in and 7–28
	 * are the bracketed agreement title (28 is the full length), so editing the text requires
	 * updating every index or setSpan will fail or style the wrong range.
	 */
	private void setupAgreement() {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementText);
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#808080"));
		ForegroundColorSpan tealSpan = new ForegroundColorSpan(
				Color.parseColor("#3AD29F"));

		spannableString.setSpan(greenSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(tealSpan, 7, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Focus is cleared from the phone field before leaving for the agreement page.
				phoneInput.clearFocus();
				Intent intent = new Intent(activity, PrivacyTipsInfoActivity.class);
				intent.putExtra("url", "szrmbGrAgreement.html");
				activity.startActivity(intent);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		};
		// Without LinkMovementMethod the ClickableSpan receives no touches; the transparent
		// highlight below hides the press colour.
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
		agreementView.setClickable(true);
		spannableString.setSpan(clickableSpan, 7, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementView.setHighlightColor(Color.TRANSPARENT);
		agreementView.setText(spannableString);
		// The checkbox is the only shown code that changes the submit button's enabled state:
		// checked enables it, unchecked disables it and swaps the background.
		privacyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					submitButton.setBackground(getResources().getDrawable(R.drawable.button_login));
					submitButton.setClickable(true);
					submitButton.setEnabled(true);
				}else {
					submitButton.setBackground(getResources().getDrawable(R.drawable.button_btn_cancal_false));
					submitButton.setClickable(false);
					submitButton.setEnabled(false);
				}
			}
		});
		fillMerchantInfo();
	}

	/**
	 * Returns early when the session holds no merchant detail, leaving the name and ID views empty
	 * so a later submit fails the missing-data check.
	 */
	private void fillMerchantInfo(){
		MchEetailInfoRespons mchDetail = AppSession.getInstance().getMchDetailInfo();
		if(mchDetail==null||"".equals(mchDetail)){
			return;
		}
		MchBaseInfoRespons mchBaseInfo = mchDetail.getMchBaseInfo();
		if(mchBaseInfo!=null){
			String mchNat = mchBaseInfo.getMchNat();
			nameView.setText(mchBaseInfo.getOwnerName());
			ownerName = mchBaseInfo.getUnEncryptOwnerName();
			ownerIdNo = mchBaseInfo.getUnEncryptOwnerCertNo();
			// A nationality code of "00" selects one tip text; any other value, including null,
			// selects the other.
			if("00".equals(mchNat)){
				tipsView.setText("请确认商户负责人的数字钱包信息");
			}else{
				tipsView.setText("请确认商户法人的数字钱包信息");
			}
			String idType  = mchBaseInfo.getOwnerCertType();
			String idNo = mchBaseInfo.getOwnerCertNo();
			// The displayed certificate type is a name from MerchantUtils; onClick maps it back to
			// a code with getIdTypeCode.
			String idTypeText = MerchantUtils.getIdTypeName(idType);
			idTypeView.setText(idTypeText);
			idView.setText(idNo);
		}

	}


	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		// The rapid-click guard runs before the id check, so a quick second tap on any view
		// registered here is ignored.
		phoneInput.clearFocus();
		//防止通一点击刷新多次发起请求
		if (DeviceInfo.isRapidClick()) {
			return;
		}
		if(clickId == R.id.btn_submit){
			// Concatenating with "" turns an Editable or null CharSequence into a String, making
			// the empty checks below null-free.
			String phone = phoneInput.getText()+"";
			String name = nameView.getText()+"";
			String idType = MerchantUtils.getIdTypeCode(idTypeView.getText()+"");
			String idNo = idView.getText()+"";
			// These view values only gate submission; the request itself carries ownerName and
			// ownerIdNo captured in fillMerchantInfo.
			if("".equals(name)||"".equals(idType)||"".equals(idNo)){
				Toast.makeText(activity, "数据缺失，数据校验失败！", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(activity, "请输入电话号码!", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!DateUtils.isValidPhone(phone)) {
				Toast.makeText(activity, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			compareWalletInfo(walletId,idType,phone);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 20002 matches the request code used when the apply screen is opened, and -1 is
		// Activity.RESULT_OK; the OK result is passed back to this screen's caller before closing.
		if (requestCode == 20002 && resultCode == -1) {
			setResult(-1);
			ActivityRegistry.getInstance().finish(activityTag);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityRegistry.getInstance().finish(activityTag);
	}



	/**
	 * Shows the loading dialog, builds the comparison request with base info and a business
	 * message code, encrypts it through RetrofitManager, and handles the reply on the main thread.
	 */
	private void compareWalletInfo(String walletIda, String idType, String phone) {
		showLoading();
		WalletInfoCompareRequest req = new WalletInfoCompareRequest();
		req.setMblPhNo(phone);
		req.setCustomerName(ownerName);
		req.setCustomerIdType(idType);
		req.setCustomerIdNo(ownerIdNo);
		req.setBusCode("609.dcepPerWalletInfoCompare");
		req.addBaseInfo(activity);
		DateUtils.generateSeqNo();
		req.addBaseMSG("EBAP_OPAY_0013");
		RequestBody body = RetrofitManager.getInstance()
				.encryptRequestBody(activity, req,
						req.getBusCode(), "001");
		RetrofitManager.getInstance().getApiService().submitRequest(body)
				.subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.observers.DisposableObserver() {

					@Override
					public void onNext(Object rbody) {
						// The dialog is hidden first so that any early return below still leaves
						// the screen usable.
						hideLoading();
						try {
							String jsonData = RetrofitManager.getInstance().handleResponse(activity,rbody);
							LogUtil2.debug("个人钱包信息比对------------------->"+jsonData);
							// A null or empty decoded response ends handling silently, with no
							// toast.
							if(jsonData==null||jsonData.isEmpty()){
								return;
							}
							JSONObject jsonObject = new JSONObject(jsonData);
							// A missing respCode or respMsg throws JSONException, which the catch
							// below only prints.
							String respCode = jsonObject.getString("respCode");
							if(!"0000".equals(respCode)){
								Toast.makeText(activity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
								return;
							}
							Gson gson = new Gson();
							PersonalWalletCompareInfoRespons respons = gson.fromJson(jsonData, PersonalWalletCompareInfoRespons.class);
							if(respons==null){
								Toast.makeText(activity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
								return;
							}
							String customerMatchFlag = respons.getCustomerMatchFlag();
							LogUtil2.info("个人钱包信息比对---->"+customerMatchFlag +" walletIda-->"+walletIda+" phone-->"+phone);
							// Only the exact flag "Y" counts as a match; any other value,
							// including null, shows the mismatch toast.
							if("Y".equals(customerMatchFlag)){
								Intent intent = new Intent(activity,SigitalYuanPersionApplyActivity.class);
								intent.putExtra("phone",phone);
								intent.putExtra("walletIda",walletIda);
								// The apply screen's OK result returns through onActivityResult,
								// which closes this screen as well.
								startActivityForResult(intent, 20002);
							}else {
								Toast.makeText(activity, "数字人民币钱包信息与商户负责人信息不一致，请核实后重新提交", Toast.LENGTH_SHORT).show();
							}
						}catch (Exception e){
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Throwable t) {
						hideLoading();
						LogUtil2.debug("onError=" + t.getMessage());
						// Network failures are handed to DeviceInfo after the dialog is dismissed.
						DeviceInfo.handleNetworkError(t);
					}

					@Override
					public void onComplete() {
						hideLoading();
						LogUtil2.debug("onComplete");
					}
				});
	}

	/**
	 * Hiding first keeps at most one dialog referenced, so a repeated submit does not leave an
	 * earlier dialog showing.
	 */
	private void showLoading() {
		hideLoading();
		loadingDialog = new LoadingDialog2(activity);
		loadingDialog.show();
	}

	/**
	 * The field is cleared only when a dialog is showing, so a dialog that was created but is no
	 * longer showing keeps its reference until the next showLoading replaces it.
	 */
	private void hideLoading() {
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
