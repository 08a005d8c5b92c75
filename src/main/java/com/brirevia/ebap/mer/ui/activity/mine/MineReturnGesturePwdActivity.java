/*
 * Verifies the user by gesture pattern, with a link to MineReturnVerificationActivity as the
 * alternative. It reports the outcome to the caller through the activity result: 1039 on success,
 * 0 when the user backs out, the session has no transaction details, or the server forces a
 * logout. A pattern of at least four characters is kept in pwd and getRetrofit(true) is called.
 * When the handler receives message 1000, getApply fetches a fresh encryption code and hands it to
 * the PassGuardEdit keyboard. It then encrypts the pattern and sends it to getVerification, whose
 * reply sets the result. The PassGuardEdit keys must be configured in initData before any
 * encryption.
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

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MineReturnGesturePwdActivity extends BaseActivity {

  @BindView(R.id.lock_view)
  Lock9View mLock9View;
  @BindView(R.id.tv_gesture_pwd_hint)
  TextView tvHint;
  @BindView(R.id.tv_gesture_phone)
  TextView tvPhone;
  /**
   * Whether the drawn pattern stays visible. It is read per account in initData and defaults to
   * true.
   */
  private boolean showTrace = true;
  /**
   * The secure keyboard component, used here only as the encryptor. It is keyed in initData and
   * re-keyed with each new encryption code in getApply.
   */
  private PassGuardEdit mPassGuardEdit;
  /**
   * The last accepted pattern in clear form, kept from onFinish until getApply encrypts it.
   */
  private String pwd;
  private TransactionDetailsResponse tResponse;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine_return_gesture_pwd;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // FLAG_SECURE keeps the window out of screenshots and screen recordings, and only production
    // builds set it.
    if (AppConfig.productionMode) {
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    setTitle(getString(R.string.return_verification), null, 0, 0, null);

    // The toolbar back arrow reports result 0, which the caller treats as "not verified".
    findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        setResult(0);
        finish();
      }
    });

    // Without transaction details in the session the screen closes at once with result 0.
    tResponse = AppSession.getInstance().getTransactionDetails();
    if (tResponse == null) {
      setResult(0);
      finish();
    }

  }

  @Override
  protected void initData() {
    mPassGuardEdit = new PassGuardEdit(this, null);
    // Production mode selects the key "http.server.bankKey"; otherwise "http.server.bankKey.test"
    // is used.
    String caPath = AppConfig.productionMode ? "http.server.bankKey" : "http.server.bankKey.test";
    // The property value is split on "|" and must have at least three fields, or the indexing
    // throws. Fields 0 and 1 are joined back with "|" to form the ECC key, and field 2 is the
    // public key.
    String bankKey = PropertiesUtil.getSysProValue(caPath);
    String ec = bankKey.split("\\|")[0];
    String ek = bankKey.split("\\|")[1];
    String ca = bankKey.split("\\|")[2];
    String ecckey = ec + "|" + ek;
    String PS_PublicKey = ca;
    // 设置安全控件服务器生产的密钥
    mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
    // 设置安全控件服务器验证的公钥
    mPassGuardEdit.setPublicKey(PS_PublicKey);
    // 设置安全控件ECC密钥
    mPassGuardEdit.setEccKey(ecckey);
    // 初始化键盘,包括生成服务器密码控件的控件
    mPassGuardEdit.initPassGuardKeyBoard();

    // The trace preference is stored under the account number plus "GestureLocusState". For
    // example, account "138…" reads "138…GestureLocusState". A missing entry means the trace is
    // shown.
    showTrace = SharedPrefs.getBooleanOrDefault(
            getActivity(),
            SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState",
            true
    );

    if (!showTrace) {
      mLock9View.hideTrace();
    }

    /**
     * 绘图结束接口回调返回密码
     */
    mLock9View.setCallBack(new Lock9View.GestureCallback() {

      @Override
      public void onFinish(String pwdLock) {
        // A pattern string shorter than 4 characters is rejected locally. The hint turns visible
        // in the edit colour and nothing is sent to the server.
        if (pwdLock.length() < 4) {
          tvHint.setVisibility(View.VISIBLE);
          tvHint.setText(getString(R.string.login_hint_gesture));
          tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
        } else {
          // Only the accepted pattern is stored. The log line masks it so the clear pattern never
          // reaches the log.
          pwd = pwdLock;
          log.debug("密码：******");
          getRetrofit(true);
        }
      }
    });

    // The stored account is shown masked. Up to 11 characters is masked as a phone number and 12
    // to 23 as a card number. A longer value leaves tvPhone unchanged, and an empty or null one is
    // skipped.
    String user = SharedPrefs.getSetting(getActivity(), "account_number");
    //保护手机号码或用户名和卡号
    if (user != null && !"".equals(user)) {
      if (user.length() <= 11) {
        user = DateUtils.maskPhone(user);
        tvPhone.setText(user);
      } else if (user.length() <= 23) {
        user = DateUtils.maskCardNo(user);
        tvPhone.setText(user);
      }
    }
  }

  @Override
  protected Activity getActivity() {
    return this;
  }

  @Override
  protected void handler(Message msg) {
    // Message 1000 starts the encryption-code request for the stored "UserPhone" login number. Any
    // other message is ignored.
    if (msg.what == 1000) {
      String loginNo = SharedPrefs.getSetting(getActivity(), "UserPhone");
      getApply(loginNo);
    }
  }

  @OnClick
  public void onClick(View view) {
    // Only the switch-login-way link is handled. It opens password verification under request code
    // 1001, and its result is relayed in onActivityResult.
    switch (view.getId()) {
      case R.id.tv_switch_login_way:
        Intent intent = new Intent();
        intent.setClass(getActivity(), MineReturnVerificationActivity.class);
        startActivityForResult(intent, 1001);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1001:
        // The alternative verification's 1039 is passed straight through to this screen's caller.
        // Any other result, including a cancelled one, becomes 0.
        if (1039 == (resultCode)) {
          log.debug("登录密码验证成功");
          setResult(1039);
          finish();
        } else {
          setResult(0);
          finish();
        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is reported as result 0 before the event still reaches the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(0);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 密码验证
   */
  private void getVerification(String pwd, String userPhone) {
    // Builds the login-password check request with password type "1" and the encrypted pattern. It
    // is tied to the encryption key that getApply stored as merchantId. The request body is
    // encrypted by RetrofitManager and posted, and the reply decides this activity's result.
    PasswordVerificationRequest passwordVerificationRequest = new PasswordVerificationRequest();
    passwordVerificationRequest.setPwdType("1");
    passwordVerificationRequest.setUserPwd(pwd);
    passwordVerificationRequest.setMobilePhone(userPhone);
    passwordVerificationRequest.setBusCode("001.CheckLoginPwd");
    // The encryptCodeKey must match the key the pattern was encrypted with, which getApply saved
    // into merchantId just before calling here.
    passwordVerificationRequest.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
    passwordVerificationRequest.addBaseInfo(getActivity());
    DateUtils.getTimestamp();
    passwordVerificationRequest.addBaseMSG("EBAP_OPAY_0150");
    RequestBody requestBody = RetrofitManager
            .getInstance()
            .encryptRequestBody(getActivity(), passwordVerificationRequest
                    , passwordVerificationRequest.getBusCode(),
                    "001");
    // With two observeOn calls the last one wins, so onNext, onError and onComplete all run on the
    // main thread. That thread is where setResult, finish and Toast are used.
    RetrofitManager
            .getInstance()
            .getApiService()
            .post(requestBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver() {
              @Override
              public void onNext(Object response) {
                try {
                  String result = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                  log.debug("密码验证接口:" + result);
                  // An empty or null handled response ends processing without any message to the
                  // user.
                  if (result == null || result.isEmpty()) {
                    return;
                  }

                  JSONObject jsonObject = new JSONObject(result);
                  // "0000" is the only success code. It clears the printer-ready flag and returns
                  // 1039 to the caller.
                  if ("0000".equals(jsonObject.getString("respCode"))) {
                    AppSession.getInstance().setPrinterReady(false);
                    setResult(1039);
                    finish();
                  } else if ("0032".equals(jsonObject.getString("respCode"))
                          ||
                          "0033".equals(jsonObject.getString("respCode"))
                          ||
                          "0034".equals(jsonObject.getString("respCode"))
                          ||
                          "0035".equals(jsonObject.getString("respCode"))) {
                    // For codes "0032" to "0035", stored settings and session state are cleared
                    // and LoginActivity is started with ACTIVITY_ACTION 1041. This screen then
                    // closes with result 0.
                    SharedPrefs.logout(getActivity());
                    //清除全局变量
                    AppSession.getInstance().logout();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("ACTIVITY_ACTION", 1041);
                    startActivity(intent);
                    setResult(0);
                    finish();
                  } else {
                    // Any other code shows the server's respMsg and leaves the screen open for
                    // another attempt.
                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(Throwable e) {
                // Network failures are passed to DeviceInfo and leave the screen open without
                // setting a result.
                log.debug("onError=" + e.getMessage());
                DeviceInfo.handleNetworkError(e);
              }

              @Override
              public void onComplete() {
                log.debug("onComplete");
              }
            });
  }

  /**
   * 获取加密随机数
   */

  private void getApply(String loginNo) {
    // Requests a fresh encryption code for the login number. It stores the code as terminalId and
    // its key as merchantId in AppSession, re-keys the keyboard with it and encrypts the pending
    // pattern. pwd must already be set, so this only makes sense after onFinish accepted a
    // pattern.
    LoginRequest loginRequest = new LoginRequest();
    loginRequest.setLoginNo(loginNo);
    loginRequest.setBusCode("001.ApplyEncryptCode");
    loginRequest.addBaseInfo(getActivity());
    loginRequest.addBaseMSG("EBAP_MCHT_0001");
    RequestBody requestBody = RetrofitManager
            .getInstance()
            .encryptRequestBody(getActivity(), loginRequest,
                    loginRequest.getBusCode(), "001");
    RetrofitManager
            .getInstance()
            .getApiService()
            .post(requestBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver() {
              @Override
              public void onNext(Object response) {
                try {
                  String result = RetrofitManager.getInstance().handleResponse(getActivity(), response);

                  log.debug("加密随机数接口:" + result);
                  // A null handled response makes the JSONObject constructor throw, and the catch
                  // below swallows that. Any code other than "0000" shows respMsg and stops.
                  JSONObject jsonObject = new JSONObject(result);
                  if (!"0000".equals(jsonObject.getString("respCode"))) {
                    Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                    return;
                  }
                  if (result != null && !result.isEmpty()) {
                    RandomResponse randomResponse = new Gson().fromJson(result, RandomResponse.class);
                    // These session values feed two later steps. terminalId becomes the cipher key
                    // for encryption, and merchantId becomes getVerification's encryptCodeKey.
                    AppSession.getInstance().setTerminalId(randomResponse.getEncryptCode());
                    AppSession.getInstance().setMerchantId(randomResponse.getEncryptCodeKey());
                    // 设置安全控件服务器生产的密钥
                    mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
                    //密码组件
                    if (!mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString()).isEmpty()) {
                      // A non-empty ciphertext leads to getFlags and then sends the ciphertext
                      // with the stored "UserPhone" to the password check.
                      getFlags();
                      getVerification(mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString()), SharedPrefs.getSetting(getActivity(), "UserPhone"));
                    } else {
                      // An empty ciphertext means encryption failed, so nothing is sent and only
                      // an error toast is shown.
                      showToast(getString(R.string.inten_error));
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(Throwable e) {
                log.debug("onError=" + e.getMessage());
                DeviceInfo.handleNetworkError(e);
              }

              @Override
              public void onComplete() {
                log.debug("onComplete");
              }
            });
  }
}
