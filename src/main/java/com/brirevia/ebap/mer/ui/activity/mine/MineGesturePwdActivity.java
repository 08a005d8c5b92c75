/*
 * Asks the user to redraw the gesture password before a protected action and reports the outcome
 * to the calling activity through result codes. A finished gesture of at least four characters is
 * kept in pwd. When message 1000 arrives, getApply fetches a fresh encryption code, stores it in
 * AppSession, encrypts pwd with mPassGuardEdit and passes the ciphertext to getVerification.
 * Success returns 1039, while response codes 0032 to 0035 send the user to LoginActivity. Back,
 * cancel or a failed fallback returns RESULT_CANCELED, and the login-password fallback through
 * MineVerificationActivity forwards its 1039.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.mine.PasswordVerificationRequest;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MineGesturePwdActivity extends BaseActivity {
	
	/**
	 * Gesture string from the last accepted drawing, read by getApply when building the
	 * ciphertext; it stays null until a gesture of four or more characters completes.
	 */
	private String pwd;
	private PassGuardEdit mPassGuardEdit;
	/**
	 * Whether the drawn path stays visible; loaded per account in initData, defaulting to true.
	 */
	private boolean showTrace=true;//识别状态显示
	/**
	 * Order details received as ORDER_ACTION and forwarded unchanged to the fallback screen; null
	 * when the caller sent none.
	 */
	private TransactionDetailsResponse tResponse;
	
	@BindView(R.id.lock_view) Lock9View mLock9View;
	@BindView(R.id.tv_gesture_pwd_hint) TextView tvHint;
	@Override
	protected Activity getActivity() {
		return this;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_gesture_pwd;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		
		// FLAG_SECURE keeps the window out of screenshots and non-secure displays, and is applied
		// only in production mode.
		if (AppConfig.productionMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		setTitle(getString(R.string.verification), null, 0, 0, null);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top back button cancels, so the caller sees RESULT_CANCELED rather than a
				// success code.
				MineGesturePwdActivity.this.setResult(RESULT_CANCELED);
				MineGesturePwdActivity.this.finish();
			}
		});

		if (getIntent().getSerializableExtra("ORDER_ACTION") != null) {
			tResponse = (TransactionDetailsResponse) getIntent().getSerializableExtra("ORDER_ACTION");
		}
	}
	@Override
	protected void initData() {
		// Created here rather than bound from the layout; its only use is encrypting pwd in
		// getApply.
		mPassGuardEdit = new PassGuardEdit(this,null);
		String pubilkeyStr = "";
		if (AppConfig.productionMode) {
			pubilkeyStr = PropertiesUtil.getSysProValue("http.server.bankKey");
		} else {
			pubilkeyStr = PropertiesUtil.getSysProValue("http.server.bankKey.test");
		}
		
		// The key property must hold at least three '|' separated parts: for "a|b|c" the ECC key
		// becomes "a|b" and the public key "c"; fewer parts throw ArrayIndexOutOfBoundsException.
		String eccStr = pubilkeyStr.split("\\|")[0] + "|" + pubilkeyStr.split("\\|")[1];
		String publicKeyStr = pubilkeyStr.split("\\|")[2];
		// This cipher key is whatever terminal id the session holds now; getApply replaces it with
		// a fresh encryption code before encrypting.
		mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
		mPassGuardEdit.setPublicKey(publicKeyStr); // 密码控件公钥
		mPassGuardEdit.setEccKey(eccStr); // 密码控件公钥
		mPassGuardEdit.initPassGuardKeyBoard();
		
		// The key is the saved account_number plus "GestureLocusState", so each account keeps its
		// own trace setting.
		showTrace=SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number")+"GestureLocusState",true);
		if (!showTrace) {//不显示手势轨迹
			mLock9View.reset();
		}
		mLock9View.setCallBack(new Lock9View.GestureCallback() {
			
			@Override
			public void onGestureComplete(String msg) {
				
				// A msg shorter than four characters, such as "123", only shows the hint in its
				// normal colour and sends nothing.
				if (msg.length() < 4) {
					tvHint.setText(getString(R.string.login_hint_gesture));
					tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
					return;
				}
				
				pwd = msg;
				
				// The gesture is logged as a mask, never in clear.
				log.debug("密码：***");
				getRetrofit(true);
			}
		});
	}
	/*********************************************************************************
	 * 
	 * 
	 * 处理回调函数<BR>
	 * 
	 ********************************************************************************/
	
	@Override
	protected void handler(Message msg) {
		// Message 1000 starts the verification chain: getApply with the stored UserPhone, which
		// then calls getVerification.
		switch (msg.what) {
			case 1000:
				String account = SharedPrefs.getSetting(getActivity(), "UserPhone");
				getApply(account);
				break;
		}
	}
	
	/*********************************************************************************
	 * 
	 * OnClick<BR>
	 * 
	 ********************************************************************************/
	
	@OnClick({R.id.tv_switch_login_way})
	public void onClick(View v) {
		switch (v.getId()) {
			// Falls back to login-password verification under request code 1001, passing
			// ORDER_ACTION on when present.
			case R.id.tv_switch_login_way:
				Intent forgetIntent = new Intent();
				forgetIntent.setClass(getActivity(), MineVerificationActivity.class);
				if (tResponse != null) {
					forgetIntent.putExtra("ORDER_ACTION", tResponse);
				}
				startActivityForResult(forgetIntent, 1001);
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1001 == requestCode) {
			// 1039 means success on both paths, so the caller gets the same result either way; any
			// other result, a back press there included, cancels this screen too.
			if (1039 == resultCode) {
				log.debug("登录密码验证成功");
				setResult(1039);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels and finishes this screen, then super still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the encrypted gesture with pwdType "1" under busCode 001.CheckLoginPwd; encryptCodeKey
	 * is the merchant id getApply just stored, so this must run after getApply.
	 */
	private void getVerification(String bankPass, String tlrNo) {
		PasswordVerificationRequest req = new PasswordVerificationRequest();
		req.setPwdType("1");
		req.setUserPwd(bankPass);
		req.setMobilePhone(tlrNo);
		req.setBusCode("001.CheckLoginPwd");
		req.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
		req.addBaseInfo(getActivity());
		
		DateUtils.refreshTimestamp();
		req.addBaseMSG("EBAP_OPAY_0150");
		RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(),req, req.getBusCode(), "001");
		// The last observeOn puts onNext, onError and onComplete on the main thread, which the
		// finish, Toast and startActivity calls need.
		RetrofitManager.getInstance().getApiService().postRequest(requestBody)
				.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver(){
					
					@Override
					public void onNext(Object body) {
						try {
							String response = RetrofitManager.getInstance().handleResponse(getActivity(), body);
							log.debug("密码验证接口:"+response);
							// A null or empty response ends handling without any message.
							if (null == response || response.isEmpty()) {
								return;
							}
							JSONObject jsonObject1 = new JSONObject(response);
							if ("0000".equals(jsonObject1.getString("respCode"))) {
								// On 0000 the printer-ready flag is cleared and 1039 is returned
								// to the caller.
								AppSession.getInstance().setPrinterReady(false);
								setResult(1039);
								finish();
								return;
							}
							
							// Codes 0032 to 0035 clear stored and in-memory login state and open
							// LoginActivity with ACTIVITY_ACTION 1041; the caller receives
							// RESULT_CANCELED.
							if ("0032".equals(jsonObject1.getString("respCode"))
									||"0033".equals(jsonObject1.getString("respCode"))
									||"0034".equals(jsonObject1.getString("respCode"))
									||"0035".equals(jsonObject1.getString("respCode"))) {
								//清除登录状态并返回登录页
								SharedPrefs.logout(getActivity());
								AppSession.getInstance().logout();
								
								Intent intent = new Intent();
								intent.setClass(getActivity(), LoginActivity.class);
								intent.putExtra("ACTIVITY_ACTION", 1041);
								startActivity(intent);
								
								setResult(RESULT_CANCELED);
								finish();
								return;
							}
							// Any other code leaves the screen open and shows respMsg, so the user
							// can draw again.
							Toast.makeText(getActivity().getApplicationContext(), jsonObject1.getString("respMsg"), Toast.LENGTH_SHORT).show();
							
						} catch (Exception e) {
							// Parse errors are only printed; the screen stays as it is.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						log.debug("onError=" +e.getMessage());
						// Network failures go to DeviceInfo.handleNetworkError and the screen
						// stays open.
						DeviceInfo.handleNetworkError(e);
					}
					
					@Override
					public void onComplete() {
						log.debug("onComplete");
					}
				});
		
	}
	

	/**
	 * Requests a fresh encryption code for account, encrypts pwd with it and hands the ciphertext
	 * to getVerification.
	 */
	private void getApply(String account) {
		LoginRequest req = new LoginRequest();
		req.setLoginNo(account);
		req.setBusCode("001.ApplyEncryptCode");
		req.addBaseInfo(getActivity());
		req.addBaseMSG("EBAP_MCHT_0001");
		RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), req, req.getBusCode(),"001");
		RetrofitManager.getInstance().getApiService().postRequest(requestBody)
				.subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver(){
					
					@Override
					public void onNext(Object body) {
						try {
							String response = RetrofitManager.getInstance().handleResponse(getActivity(), body);
							log.debug("加密随机数接口:"+response);
							JSONObject jsonObject1 = new JSONObject(response);
							if (!"0000".equals(jsonObject1.getString("respCode"))) {
								Toast.makeText(getActivity().getApplicationContext(), jsonObject1.getString("respMsg"), Toast.LENGTH_SHORT).show();
								return;
							}
							
							if (response == null || response.isEmpty()) {
								return;
							}
							
							RandomResponse randomResponse = new Gson().fromJson(response,RandomResponse.class);
							
							// encryptCode is stored as the terminal id and encryptCodeKey as the
							// merchant id; the cipher key is reset from the former, and
							// getVerification reads the latter.
							AppSession.getInstance().setTerminalId(randomResponse.getEncryptCode());
							AppSession.getInstance().setMerchantId(randomResponse.getEncryptCodeKey());
							mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
							String sm2sm4CiphertextString = mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString());
							
							// An empty ciphertext shows inten_error instead of sending the check.
							if (!sm2sm4CiphertextString.isEmpty()) {

								getFlags();

								getVerification(mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString()), SharedPrefs.getSetting(getActivity(), "UserPhone"));
							} else {
								showToast(getString(R.string.inten_error));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						log.debug("onError=" +e.getMessage());
						DeviceInfo.handleNetworkError(e);
					}
					
					@Override
					public void onComplete() {
						log.debug("onComplete");
					}
				});
	}

}
