/*
 * Screen that lets the user set, reset or change a gesture password by drawing on one of two lock
 * views, then sends it encrypted to the server. The ACTIVITY_ACTION intent extra picks the mode
 * (1017, 1018 or 1019), and with it the title and the scene code. initData prepares the
 * PassGuardEdit encryptor and attaches the same draw-state logic to whichever lock view is shown.
 * A drawing that passes the local checks calls getRetrofit(true), and handler turns message 1000
 * into getApply. getApply fetches a fresh encryption code, stores it in AppSession, then calls
 * getVerification or getGesture depending on mode and isUpate. The draw callbacks and the network
 * observers share mDrawCount, mGesturePwd, oGesturePwd, isUpate and SCENECD.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.passguard.PassGuardEdit;

import com.google.gson.Gson;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.login.LoginRequest;
import com.brirevia.ebap.mer.request.mine.GestureManageRequest;
import com.brirevia.ebap.mer.request.mine.PasswordVerificationRequest;
import com.brirevia.ebap.mer.respons.mine.RandomResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 描述：手势设置
 */
public class MineGestureSetActivity extends BaseActivity {

    //有轨迹的手势控件
    @BindView(R.id.lock_view) Lock9View mLock9View;
    //无轨迹的手势控件
    @BindView(R.id.lock_view_2) Lock9View mLock9View2;

    /**
     * Prompt line under the lock view; its text and colour switch between the normal and the error
     * colour as drawing proceeds.
     */
    @BindView(R.id.tv_gesture_set_hint) TextView tvHint;

    //密码加密控件
    private PassGuardEdit mPassGuardEdit;

    //用于存放手势密码
    private String mGesturePwd;
    /**
     * Gesture drawn first in mode 1019: getVerification sends it to prove the old password, and it
     * is later the old password in getGesture("01", ...).
     */
    private String oGesturePwd;

    /**
     * Chooses which lock view takes input; initData reads it per account, and it stays true unless
     * that preference says otherwise.
     */
    private boolean showTrace = true;

    /**
     * Mode code from the intent. 1019 runs the old-then-new change flow in the draw callbacks, and
     * any other value runs the draw-twice set flow.
     */
    private int activity = 0;

    //重绘的次数,第一次是0，确认后是1，校验仍然为0
    private int mDrawCount = 0;
    //原手势密码是否已校验通过
    private boolean isUpate = false;
    //用户的电话号码
    private String phone;

    /**
     * Scene code attached to each request through addBaseMSG. initView replaces it for modes 1017,
     * 1018 and 1019, and any other mode keeps this initial value.
     */
    private String SCENECD = "EBAP_OPAY_0150";

    /**
     * Reads the mode and phone number from the intent; a missing ACTIVITY_ACTION extra falls back
     * to 1017, the set flow.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //禁止截屏录屏
        if (AppConfig.productionMode) {
            // The window is marked secure only when AppConfig.productionMode is true; otherwise
            // screenshots and screen recording stay allowed on this screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        //接收传过来的标识
        activity = getIntent().getIntExtra("ACTIVITY_ACTION", 1017);

        // Title and SCENECD follow the mode; an unknown mode changes neither here.
        if (1017 == activity) {//设置手势密码
            //设置标题名称
            setTitle(getString(R.string.new_set_password), null, 0, 0, null);
            SCENECD = "EBAP_MCHT_0003";
        } else if (1018 == activity) {//重置手势密码
            //设置标题名称
            setTitle(getString(R.string.reset_gesture_password), null, 0, 0, null);
            SCENECD = "EBAP_MCHT_0006";
        } else if (1019 == activity) {//修改手势密码

            //设置标题名称
            setTitle(getString(R.string.update_gesture_pwd), null, 0, 0, null);
            SCENECD = "EBAP_MCHT_0005";
            //设置提示框
            tvHint.setText(getString(R.string.please_update_gesture_setting));
        }

        //获取电话号码
        if (getIntent().getStringExtra("phoneNum") != null) {
            // phone stays null when the extra is absent. It is later sent as the login number in
            // getApply and as the mobile phone in getGesture.
            phone = getIntent().getStringExtra("phoneNum");
        }

    }

    /**
     * Configures encryption before any gesture is handled, then loads the trace preference and
     * installs the gesture callback on the visible lock view only.
     */
    @Override
    protected void initData() {
        //加密初始化
        mPassGuardEdit = new PassGuardEdit(this, null);
        String devPK, bankKey;
        // The property is chosen by productionMode and must hold at least three '|'-separated
        // parts, or the indexing below throws. For a value a|b|c, the ECC key becomes a|b and the
        // public key becomes c.
        String key = PropertiesUtil.getSysProValue(AppConfig.productionMode ? "http.server.bankKey" : "http.server.bankKey.test");
        String[] keySplit = key.split("\\|");
        devPK = keySplit[0] + "|" + keySplit[1];
        bankKey = keySplit[2];
        // The cipher key starts from the code currently held in AppSession's terminal id. getApply
        // replaces it before getVerification or getGesture produces any ciphertext.
        mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
        mPassGuardEdit.setPublicKey(bankKey);
        mPassGuardEdit.setEccKey(devPK);
        mPassGuardEdit.initPassGuardKeyBoard();
        //获取手势轨迹显示状态,每个用户有自己的一套
        showTrace = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);

