/*
 * Runs the screen for changing the login password, using three secure keyboard fields for the old,
 * new and confirmed password. A submit click checks the input locally, and handler message 1000
 * starts a server chain: fetch an encryption code, encrypt both passwords, call the check service,
 * open SMS verification for result 10010, then call the update service. After the update, the
 * ACTIVITY_ACTION extra picks the ending: 1015 stores merchant settings and returns RESULT_OK or
 * shows a new-app prompt, while any other value shows a success dialog. Separately, two parameter
 * queries cache a package name and a download URL in fields and SharedPrefs, and isNewMcht uses
 * them to open an app store or a browser.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.request.szmoney.WalletDetaRequest;
import com.brirevia.ebap.mer.bean.respons.szmoney.WalletInfoRespons;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.login.NewAppDataRequest;
import com.brirevia.ebap.mer.request.mine.UpdateLoginPasswordRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.PasswordStrengthUtil;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class MineUpdatePasswordActivity extends BaseActivity {

    /**
     * Old-password field. getApply sets its cipher key, and getApply and onActivityResult both
     * read its SM2/SM4 ciphertext.
     */
    @BindView(R.id.et_update)
    PassGuardEdit etUpdate;
    @BindView(R.id.et_new)
    PassGuardEdit etNew;
    @BindView(R.id.et_confirm)
    PassGuardEdit etConfirm;

    /**
     * Container passed to every setupPassGuardKeyboard call as the keyboard's host layout.
     */
    @BindView(R.id.updatePwd)
    LinearLayout updatePwd;
    /**
     * Success dialog. It is created lazily on the first non-1015 update and reused afterwards, and
     * handler dismisses it on message 1004.
     */
    private ClerkPasswordDialog cDialog;
    /**
     * activity的类型
     */
    private int activity = 0;
    /**
     * Session login data, refreshed from AppSession before each merchant lookup in getCode and in
     * the update callback.
     */
    private LoginResponse loginResponse;


    /**
     * Both fields start null. isNewMcht treats null or the value "5000" in either one as missing.
     */
    private String newPackageName = null;//下载新app所需要的app包名
    private String newAppUrl = null;//下载新app所需要的链接地址
    private CommonDialog mCommonDialog;

    /**
     * Context for the parameter queries and their callbacks. It is set in initData before those
     * queries start.
     */
    private Activity myActivity;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_update_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE is set only in production mode, so debug builds still allow screenshots.
        if (AppConfig.productionMode) {
            //防截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        setTitle(getString(R.string.update_pwd), null, 0, 0, null);

        Intent i = getIntent();
        // Defaults to 1014 when the extra is absent. Only the value 1015 changes behaviour, in
        // handler and getPasswordUpdate.
        activity = i.getIntExtra("ACTIVITY_ACTION", 1014);
    }

    @Override
    protected void initData() {
        // Each field gets the value currently stored as the session terminal id. getApply later
        // replaces that value and resets the cipher key on the old and new fields.
        MerchantUtils.setupPassGuardKeyboard(etUpdate, updatePwd, AppSession.getInstance().getTerminalId());
        MerchantUtils.setupPassGuardKeyboard(etNew, updatePwd, AppSession.getInstance().getTerminalId());
        MerchantUtils.setupPassGuardKeyboard(etConfirm, updatePwd, AppSession.getInstance().getTerminalId());


        // Must be assigned before the two queries below, because their request building and
        // callbacks use myActivity as the context.
        myActivity = this;
        // Both queries are asynchronous. This try only catches failures while building and
        // subscribing, and errors in the responses are handled in each observer.
        try {
            //获取新app名称（包名）
            getNewAppName();
            //获取新app下载链接地址
            getNewAppurl();
        } catch (Exception e) {
            LogUtil2.errorTrace("get new mcht download error");
        }

    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 starts the password-change chain for the phone number stored under
        // "UserPhone".
        if (msg.what == 1000) {
            getApply(SharedPrefs.getSetting(getActivity(), "UserPhone"));

        } else if (msg.what == 1004) {
            // arg1 100100 matches the code passed to DialogHelper.createDialogForCode in getCode
            // and getPasswordUpdate. Any other arg1 is handled as confirmation of the success
            // dialog.
            if (msg.arg1 == 100100) {
                try {
                    //获取新app名称（包名）
                    getNewAppName();
                    //获取新app下载链接地址
                    getNewAppurl();
                } catch (Exception e) {
                    LogUtil2.errorTrace("get new mcht download error");
                }

                // The queries above have only just been sent, so these reads return the values
                // saved by earlier responses (from initData or a previous prompt), or null if none
                // arrived.
                newPackageName = SharedPrefs.getSetting(getActivity(), "newPackageName");
                newAppUrl = SharedPrefs.getSetting(getActivity(), "newAppUrl");

                // A null or "5000" value falls back to a plain download-link intent inside
                // isNewMcht.
                isNewMcht(newPackageName, newAppUrl);

            } else {//返回密码修改成功确定处理
                // cDialog is only created in getPasswordUpdate, so this branch expects the success
                // dialog to have been shown.
                cDialog.dismiss();

                // For 1015 the screen does not just close. getCode stores the first merchant's
                // settings or shows the new-app prompt.
                if (1015 == activity) {
                    getCode();

                } else {
                    finish();
                }
            }
        } else if (msg.what == 1005) {
            mCommonDialog.dismiss();
        }
    }

    @OnClick
    public void onClick(View v) {
        // Checks run in order and stop at the first failure. Old password: empty, then length
        // under 6. New and confirm: empty, then length under AppConfig.remarkLineLength, then
        // mismatch, reuse of the old password, and weakness.
        if (v.getId() == R.id.btn_submit) {
            String content1 = etUpdate.getText().toString();
            String content2 = etNew.getText().toString();
            String content3 = etConfirm.getText().toString();
            // getText().toString() does not return null, so in practice only the empty check can
            // fire here.
            if (content1 == null || "".equals(content1)) {
                showToast(ErrorMessages.getMessage("799992"));
                return;
            } else if (content1.length() < 6) {
                showToast(ErrorMessages.getMessage("799996"));
                return;
            }
            if (content2 == null || "".equals(content2)) {
                showToast(ErrorMessages.getMessage("799991"));
                return;
            }
            if (content3 == null || "".equals(content3)) {
                showToast(ErrorMessages.getMessage("799945"));
                return;
            }
            //判断获取密文的串的长度
            if (content2.length() < AppConfig.remarkLineLength) {
                // The same threshold applies to the confirm field next. Neither failure clears the
                // inputs.
                showToast(ErrorMessages.getMessage("799943"));
                return;
            }
            if (content3.length() < AppConfig.remarkLineLength) {
                showToast(ErrorMessages.getMessage("799944"));
                return;
            } else if (!etNew.getOutput2().equals(etConfirm.getOutput2())) {
                clearInput("1");
                showToast(ErrorMessages.getMessage("799990"));

                return;
            }else if (etUpdate.getOutput2().equals(etConfirm.getOutput2())) {
                showToast(ErrorMessages.getMessage("799882"));
                clearInput("1");
                return;
            }else if (PasswordStrengthUtil.isWeakPassword(etNew)) {
                showToast(ErrorMessages.getMessage("799881"));
                clearInput("1");
                return;
            }
            // Final step after all local checks pass. The server chain itself starts from message
            // 1000 in handler.
            getRetrofit(true);
        }
    }

    //清除密码输入框 "1"新/确认 其他全部
    private void clearInput(String clear) {
        // Any value other than "1" clears all three fields. onResume passes "0" and a failed check
        // passes "2".
        if ("1".equals(clear)) {
            etNew.clear();
            etConfirm.clear();
        } else {
            etUpdate.clear();
            etNew.clear();
            etConfirm.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing on every resume means returning from SMS verification also empties the fields.
        // This happens after onActivityResult has already read the ciphertext.
        clearInput("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String Update, New;
        LogUtil2.info("requestCode--->" + requestCode + " resultCode-->" + resultCode);
        // 1001 is the result from ShopListActivity. Only RESULT_OK (-1) is passed on, and any
        // other result leaves this screen open.
        if (1001 == requestCode) {//商户列表返回
            if (-1 == resultCode) {
                setResult(-1);
                finish();
            }
        } else if (10010 == requestCode) {//短信验证返回
            // 10010 is the result from MineSmsActivity started in getPasswordCheck. Only RESULT_OK
            // moves on to the update call.
            if (-1 == resultCode) {
                // The ciphertext is produced again with the cipher key that getApply set, so the
                // update sends freshly encrypted values rather than the ones from the check step.
                Update = etUpdate.getSM2SM4Ciphertext();
                New = etNew.getSM2SM4Ciphertext();
                // If either ciphertext is empty, the update is not sent and a generic error toast
                // is shown.
                if (!Update.isEmpty() && !New.isEmpty()) {
                    getFlags();
                    getPasswordUpdate(Update, New);
                } else {
                    showToast(getString(R.string.inten_error));
                }
            }
        }
    }

    private void getCode() {
        // Reads the merchant list from the session and uses only index 0. It expects at least one
        // entry.
        loginResponse = AppSession.getInstance().getLogin();


        String isNewMcht = loginResponse.getMchtList().get(0).getIsNewMcht();
        LogUtil2.info("-------强制修改密码---isNewMcht------>" + isNewMcht);
        // isNewMcht "1" means no settings are saved and no result is set. The screen stays open
        // behind the new-app dialog.
        if ("1".equals(isNewMcht)) {
            LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
            LogUtil2.debug("启动请求框");
            mCommonDialog = DialogHelper.createDialogForCode(MineUpdatePasswordActivity.this, handler, 100100);
            mCommonDialog.show();
        } else {
            // These keys mirror the ones saved per merchant in getPasswordUpdate, but here they
            // always come from the first list entry.
            SharedPrefs.saveSetting(getActivity(), "MchtID", loginResponse.getMchtList().get(0).getMchtId());
            SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo", loginResponse.getMchtList().get(0).getAreaNo());
            SharedPrefs.saveSetting(getActivity(), "loginMchtNo", loginResponse.getMchtList().get(0).getMccNo());
            SharedPrefs.saveSetting(getActivity(), "BusinessShopName", loginResponse.getMchtList().get(0).getMchtName());
            SharedPrefs.saveSetting(getActivity(), "BusinessName", loginResponse.getMchtList().get(0).getMchtSimName());
            SharedPrefs.saveSetting(getActivity(), "ShopOrgID", loginResponse.getMchtList().get(0).getOrgId());

            // App_exitSubMcht is written only when non-empty, so a stored value from an earlier
            // login remains otherwise.
            if (loginResponse.getMchtList().get(0).getExitSubMcht() != null && !loginResponse.getMchtList().get(0).getExitSubMcht().isEmpty()) {
                SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", loginResponse.getMchtList().get(0).getExitSubMcht());
            }
            SharedPrefs.saveSetting(getActivity(), "App_ShopType", loginResponse.getMchtList().get(0).getMchtType());

            SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat", loginResponse.getMchtList().get(0).getMchtNat());


            // RESULT_OK tells the caller that the settings are stored.
            setResult(-1);
            finish();
        }
    }


    private void getApply(String userPhone) {
        // Requests a fresh encryption code for the given phone number. The response provides the
        // cipher key for the password fields and the key id sent with both password requests.
        LoginRequest model = new LoginRequest();
        model.setLoginNo(userPhone);
        //申请加密随机数
        model.setBusCode("001.ApplyEncryptCode");
        model.addBaseInfo(getActivity());
        // refresh is called just before addBaseMSG, and every request in this class follows the
        // same order.
        DateUtils.refresh();
        model.addBaseMSG("EBAP_MCHT_0002");
        RequestBody req = RetrofitManager.getInstance().encryptRequestBody(getActivity(), model,
                model.getBusCode(), "001");

        // Every call in this class subscribes on a new thread and ends on the main thread, so
        // onNext can touch views and show toasts directly.
        RetrofitManager.getInstance().getApiService().requestCommon(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String content = RetrofitManager.getInstance().handleResponse(getActivity(), t);
                            LogUtil2.debug("加密随机数接口:");
                            JSONObject jsonObject = new JSONObject(content);
                            // Any respCode other than "0000" shows the server message and ends the
                            // chain with no retry.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // getEncryptCode is stored through setTerminalId and getEncryptCodeKey
                            // through setMerchantId. Later code reads them back by those names:
                            // the first as the cipher key, the second as setEncryptCodeKey.
                            if (content != null && !content.isEmpty()) {
                                Gson gson = new Gson();
                                RandomResponse randomResponse = gson.fromJson(content, RandomResponse.class);
                                AppSession.getInstance().setTerminalId(randomResponse.getEncryptCode());
                                AppSession.getInstance().setMerchantId(randomResponse.getEncryptCodeKey());
                            }
                            LogUtil2.info("ResponseCallback.getInstance().getCipherKey()-->");
                            // The cipher key is set only on the old and new fields, because only
                            // their ciphertexts are sent.
                            etUpdate.setCipherKey(AppSession.getInstance().getTerminalId());
                            etNew.setCipherKey(AppSession.getInstance().getTerminalId());

                            //加密
                            String Update = etUpdate.getSM2SM4Ciphertext();
                            String New = etNew.getSM2SM4Ciphertext();
                            LogUtil2.info("Update--->");
                            LogUtil2.info("New--->");
                            // Both ciphertexts must be non-empty. Otherwise the check request is
                            // skipped and a generic error is shown.
                            if (!Update.isEmpty() && !New.isEmpty()) {
                                getFlags();
                                getPasswordCheck(Update, New);
                            } else {
                                showToast(getString(R.string.inten_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        log.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });

    }

    /**
     * 校验登录密码，通过后跳转短信验证
     */
    private void getPasswordCheck(String myOldPass, String myNewPass) {
        // Sends both encrypted passwords with the encryption-code key for server-side checking
        // only. On success the actual update waits for SMS verification.
        UpdateLoginPasswordRequest model = new UpdateLoginPasswordRequest();
        model.setNewPwd(myNewPass);
        model.setOldPwd(myOldPass);
        // Must be the key id from the getApply response that produced the current cipher key.
        model.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        model.addBaseInfo(getActivity());
        DateUtils.refresh();
        model.addBaseMSG("EBAP_OPAY_0150");
        model.addBaseMSG("EBAP_MCHT_0002");
        model.setBusCode("001.PwdCheck");

        RequestBody req = RetrofitManager.getInstance().encryptRequestBody(getActivity(), model,
                model.getBusCode(), "001");
        // Both password calls go through requestPassword, while the code and parameter queries use
        // requestCommon.
        RetrofitManager.getInstance().getApiService().requestPassword(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String content = RetrofitManager.getInstance().handleResponse(getActivity(), t);
                            LogUtil2.debug("登录密码修改接口:" + content);
                            if (content == null || content.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(content);
                            // A failed check clears all three fields, unlike the local mismatch
                            // checks that keep the old password.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                clearInput("2");
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Scene code EBAP_MCHT_0002 matches the base message added here and in
                            // getApply. The result returns through onActivityResult with code
                            // 10010.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MineSmsActivity.class);//短信验证
                            intent.putExtra("ACTIVITY_ACTION", 10021);
                            intent.putExtra("phoneNum", SharedPrefs.getSetting(getActivity(), "UserPhone"));
                            intent.putExtra("SCENE_CD", "EBAP_MCHT_0002");
                            startActivityForResult(intent, 10010);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        log.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * 修改登录密码
     */
    private void getPasswordUpdate(String myOldPass, String myNewPass) {
        // Same request shape as getPasswordCheck but with bus code 001.UpdatePwdData. It is
        // reached only after SMS verification returns RESULT_OK.
        UpdateLoginPasswordRequest model = new UpdateLoginPasswordRequest();
        model.setNewPwd(myNewPass);
        model.setOldPwd(myOldPass);
        model.addBaseInfo(getActivity());
        DateUtils.refresh();
        model.addBaseMSG("EBAP_OPAY_0150");
        model.addBaseMSG("EBAP_MCHT_0002");
        model.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        model.setBusCode("001.UpdatePwdData");
        RequestBody req = RetrofitManager.getInstance().encryptRequestBody(getActivity(), model,
                model.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().requestPassword(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String content = RetrofitManager.getInstance().handleResponse(getActivity(), t);
                            LogUtil2.debug("登录密码修改接口:" + content);
                            if (content == null || content.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(content);
                            // On failure only a toast is shown and the fields are kept. onResume
                            // had already cleared them after the SMS screen returned.
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (content != null && !content.isEmpty()) {
                                // In the 1015 path the merchant settings are chosen here and the
                                // caller gets RESULT_OK, with no success dialog.
                                if (1015 == activity) {//强制修改密码，直接获取参数并且跳转主页
                                    loginResponse = AppSession.getInstance().getLogin();

                                    // With exactly one merchant (size 1), getCode takes index 0.
                                    // With more than one, the stored account number decides.
                                    if (loginResponse.getMchtList().size() > 1) {
                                        //获取当前账号
                                        String loginMchtNo = SharedPrefs.getSetting(getActivity(), "account_number");
                                        // A stored account number longer than 11 characters is
                                        // matched against merchant ids. Example: a 12-character id
                                        // is looked up in the list, while an 11-character value
                                        // opens ShopListActivity so the user can pick.
                                        if (loginMchtNo.length() > 11) {

                                            String isNewMcht = "";

                                            // The first match saves its settings and stops the
                                            // loop. If nothing matches, isNewMcht stays "" and the
                                            // screen returns RESULT_OK without saving anything.
                                            for (int j = 0; j < loginResponse.getMchtList().size(); j++) {
                                                if (loginResponse.getMchtList().get(j).getMchtId().equals(loginMchtNo)) {
                                                    isNewMcht = loginResponse.getMchtList().get(j).getIsNewMcht();
                                                    SharedPrefs.saveSetting(getActivity(), "MchtID", loginResponse.getMchtList().get(j).getMchtId());
                                                    SharedPrefs.saveSetting(getApplicationContext(), "loginAreaNo", loginResponse.getMchtList().get(j).getAreaNo());
                                                    SharedPrefs.saveSetting(getActivity(), "loginMchtNo", loginResponse.getMchtList().get(j).getMccNo());
                                                    SharedPrefs.saveSetting(getActivity(), "BusinessShopName", loginResponse.getMchtList().get(j).getMchtName());
                                                    SharedPrefs.saveSetting(getActivity(), "BusinessName", loginResponse.getMchtList().get(j).getMchtSimName());
                                                    SharedPrefs.saveSetting(getActivity(), "ShopOrgID", loginResponse.getMchtList().get(j).getOrgId());
                                                    if (loginResponse.getMchtList().get(j).getExitSubMcht() != null && !loginResponse.getMchtList().get(j).getExitSubMcht().isEmpty()) {
                                                        SharedPrefs.saveSetting(getActivity(), "App_exitSubMcht", loginResponse.getMchtList().get(j).getExitSubMcht());
                                                    }
                                                    SharedPrefs.saveSetting(getActivity(), "App_ShopType", loginResponse.getMchtList().get(j).getMchtType());
                                                    SharedPrefs.saveSetting(getActivity(), "App_Shop_Mcht_Nat", loginResponse.getMchtList().get(j).getMchtNat());
                                                    break;
                                                }
                                            }
                                            LogUtil2.info("----强制修改密码-----isNewMcht----->" + isNewMcht);
                                            // Same new-app prompt as in getCode, raised for the
                                            // matched merchant instead of the first one.
                                            if ("1".equals(isNewMcht)) {
                                                LogUtil2.info("弹窗：请通过应用市场下载\"惠支付商户版(新)\"后重试。");
                                                LogUtil2.debug("启动请求框");
                                                mCommonDialog = DialogHelper.createDialogForCode(MineUpdatePasswordActivity.this, handler, 100100);
                                                mCommonDialog.show();
                                            } else {
                                                setResult(-1);
                                                finish();
                                            }

                                        } else {
                                            // Request code 1001 sends the pick back through
                                            // onActivityResult, which passes RESULT_OK on and
                                            // finishes.
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), ShopListActivity.class);
                                            intent.putExtra("ACTIVITY_ACTION", 1006);
                                            startActivityForResult(intent, 1001);
                                        }
                                    } else {
                                        // Covers lists with one entry. An empty list would fail at
                                        // get(0) inside getCode, and the surrounding catch would
                                        // only print the stack trace.
                                        getCode();
                                    }

                                } else {//其他修改
                                    // Created once with this screen's handler, so confirming it
                                    // sends message 1004 to handler, where it is dismissed.
                                    if (cDialog == null) {
                                        cDialog = new ClerkPasswordDialog(getActivity(), handler);
                                    }
                                    cDialog.showWithoutCancel("密码修改成功", getString(R.string.dialog_ts));
                                    cDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        log.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * 下载新app
     */
    private void isNewMcht(String pendPackage, String appNewUrl) {
        // 1、获取手机品牌
        String brand = Build.BRAND;

        // A null or "5000" URL is replaced by the built-in download address before any intent is
        // built.
        if (appNewUrl == null || "5000".equals(appNewUrl)) {
            appNewUrl = "https://downloads.example/fileServer/files/appFile/app_new.apk";
        }

        // Without a package name the market link cannot be built, so the download URL opens in
        // whatever handles ACTION_VIEW for it.
        if (pendPackage == null || "5000".equals(pendPackage)) {//没取到包名，直接用下载地址
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(appNewUrl));
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);

        } else {
            // 2、创建 市场跳转 需要的url
            String url_market = "market://details?id=" + pendPackage;

            // 3、尝试跳转
            try {

                //  3.1、创建 应用市场 intent
                Intent market = new Intent(Intent.ACTION_VIEW);

                // Build.BRAND is matched case-sensitively. Each listed brand pins the intent to
                // its own store package, and any other brand opens the download URL.
                switch (brand) {
                    case "Xiaomi":
                        // 3.2、指定应用市场 --[小米]
                        market.setPackage("com.xiaomi.market");

                        // 3.3、设置市场 url 并添加 flag
                        market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 3.4、启动
                        startActivity(market);
                        return;

                    case "HUAWEI":
                        // 3.2、指定应用市场 --[华为]
                        market.setPackage("com.huawei.appmarket");

                        // 3.3、设置市场 url 并添加 flag
                        market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 3.4、启动
                        startActivity(market);
                        return;

                    // Two brands share this case. If the first store package cannot take the
                    // intent, startActivity throws and the second package is tried with the same
                    // intent.
                    case "OnePlus"://1+
                    case "OPPO":
                        // 先尝试 com.oppo.market，失败再用 com.heytap.market
                        try {
                            market.setPackage("com.oppo.market");
                            market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(market);
                        } catch (Exception e) {
                            market.setPackage("com.heytap.market");
                            market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(market);
                        }
                        return;

                    case "vivo":
                        // 3.2、指定应用市场 --[VIVO]
                        market.setPackage("com.bbk.appstore");
                        // 3.3、设置市场 url 并添加 flag
                        market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 3.4、启动
                        startActivity(market);

                        return;

                    case "HONOR":
                        // 3.2、指定应用市场 --[HONOR]
                        market.setPackage("com.hihonor.appmarket");

                        // 3.3、设置市场 url 并添加 flag
                        market.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 3.4、启动
                        startActivity(market);
                        return;
                    // 未配置应用市场的品牌，直接用下载地址
                    default:

                        // A fresh intent is built, so no store package is set. appNewUrl is never
                        // null here because of the replacement at the top.
                        market = new Intent(Intent.ACTION_VIEW);
                        market.setData(Uri.parse((appNewUrl == null ? "https://downloads.example/fileServer/files/appFile/app_new.apk" : appNewUrl)));
                        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(market);
                        return;
                }

            } catch (Exception e) {

                // 市场跳转失败，不指定应用市场再次打开
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                // A pinned store that is missing makes startActivity throw. Retrying the market
                // link without a package lets any app that handles market links open it.
                intent3.setData(Uri.parse((url_market == null ? appNewUrl : url_market)));
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
            }
        }

    }

    /**
     * 获取新app下载链接地址
     */
    private void getNewAppurl() {
        LogUtil2.info("--------------getNewAppurl--------");

        // Parameter query for key "AndroidNewAppurl". The returned value goes into the newAppUrl
        // field and the SharedPrefs key of the same name.
        NewAppDataRequest model = new NewAppDataRequest();
        model.setParamKey("AndroidNewAppurl");
        model.setBusCode("001.ifsParamQuery");
        model.addBaseInfo(getActivity());
        DateUtils.refresh();
        model.addBaseMSG("EBAP_OPAY_0013");

        RequestBody req = RetrofitManager.getInstance().encryptRequestBody(myActivity, model,
                model.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestCommon(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String content = RetrofitManager.getInstance().handleResponse(myActivity, t);
                            LogUtil2.debug("安卓新App下载链接获取------------------>" + content);
                            if (content == null || content.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(content);
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(myActivity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A non-"0000" respCode or a null parse leaves both the field and the
                            // stored URL unchanged.
                            Gson gson = new Gson();
                            WalletInfoRespons walletInfo = gson.fromJson(content, WalletInfoRespons.class);
                            if (walletInfo == null) {
                                Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The outer field is set through MineUpdatePasswordActivity.this
                            // because this local variable hides it.
                            String newAppUrl = walletInfo.getParamVaule();
                            MineUpdatePasswordActivity.this.newAppUrl = newAppUrl;
                            SharedPrefs.saveSetting(myActivity, "newAppUrl", newAppUrl);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(myActivity, "获取更新链接失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        log.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * 获取新app包名
     */
    private void getNewAppName() {
        // Fetches the store package name for this device. The parameter key is the brand followed
        // by "NewAppName", so a brand value "abc" gives the key "abcNewAppName".
        LogUtil2.info("--------------getNewAppName--------");
        // 1、获取手机品牌
        String brand = Build.BRAND;

        WalletDetaRequest model = new WalletDetaRequest();
        model.setParamKey(brand + "NewAppName");
        model.setBusCode("001.ifsParamQuery");
        model.addBaseInfo(myActivity);
        DateUtils.refresh();
        model.addBaseMSG("EBAP_OPAY_0013");

        RequestBody req = RetrofitManager.getInstance().encryptRequestBody(myActivity, model,
                model.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestCommon(req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        try {
                            String content = RetrofitManager.getInstance().handleResponse(myActivity, t);
                            LogUtil2.debug("安卓新App包名获取------------------>" + content);
                            if (content == null || content.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(content);
                            if (!"0000".equals(jsonObject.getString("respCode"))) {
                                Toast.makeText(myActivity.getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Gson gson = new Gson();
                            WalletInfoRespons walletInfo = gson.fromJson(content, WalletInfoRespons.class);
                            if (walletInfo == null) {
                                Toast.makeText(myActivity, "数据错误，请重试！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Stored under "newPackageName", which handler reads back before
                            // calling isNewMcht.
                            String newPackageName = walletInfo.getParamVaule();
                            MineUpdatePasswordActivity.this.newPackageName = newPackageName;
                            SharedPrefs.saveSetting(myActivity, "newPackageName", newPackageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(myActivity.getApplicationContext(), "获取更新包失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        log.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * Returns this activity so the shared request helpers and dialogs get a context from the
     * base-class hook.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }


}
