/*
 * Manages gesture-password settings for the signed-in user: turning gesture login on or off,
 * resetting or changing the gesture, and showing or hiding the gesture track. The starting state
 * comes from the AppSession user info and from per-account shared preferences. getSure records
 * which control started a flow, so later callbacks in handler and onActivityResult know which
 * action to continue; every sub-screen is started with request code 1001. Turning gesture login
 * on, or resetting it, goes through LoginDialog and then MineGestureSetActivity. Turning it off
 * and toggling the track call the server through getGesture and setGesture.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.mine.GestureManageRequest;
import com.brirevia.ebap.mer.request.mine.UserFlagRequest;
import com.brirevia.ebap.mer.respons.mine.UserInfoResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.LoginDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 描述：手势密码
 *
 */
public class MineGesturePasswordActivity extends BaseActivity {
    @BindView(R.id.ll_body)
    LinearLayout llGesture;
    @BindView(R.id.iv_gesture_login)
    ImageView ivLogin;
    @BindView(R.id.iv_show_gesture_locus)
    ImageView ivLocus;
    /**
     * User info read once in initData; when it is null, initData sets up neither the flags nor the
     * views.
     */
    private UserInfoResponse uResponse;
    /**
     * Id of the control whose flow is in progress; 0 until the first click.
     */
    private int getSure = 0;
    /**
     * Mirrors whether gesture login is on; it is shown through ivLogin's selected state and
     * llGesture's visibility.
     */
    private boolean isGesture = false;
    /**
     * Mirrors whether the gesture track is shown; it is persisted per account under the
     * account_number setting plus "GestureLocusState", default true.
     */
    private boolean isLocus = false;//是否显示手势轨迹
    private String oPwd = "";
    private LoginDialog loginDialog;
    //验证原登陆密码
    private ClerkPasswordDialog cDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_gesture_password;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.gesture), null, 0, 0, null);

    }

    @Override
    protected void initData() {
        uResponse = AppSession.getInstance().getUserInfo();
        if (uResponse != null) {
            // A gestureFlag of "0" is treated as gesture login on and shows the settings body; any
            // other value, including null, hides it.
            if ("0".equals(uResponse.getGestureFlag())) {
                isGesture = true;
                llGesture.setVisibility(View.VISIBLE);
            } else {
                isGesture = false;
                llGesture.setVisibility(View.GONE);
            }
            ivLogin.setSelected(isGesture);
            // The preference key is the stored account_number setting followed by
            // "GestureLocusState", so each account keeps its own track setting. Example: account
            // 123 reads 123GestureLocusState.
            isLocus = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
            ivLocus.setSelected(isLocus);

        }

    }


    @Override
    protected void handler(Message msg) {
        // Message 1000 continues the flow named by getSure. For the gesture-login toggle it turns
        // gesture login off, but only while it is on. For the track toggle it sends "1" when the
        // track is currently shown and "0" when it is hidden, and setGesture flips isLocus once
        // the server accepts.
        if (msg.what == 1000) {
            if (getSure == R.id.iv_gesture_login) {
                if (isGesture) {
                    getGesture("02");
                }
            } else if (getSure == R.id.iv_show_gesture_locus) {
                if (isLocus) {
                    setGesture("1");
                } else {
                    setGesture("0");
                }
            }
        } else if (msg.what == 1004) {
            cDialog.dismiss();
            getRetrofit(true);
        } else if (msg.what == 1005) {
            cDialog.dismiss();
        }
    }

    @OnClick({R.id.tv_forget_gesture_pwd, R.id.tv_update_gesture_pwd, R.id.iv_show_gesture_locus, R.id.iv_gesture_login})
    public void onClick(View view) {

        if (view.getId() == R.id.iv_gesture_login) {
            getSure = R.id.iv_gesture_login;
            // With gesture login off, turning it on starts at LoginDialog; with it on, the
            // confirmation dialog is shown instead of calling the server directly.
            if (!isGesture) {
                getDialog();
            } else {
                if (cDialog == null) {
                    cDialog = new ClerkPasswordDialog(getActivity(), handler);
                }
                cDialog.showMessage("是否关闭手势登录？", getString(R.string.submit));
                cDialog.show();
            }
        } else if (view.getId() == R.id.tv_forget_gesture_pwd) {
            getSure = R.id.tv_forget_gesture_pwd;
            getDialog();
        } else if (view.getId() == R.id.iv_show_gesture_locus) {
            getSure = R.id.iv_show_gesture_locus;
            getRetrofit(true);
        } else if (view.getId() == R.id.tv_update_gesture_pwd) {
            // Changing the gesture needs no login check: MineGestureSetActivity opens with action
            // 1019 and the stored UserPhone.
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineGestureSetActivity.class);
            intent.putExtra("ACTIVITY_ACTION", 1019);
            intent.putExtra("phoneNum", SharedPrefs.getSetting(getActivity(), "UserPhone"));
            startActivityForResult(intent, 1001);
        }

    }

    /**
     * Opens LoginDialog as an activity with request code 1001; its result code decides the next
     * step in onActivityResult.
     */
    private void getDialog() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginDialog.class);
        startActivityForResult(intent, 1001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // On 1017 gesture login is marked on: the body is shown, the track flag is reloaded
            // from preferences, and the per-account login_gesture flag is saved as true.
            if (resultCode == 1017) {
                isGesture = true;
                isLocus = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
                llGesture.setVisibility(View.VISIBLE);
                ivLogin.setSelected(isGesture);
                ivLocus.setSelected(isLocus);
                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", true);

            } else if (resultCode == 1018) {
                showToast("重置手势密码成功");
            } else if (resultCode == 1019) {
                showToast("修改手势成功");
            } else if (resultCode == 1038) { //返回状态码验证原登陆密码
                Intent intent = new Intent();
                intent.setClass(getActivity(), MineGestureSetActivity.class);
                if (getSure == R.id.iv_gesture_login) {
                    intent.putExtra("ACTIVITY_ACTION", 1017);
                } else if (getSure == R.id.tv_forget_gesture_pwd) {
                    intent.putExtra("ACTIVITY_ACTION", 1018);
                }
                intent.putExtra("phoneNum", SharedPrefs.getSetting(getActivity(), "UserPhone"));
                startActivityForResult(intent, 1001);
            } else if (resultCode == 1) {
                finish();
            }
        }
    }

    //手势管理接口
    private void getGesture(String opr) {
        // oprFlag comes from the caller, and handler only ever passes "02"; the merchant id from
        // AppSession is sent as the encrypt code key.
        GestureManageRequest gRequest = new GestureManageRequest();
        gRequest.setOprFlag(opr);
        gRequest.setVisorTxnType("modif_forgetgesture");
        gRequest.setMobilePhone(SharedPrefs.getSetting(getActivity(), "UserPhone"));
        gRequest.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        gRequest.setBusCode("001.GestureMng");

        gRequest.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        gRequest.addBaseMSG("EBAP_MCHT_0007");

        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), gRequest, gRequest.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestMine(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableObserver() {
                            @Override
                            public void onNext(Object responseBody) {
                                try {
                                    //处理返回结果
                                    String result = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                                    LogUtil2.debug("手势管理接口:" + result);
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respCode = jsonObject.getString("respCode");
                                    // A respCode other than "0000" shows respMsg and leaves the
                                    // toggle unchanged.
                                    if (!"0000".equals(respCode)) {
                                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                        return;
                                    } else {
                                        // Success turns gesture login off locally: it hides the
                                        // body, deselects the icon, enables the guide in
                                        // AppSession and saves login_gesture as false for this
                                        // account.
                                        isGesture = false;
                                        llGesture.setVisibility(View.GONE);
                                        ivLogin.setSelected(isGesture);
                                        AppSession.getInstance().setGuideEnabled(true);
                                        SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
                                    }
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


    /**
     * Sends the track flag chosen by handler. On "0000", isLocus is flipped rather than set from
     * isShow, and the new value is saved under the per-account GestureLocusState key.
     */
    private void setGesture(String isShow) {
        UserFlagRequest uRequest = new UserFlagRequest();
        uRequest.setTrackFlag(isShow);
        uRequest.setBusCode("001.UpdateUserFlag");

        uRequest.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        uRequest.addBaseMSG("EBAP_MCHT_0030");

        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), uRequest, uRequest.getBusCode(), "001");

        RetrofitManager.getInstance().getApiService().requestMine(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribeWith(new DisposableObserver() {
                            @Override
                            public void onNext(Object responseBody) {
                                try {
                                    //处理返回结果
                                    String result = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                                    log.debug("用户参数信息修改查询:" + result);
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    JSONObject jsonObject = new JSONObject(result);
                                    String respCode = jsonObject.getString("respCode");
                                    // Unlike getGesture, a failed respCode here returns with no
                                    // toast, so the track icon stays as it was.
                                    if (!"0000".equals(respCode)) {
                                        return;
                                    } else {
                                        if (isLocus) {
                                            isLocus = false;
                                            SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", false);
                                        } else {
                                            isLocus = true;
                                            SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
                                        }
                                        ivLocus.setSelected(isLocus);
                                        AppSession.getInstance().setGuideEnabled(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                log.debug("onError=" + e.getMessage());
                                // Network failures are logged and passed to
                                // DeviceInfo.handleNetworkError without changing isLocus.
                                DeviceInfo.handleNetworkError(e);
                            }

                            @Override
                            public void onComplete() {
                                log.debug("onComplete");
                            }
                        });

    }
}