        // Without a trace the second lock view takes the gesture. Both callbacks below run
        // identical state logic, so a change to one must be repeated in the other.
        if (!showTrace) {//无轨迹
            mLock9View.setVisibility(View.GONE);
            mLock9View2.setVisibility(View.VISIBLE);

            mLock9View2.reset();
            mLock9View2.setCallBack(new Lock9View.GestureCallback() {
                @Override
                public void onGestureComplete(String gesture) {

                    //判定绘制的点数
                    if (gesture.length() < 4) {
                        // Gesture strings shorter than four characters are rejected before any
                        // state changes, so mDrawCount and the stored gestures stay as they were.
                        tvHint.setText(getString(R.string.login_hint_gesture));
                        tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                        return;
                    }

                    //判断是否更新
                    if (1019 != activity) {//不是更新的时候，新设置手势

                        //校验变量
                        if (mDrawCount == 0) {
                            // First draw of a new gesture is kept in mGesturePwd, and mDrawCount
                            // moves to 1 so the next draw is treated as the confirmation.
                            mGesturePwd = gesture;
                            mDrawCount++;
                            tvHint.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
                            tvHint.setTextColor(getResources().getColor(R.color.norm_list_detail_left));
                            //更新标题布局
                            setTitle(getString(R.string.confirm_gesture), null, 0, 0, null);
                        } else if (mDrawCount == 1) {
                            // A mismatch drops mDrawCount back to 0, so the next drawing becomes a
                            // fresh first entry. For example, drawing A then B submits nothing,
                            // and the user must draw A, A again.
                            if (!mGesturePwd.equals(gesture)) {//两次绘制的手势不一样
                                tvHint.setText("\u4e0e\u4e0a\u6b21\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
                                tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                                mDrawCount = 0;

                                //刷新标题名称改变
                                if (1017 == activity) {//设置手势密码
                                    // After a mismatch the mode's title and SCENECD are restored;
                                    // the confirm step had changed only the title.
                                    setTitle(getString(R.string.new_set_password), null, 0, 0, null);
                                    SCENECD = "EBAP_MCHT_0003";
                                } else if (1018 == activity) {//重置手势密码
                                    setTitle(getString(R.string.reset_gesture_password), null, 0, 0, null);
                                    SCENECD = "EBAP_MCHT_0006";
                                }

                            } else {
                                //获取加密随机数
                                getRetrofit(true);
                            }

                        }

                    } else {//是更新的时候

                        //进行更新的判断
                        if (!isUpate) {//原手势的校验，保存原手势密码

                            // In mode 1019, before verification, each valid drawing is taken as
                            // the old password and submitted. A wrong one leaves isUpate false, so
                            // the next drawing is tried as the old password again.
                            oGesturePwd = gesture;

                            getRetrofit(true);

                        } else {//原手势密码校验成功后，新手势密码的绘制

                            //绘制新的手势
                            if (mDrawCount == 0) {
                                // Once the old gesture is verified, the same draw-twice rule
                                // applies to the new gesture, and oGesturePwd is kept for the
                                // final change request.
                                mGesturePwd = gesture;
                                mDrawCount++;
                                tvHint.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
                                tvHint.setTextColor(getResources().getColor(R.color.norm_list_detail_left));
                                //更新标题布局
                                setTitle(getString(R.string.confirm_gesture), null, 0, 0, null);

                            } else {

                                //判断两次输入是否相等
                                if (!mGesturePwd.equals(gesture)) {//两次绘制的手势不一样
                                    // On a mismatch only the count and the title are reset.
                                    // isUpate stays true, so the old password is not asked for
                                    // again.
                                    tvHint.setText("\u4e0e\u4e0a\u6b21\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
                                    tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                                    mDrawCount = 0;

                                    //刷新标题名称改变
                                    setTitle(getString(R.string.new_set_password), null, 0, 0, null);

                                } else {
                                    // Both new drawings match, so getApply will see isUpate true
                                    // and send the change request with the old and new gestures.
                                    getRetrofit(true);
                                }
                            }

                        }

                    }
                }
            });

        } else {//有轨迹
            // The traced view takes input and the other is hidden. This path is used when the
            // preference is absent, because its default is true.
            mLock9View.setVisibility(View.VISIBLE);
            mLock9View2.setVisibility(View.GONE);

            // Mirrors the no-trace callback: the length check, draw-twice confirmation for modes
            // other than 1019, and old-then-new entry for 1019.
            mLock9View.setCallBack(new Lock9View.GestureCallback() {
                @Override
                public void onGestureComplete(String gesture) {
                    //判定绘制的点数
                    if (gesture.length() < 4) {
                        tvHint.setText(getString(R.string.login_hint_gesture));
                        tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                        return;
                    }

                    //判断是否更新
                    if (1019 != activity) {//不是更新的时候，新设置手势
                        //校验变量
                        if (mDrawCount == 0) {
                            mGesturePwd = gesture;
                            mDrawCount++;
                            tvHint.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
                            tvHint.setTextColor(getResources().getColor(R.color.norm_list_detail_left));
                            //更新标题布局
                            setTitle(getString(R.string.confirm_gesture), null, 0, 0, null);
                        } else if (mDrawCount == 1) {
                            // Here too, a mismatch restores title and SCENECD only for 1017 and
                            // 1018.
                            if (!mGesturePwd.equals(gesture)) {//两次绘制的手势不一样
                                tvHint.setText("\u4e0e\u4e0a\u6b21\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
                                tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                                mDrawCount = 0;

                                //刷新标题名称改变
                                if (1017 == activity) {//设置手势密码
                                    setTitle(getString(R.string.new_set_password), null, 0, 0, null);
                                    SCENECD = "EBAP_MCHT_0003";
                                } else if (1018 == activity) {//重置手势密码
                                    setTitle(getString(R.string.reset_gesture_password), null, 0, 0, null);
                                    SCENECD = "EBAP_MCHT_0006";
                                }

                            } else {
                                //获取加密随机数
                                getRetrofit(true);
                            }
                        }
                    } else {//是更新的时候
                        //进行更新的判断
                        if (!isUpate) {//原手势的校验，保存原手势密码
                            // As in the no-trace path, the drawing is held as the old password
                            // until getVerification sets isUpate.
                            oGesturePwd = gesture;

                            getRetrofit(true);

                        } else {//原手势密码校验成功后，新手势密码的绘制

                            //绘制新的手势
                            if (mDrawCount == 0) {
                                mGesturePwd = gesture;
                                mDrawCount++;
                                tvHint.setText("\u8bf7\u518d\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
                                tvHint.setTextColor(getResources().getColor(R.color.norm_list_detail_left));
                                //更新标题布局
                                setTitle(getString(R.string.confirm_gesture), null, 0, 0, null);
                            } else {
                                //判断两次输入是否相等
                                if (!mGesturePwd.equals(gesture)) {//两次绘制的手势不一样
                                    tvHint.setText("\u4e0e\u4e0a\u6b21\u8f93\u5165\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8bbe\u7f6e");
                                    tvHint.setTextColor(getResources().getColor(R.color.norm_gesture_edit));
                                    mDrawCount = 0;

                                    //刷新标题名称改变
                                    setTitle(getString(R.string.new_set_password), null, 0, 0, null);
                                } else {
                                    // Two matching new drawings lead, through getApply, to
                                    // getGesture("01", oGesturePwd, mGesturePwd).
                                    getRetrofit(true);
                                }
                            }

                        }

                    }
                }
            });
        }
    }

    /**
     * Message 1000 triggers getApply with the intent phone number; every other message code is
     * ignored here.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1000://申请加密随机数
                getApply(phone);
                break;
        }
    }

    /**
     * Supplies this activity as the context for the base class, SharedPrefs and the request
     * helpers.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * The layout must contain lock_view, lock_view_2 and tv_gesture_set_hint, which the view
     * binding looks up as required views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_set;
    }

    /**
     * 校验原手势密码
     *
     * @param pwd 原密码
     */
    private void getVerification(final String pwd) {

        // Must run after getApply: the ciphertext uses the fresh cipher key, and encryptCodeKey is
        // read from AppSession's merchant id, where getApply stored it. The phone number comes
        // from the stored UserPhone setting, not from the intent.
        PasswordVerificationRequest passwordVerificationRequest = new PasswordVerificationRequest();
        passwordVerificationRequest.setPwdType("1");
        passwordVerificationRequest.setUserPwd(mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString()));
        passwordVerificationRequest.setMobilePhone(SharedPrefs.getSetting(getActivity(), "UserPhone"));
        passwordVerificationRequest.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        passwordVerificationRequest.setBusCode("001.CheckLoginPwd");
        passwordVerificationRequest.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        passwordVerificationRequest.addBaseMSG(SCENECD);
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), passwordVerificationRequest, passwordVerificationRequest.getBusCode(), "001");
        // This call always uses postWithToken, whatever LoginState says. The last observeOn puts
        // onNext and onError on the Android main thread, so the views can be changed there.
        RetrofitManager.getInstance().getApiService().postWithToken(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                //指定观察者在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        try {
                            // handleResponse yields the response text; null or empty text ends
                            // here with no message and no state change.
                            String resultS = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("\u5bc6\u7801\u9a8c\u8bc1\u63a5\u53e3:" + resultS);
                            if (null != resultS) {//有返回数据
                                if (!resultS.isEmpty()) {
                                    JSONObject dataJO = new JSONObject(resultS);
                                    String respCode = dataJO.getString("respCode");
                                    // Only respCode 0000 sets isUpate, which switches the draw
                                    // callbacks from old-password entry to new-gesture entry. Any
                                    // other code shows respMsg and leaves isUpate as it was.
                                    if ("0000".equals(respCode)) {
                                        //标题更新，为新手势密码绘制做准备
                                        setTitle(getString(R.string.new_set_password), null, 0, 0, null);
                                        tvHint.setText(getString(R.string.please_new_gesture_pwd));
                                        tvHint.setTextColor(getResources().getColor(R.color.norm_list_detail_left));
                                        isUpate = true;
                                    } else {
                                        //提示失败原因
                                        Toast.makeText(getActivity().getApplicationContext(), dataJO.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors, such as a missing respCode, are only printed and leave
                            // the drawing state unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // A network error clears isUpate, so the next drawing is again treated as
                        // the old password.
                        isUpate = false;
                        //弹出错误提示框
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });

    }

    /**
     * 手势设置
     *
     * @param oprFlag 操作标识,00为设置,01为修改
     * @param pwd     手势密码
     * @param newPwd  新手势密码
     */
    private void getGesture(final String oprFlag, final String pwd, final String newPwd) {

        // oprFlag 00 sends only the encrypted gesture, and 01 sends the encrypted old and new
        // gestures. newPwd is read only for 01, so passing null with 00 is fine.
        LogUtil2.debug("\u624b\u52bf\u7ba1\u7406:" + oprFlag);

        GestureManageRequest gestureManageRequest = new GestureManageRequest();

        gestureManageRequest.setOprFlag(oprFlag);
        if ("00".equals(oprFlag) || "01".equals(oprFlag))
            gestureManageRequest.setGesturePwd(mPassGuardEdit.getSM2SM4Ciphertext(pwd.toString()));
        if ("01".equals(oprFlag))
            gestureManageRequest.setNewGesturePwd(mPassGuardEdit.getSM2SM4Ciphertext(newPwd.toString()));
        gestureManageRequest.setVisorTxnType("modif_forgetgesture");
        // phone is the intent value and is null when that extra was not passed.
        gestureManageRequest.setMobilePhone(phone);
        gestureManageRequest.setEncryptCodeKey(AppSession.getInstance().getMerchantId());
        gestureManageRequest.setBusCode("001.GestureMng");
        gestureManageRequest.addBaseInfo(getActivity());
        gestureManageRequest.addBaseMSG(SCENECD);
        // With LoginState true the request goes through postWithToken, otherwise through
        // postWithoutToken; the preference defaults to false.
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), gestureManageRequest, gestureManageRequest.getBusCode(), "001");
        (SharedPrefs.getBooleanOrDefault(getActivity(),
                "LoginState", false) ? RetrofitManager.getInstance().getApiService().postWithToken(requestBody) : RetrofitManager.getInstance().getApiService().postWithoutToken(requestBody))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                //指定观察者在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        try {
                            String resultS = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("\u624b\u52bf\u7ba1\u7406\u63a5\u53e3:" + resultS);
                            if (null != resultS) {//有返回数据
                                if (!resultS.isEmpty()) {
                                    JSONObject dataJO = new JSONObject(resultS);
                                    String respCode = dataJO.getString("respCode");
                                    if ("0000".equals(respCode)) {
                                        // The success result code follows the mode: 1017 and 1018
                                        // return themselves, any other mode returns 1019, and then
                                        // the screen closes.
                                        if (1017 == activity) {//设置手势密码
                                            showToast("\u8bbe\u7f6e\u624b\u52bf\u5bc6\u7801\u6210\u529f");
                                            setResult(1017);
                                        } else if (1018 == activity) {//重置手势密码
                                            showToast("\u91cd\u7f6e\u624b\u52bf\u5bc6\u7801\u6210\u529f");
                                            setResult(1018);
                                        } else {
                                            showToast("\u91cd\u7f6e\u624b\u52bf\u5bc6\u7801\u6210\u529f");
                                            setResult(1019);
                                        }
                                        finish();
                                    } else {
                                        //提示失败原因
                                        Toast.makeText(getActivity().getApplicationContext(), dataJO.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Parse errors are printed and the screen stays open, so the user can
                            // draw again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        //弹出错误提示框
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    /**
     * 申请加密随机数
     *
     */
    private void getApply(final String loginNo) {
        // Fetches a fresh encryption code for loginNo, which handler passes as the intent phone
        // number. Its success path is the only caller of getVerification and getGesture.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setLoginNo(loginNo);
        loginRequest.setBusCode("001.ApplyEncryptCode");
        loginRequest.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        loginRequest.addBaseMSG(SCENECD);
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), loginRequest, loginRequest.getBusCode(), "001");
        (SharedPrefs.getBooleanOrDefault(getActivity(),
                "LoginState", false) ? RetrofitManager.getInstance().getApiService().postWithToken(requestBody) : RetrofitManager.getInstance().getApiService().postWithoutToken(requestBody))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                //指定观察者在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object o) {
                        try {
                            String resultS = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("\u52a0\u5bc6\u968f\u673a\u6570\u63a5\u53e3:" + resultS);
                            JSONObject dataJO = new JSONObject(resultS);
                            String respCode = dataJO.getString("respCode");
                            // Any code other than 0000 shows respMsg and stops here, so no gesture
                            // request is sent.
                            if (!"0000".equals(respCode)) {
                                //提示失败原因
                                Toast.makeText(getActivity().getApplicationContext(), dataJO.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            } else {
                                if (null != resultS && !resultS.isEmpty()) {//有返回数据
                                    // encryptCode and encryptCodeKey are stored in AppSession's
                                    // terminal id and merchant id, which the next request reads.
                                    // The cipher key is reset so the following ciphertext uses the
                                    // new code.
                                    RandomResponse randomResponse = new Gson().fromJson(resultS, RandomResponse.class);
                                    //保存加密随机数
                                    AppSession.getInstance().setTerminalId(randomResponse.getEncryptCode());
                                    AppSession.getInstance().setMerchantId(randomResponse.getEncryptCodeKey());
                                    //设置加密所需的随机数
                                    mPassGuardEdit.setCipherKey(AppSession.getInstance().getTerminalId());
                                    getFlags();
                                    // Modes 1017 and 1018 both send oprFlag 00 with the confirmed
                                    // gesture.
                                    if (1017 == activity) {//设置手势
                                        //进行手势密码的设置
                                        getGesture("00", mGesturePwd, null);
                                    } else if (1018 == activity) {//重置手势密码
                                        //进行手势密码的设置
                                        getGesture("00", mGesturePwd, null);
                                    } else if (1019 == activity) {//修改手势
                                        //进行原手势密码和新手势密码的校验
                                        if (isUpate) {
                                            // Mode 1019 reaches this point twice: first with
                                            // isUpate false to verify the old gesture, then with
                                            // isUpate true to send the change. A fresh encryption
                                            // code is therefore fetched before each of the two
                                            // requests.
                                            getGesture("01", oGesturePwd, mGesturePwd);
                                        } else {
                                            LogUtil2.debug("\u5f00\u59cb\u624b\u52bf\u5bc6\u7801\u9a8c\u8bc1\u63a5\u53e3");
                                            getVerification(oGesturePwd);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Drawing state is kept on failure. In the set flow mDrawCount stays 1, so a
                    // redraw that matches mGesturePwd retries the submission.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        //弹出错误提示框
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }
}
