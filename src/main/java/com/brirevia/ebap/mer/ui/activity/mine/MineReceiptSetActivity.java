/*
 * Receipt notification settings screen for a merchant staff member. It covers push notifications,
 * the voice broadcast mode (local, remote or none), online voice, and binding or unbinding a cloud
 * speaker device. showYun turns the user info cached in AppSession, plus the application's
 * speakReady flag, into the selected state of each toggle. Clicks send encrypted requests through
 * RetrofitManager: setGesture changes flags, and checkCloud and setCloud handle the device. Only a
 * "0000" response changes mUserInfo, which is written back to AppSession and redrawn through
 * showYun; throughout, a flag of "0" means on and "1" means off. viewId records which control
 * started a request, so it must be set before the request goes out, because the response and the
 * messages posted to handler branch on it.
 */
package com.brirevia.ebap.mer.ui.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.bean.CloudDeviceInfo;
import com.brirevia.ebap.mer.connector.PermissionCallback;
import com.brirevia.ebap.mer.connector.PermissionRequester;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.mine.UserFlagRequest;
import com.brirevia.ebap.mer.respons.mine.UserInfoResponse;
import com.brirevia.ebap.mer.ui.activity.home.HomeCodeScanningActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.dialog.NicknameDialog;
import com.brirevia.ebap.mer.ui.dialog.ResultDialog;
import com.brirevia.ebap.mer.ui.receiver.CameraChecker;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MineReceiptSetActivity extends BaseActivity implements PermissionCallback {
    @BindView(R.id.iv_receipt_push)
    ImageView ivPush;
    @BindView(R.id.iv_voice_local)
    ImageView ivVoiceLocal;
    @BindView(R.id.iv_speak_local)
    ImageView ivSpeakLocal;
    @BindView(R.id.iv_speak_other)
    ImageView ivSpeakOther;
    @BindView(R.id.iv_voice_other)
    ImageView ivVoiceOther;
    @BindView(R.id.tv_receipt_set_yun_notice)
    TextView tvYunTip;

    @BindView(R.id.iv_cloud_speaker)
    ImageView ivCloud;
    @BindView(R.id.ll_bind_info)
    LinearLayout llBindInfo;
    @BindView(R.id.tv_bind_no)
    TextView tvBindNo;
    @BindView(R.id.tv_bind_time)
    TextView tvBindTime;
    @BindView(R.id.iv_on_line_speaker)
    ImageView ivOnLineSpeaker;
    @BindView(R.id.ll_on_line_speacker)
    LinearLayout llOnLineSpeacker;
    @BindView(R.id.tv_device_not_depend)
    TextView tvDeviceNotDependTip;
    /**
     * Id of the control that started the pending request or dialog; 0 until the first click. The
     * setGesture response and handler(1000/1004) read it to decide which state to update.
     */
    private int viewId = 0;
    /**
     * Reference taken from AppSession. Successful responses mutate this object in place and then
     * store it back, so the session and the screen stay in step.
     */
    private UserInfoResponse mUserInfo;
    private PermissionRequester mPermissionHelper;
    /**
     * Device parsed from the last scanned QR code. The handler's 10002 branch binds it again after
     * the user confirms, so it must outlive the checkCloud call.
     */
    private CloudDeviceInfo mCloudDeviceInfo;
    private CommonDialog mCommonDialog;
    private CommonDialog mConfirmDialog;
    /**
     * Copied from the application's speakReady in showYun. It gates local playback, both for
     * choosing the local mode and for the local test button.
     */
    private boolean isSpeakSuccess = false;
    private NicknameDialog nicknameDialog;
    private ResultDialog rDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.receipt_set_up), null, 0, 0, null);
    }

    @Override
    protected void initData() {
        mUserInfo = AppSession.getInstance().getUserInfo();
        mPermissionHelper = new PermissionRequester(this, this);
        showYun();
    }

    /**
     * Mode string "0", "1" or "2", matching the cases of setVioceType.
     */
    private String voiceType;// 播报方式
    /**
     * 显示语音播报样式
     */
    private void showYun() {
        // When local playback is not ready, the tip stays visible and any enabled voice mode is
        // forced to remote further down.
        isSpeakSuccess = MainApplication.getInstance2().speakReady;
        if (isSpeakSuccess) {
            tvDeviceNotDependTip.setVisibility(View.GONE);
        } else {//设备依赖提示
            tvDeviceNotDependTip.setVisibility(View.VISIBLE);
        }
        if (mUserInfo != null) {

            // A pushFlag of "0" means notifications are on; any other value, or no user info at
            // all, clears every voice mark through mode 2.
            if ("0".equals(mUserInfo.getPushFlag())) {
                ivPush.setSelected(true);
                voiceType = mUserInfo.getVoiceType();
                LogUtil2.info("mUserInfo.getVoiceType()---->" + voiceType);
                String voiceFlag = mUserInfo.getVoiceFlag();  // 是否使用语音  1  0    否   是
                if (voiceFlag != null && "0".equals(voiceFlag)) {

                    if (isSpeakSuccess) {// 本地语音文件
                        // An empty voiceType from the server falls back to the locally saved
                        // "IsOtherSpeakStr", then to "0". For example, saved "1" gives
                        // setVioceType(1). The saved value must be a numeric string because it
                        // goes through Integer.parseInt.
                        if (voiceType == null || "".equals(voiceType)) {

                            String otherSpeakStr = SharedPrefs.getSetting(MainApplication.getInstance2(), "IsOtherSpeakStr");

                            LogUtil2.info("otherSpeakStr---->" + otherSpeakStr);

                            if (otherSpeakStr == null || "".equals(otherSpeakStr)) {
                                voiceType = "0";
                                setVioceType(Integer.parseInt(voiceType));
                            } else {
                                voiceType = otherSpeakStr;
                                setVioceType(Integer.parseInt(otherSpeakStr));
                            }

                        } else if ("0".equals(voiceType)) {
                            setVioceType(0);
                        } else if ("1".equals(voiceType)) {
                            setVioceType(1);
                        } else {
                            // Any voiceType other than "0" or "1" is shown as local.
                            setVioceType(0);
                        }
                    } else {
                        // Voice is on but local playback is not ready, so remote is shown whatever
                        // voiceType says.
                        setVioceType(1);
                    }

                } else {
                    // voiceFlag is null or not "0", so no voice mode is marked.
                    setVioceType(2);
                }
            } else {
                ivPush.setSelected(false);
                setVioceType(2);
            }
        } else {
            ivPush.setSelected(false);
            setVioceType(2);
        }
        // A deviceFlag of "0" means a speaker is bound. getDeviceInfo must then be non-null, and
        // its bindDate must be a decimal string that Long.valueOf accepts.
        if (mUserInfo != null && "0".equals(mUserInfo.getDeviceFlag())) {//绑定设备
            ivCloud.setSelected(true);
            tvYunTip.setVisibility(View.GONE);
            llBindInfo.setVisibility(View.VISIBLE);
            tvBindNo.setText(mUserInfo.getDeviceInfo().getDeviceId());
            tvBindTime.setText(DateUtils.formatDateWithPattern(Long.valueOf(mUserInfo.getDeviceInfo().getBindDate()), "yy年MM月dd时 HH时mm分"));
        } else {
            ivCloud.setSelected(false);
            tvYunTip.setVisibility(View.VISIBLE);
            llBindInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 在线播报样式
     */
    private void showOnLineSpeacker() {
        // Reads mUserInfo without a null check. It is reached only through modes 0 and 1, which
        // showYun sets only inside its mUserInfo != null branch.
        if ("0".equals(mUserInfo.getOnlineDisplayFlag())) {
            // The online row appears only when the server's onlineDisplayFlag is "0"; its check
            // mark follows onlineVoiceFlag.
            llOnLineSpeacker.setVisibility(View.VISIBLE);
            if ("0".equals(mUserInfo.getOnlineVoiceFlag())) {
                ivOnLineSpeaker.setSelected(true);
            } else {
                ivOnLineSpeaker.setSelected(false);
            }
        } else {
            llOnLineSpeacker.setVisibility(View.GONE);
            ivOnLineSpeaker.setSelected(false);
        }
    }

    /**
     * Maps a mode to the two voice marks: 0 marks local, 1 marks remote, 2 marks neither. Modes 0
     * and 1 also refresh the online row.
     */
    private void setVioceType(int voiceType) {
        LogUtil2.info("setVioceType----type---->" + voiceType);
        switch (voiceType) {
            case 0:
                ivVoiceLocal.setSelected(true);
                ivVoiceOther.setSelected(false);
                showOnLineSpeacker();// 显示在线播报
                break;
            case 1:
                ivVoiceLocal.setSelected(false);
                ivVoiceOther.setSelected(true);
                showOnLineSpeacker();// 显示在线播报
                break;
            case 2:
                ivVoiceLocal.setSelected(false);
                ivVoiceOther.setSelected(false);
                // Mode 2 clears the online check mark but leaves the row's visibility as it was.
                ivOnLineSpeaker.setSelected(false);//不显示在线播报对勾
                break;
        }
    }

    @Override
    protected void handler(Message msg) {
        int msgWhat = msg.what; //消息标识
        // Message 1000 is acted on only when the last click was the push toggle.
        if (msgWhat == 1000) {
            if (viewId == R.id.iv_receipt_push) {
                if (ivPush.isSelected()) {//已开启接收通知功能
                    // Turning push off also turns voice and online voice off and resets the type
                    // to "2". Turning it on sends only pushFlag, and the null fields leave the
                    // other settings alone.
                    setGesture("1", "1", "2", "1");//全部置为关
                } else {
                    setGesture("0", null, null, null);
                }
            }
        } else if (msg.what == 1004) {
            // Every 1004 message first closes whichever dialogs are still showing.
            dismissDialog();
            if (msg.getData() != null) {//云喇叭绑定设备
                // 10002 is the code checkCloud passes to its dialog for response 1056. This branch
                // then binds the scanned device from mCloudDeviceInfo with "01".
                if (10002 == msg.getData().getInt("ACTIVITY_ACTION")) {
                    getFlags();
                    setCloud(mCloudDeviceInfo.getDeviceId(), mCloudDeviceInfo.getDeviceType(), mCloudDeviceInfo.getDeviceManu(), "01");
                } else if (10003 == msg.getData().getInt("ACTIVITY_ACTION")) {
                    getFlags();
                    setCloud(mUserInfo.getDeviceInfo().getDeviceId(), mUserInfo.getDeviceInfo().getDeviceType(), mUserInfo.getDeviceInfo().getDeviceManu(), "02");
                }
            } else if (viewId == R.id.iv_cloud_speaker) {//点击云喇叭
                if (ivCloud.isSelected()) {
                    getFlags();
                    setCloud(mUserInfo.getDeviceInfo().getDeviceId(), mUserInfo.getDeviceInfo().getDeviceType(), mUserInfo.getDeviceInfo().getDeviceManu(), "02");
                } else {
                    getFlags();
                    setCloud(mUserInfo.getDeviceInfo().getDeviceId(), mUserInfo.getDeviceInfo().getDeviceType(), mUserInfo.getDeviceInfo().getDeviceManu(), "01");
                }
            }
        } else if (msg.what == 1005) {
            // Message 1005 only closes the dialogs.
            dismissDialog();
        }
    }

    /**
     * References are cleared after dismissal so that a later call does not touch a closed dialog.
     * A dialog that is not showing keeps its reference.
     */
    private void dismissDialog(){
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        if (nicknameDialog != null && nicknameDialog.isShowing()) {
            nicknameDialog.dismiss();
            nicknameDialog = null;
        }
    }
    private long lastClickTime = 0; //记录上次触发click事件的时间
    /**
     * Returns true for a click less than 1000 ms after the last accepted one, and only accepted
     * clicks move lastClickTime. Example: accepted at 5000, a click at 5600 gives 600 and is
     * dropped, and a click at 6100 gives 1100 and is accepted. A zero or negative gap counts as
     * not fast.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    @OnClick({R.id.iv_receipt_push, R.id.iv_cloud_speaker,
            R.id.iv_receipt_voice_local, R.id.iv_receipt_voice_other,
            R.id.iv_speak_local, R.id.iv_speak_other,R.id.iv_on_line_speaker})
    public void onClick(View view) {
        // The throttle covers every control bound by this method, including the test playback
        // buttons.
        if (isFastDoubleClick()){
            return;
        }
        if (view.getId() == R.id.iv_receipt_push) {  //接收通知
            // viewId must be set before the request, because the response handler branches on it.
            viewId = view.getId();
            getRetrofit(true);
        } else if (view.getId() == R.id.iv_cloud_speaker) {//云喇叭
            viewId = view.getId();
            // A selected icon means a device is bound, so the tap asks for unbind confirmation.
            // With no device bound, the tap starts scanning for one.
            if (ivCloud.isSelected()) {  //取消绑定
                mCommonDialog = DialogHelper.createDialogForCode(this, handler, 10003);
                mCommonDialog.show();
            } else {//扫码
                getAut();
            }
        } else if (view.getId() == R.id.iv_receipt_voice_local) {
            // Voice mode changes require push to be on first.
            if (!ivPush.isSelected()) {
                Toast.makeText(getActivity(), R.string.yun_toast_cloose, Toast.LENGTH_SHORT).show();
                return;
            }
            viewId = view.getId();
            // Remote is active, so switch to local, but only when local playback is ready.
            if (ivVoiceOther.isSelected()) {
                if (isSpeakSuccess) {//设备支持本地播报
                    voiceType = "0";
                    setGesture(null, "0", voiceType, null);
                } else {
                    Toast.makeText(getActivity(), R.string.yun_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Tapping an active local mode turns voice and online voice off ("1"). Type "0" is
                // still sent.
                if (ivVoiceLocal.isSelected()) {
                    voiceType = "0";
                    setGesture(null, "1", voiceType, "1");
                } else {//本地播报
                    if (isSpeakSuccess) {//设备支持本地播报
                        voiceType = "0";
                        setGesture(null, "0", voiceType, null);
                    } else {
                        Toast.makeText(getActivity(), R.string.yun_toast, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (view.getId() == R.id.iv_receipt_voice_other) {
            if (!ivPush.isSelected()) {
                Toast.makeText(getActivity(), R.string.yun_toast_cloose, Toast.LENGTH_SHORT).show();
                return;
            }
            viewId = view.getId();
            // The remote button mirrors the local one. Switching from local sends type "1",
            // tapping active remote turns voice off with type "0", and with nothing selected it
            // enables remote. No readiness check is needed for remote.
            if (ivVoiceLocal.isSelected()) {
                voiceType = "1";
                setGesture(null, "0", voiceType, null);
            } else {
                if (ivVoiceOther.isSelected()) {
                    voiceType = "0";
                    setGesture(null, "1", voiceType, "1");
                } else {
                    voiceType = "1";
                    setGesture(null, "0", voiceType, null);

                }
            }
        } else if (view.getId() == R.id.iv_speak_local) {
            // Test playback posts a sample amount to the application as message what 3 for local,
            // which needs speakReady. The remote test below uses what 4.
            if (isSpeakSuccess) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = "收款8" + "8.88" + "元";
                MainApplication.getInstance2().sendMessage(msg);
            } else {
                Toast.makeText(getActivity(), "该设备不支持本地播报，请选择远程语音！", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.iv_speak_other) {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = "收款8" + "8.88" + "元";
            MainApplication.getInstance2().sendMessage(msg);
        }else if (view.getId()==R.id.iv_on_line_speaker){//在线播报
            // Online voice can change only when push is on and one of the two voice modes is
            // selected.
            if (!ivPush.isSelected()) {//语音推送没有开启
                Toast.makeText(getActivity(), "2131690429aa", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean isVoiceOpen = ivVoiceLocal.isSelected()||ivVoiceOther.isSelected();
            LogUtil2.info("isVoiceOpen------>"+isVoiceOpen);
            if (!isVoiceOpen){//本地语音播报或者远程语音播报（云喇叭）
                Toast.makeText(getActivity(), "请先选择本地语音播报或者远程语音播报！", Toast.LENGTH_SHORT).show();
                return;
            }
            viewId = view.getId();
            // Sends the opposite of the current mark ("1" to turn off, "0" to turn on) and leaves
            // every other flag null.
            if (ivOnLineSpeaker.isSelected()){//是，要修改数据
                setGesture(null, null, null, "1");
            }else {
                setGesture(null, null, null, "0");
            }
        }
    }

    /**
     * When the camera is available, this starts the scanner for request code 1001, which
     * onActivityResult matches. Otherwise it requests the permission, and
     * requestPermissionsSuccess launches the same intent.
     */
    private void getAut() {
        if (CameraChecker.isCameraAvailable()) {
            LogUtil2.debug("可以使用相机");
            Intent mIntent = new Intent();
            mIntent.putExtra("ACTIVITY_ACTION", 10001);
            mIntent.setClass(getActivity(), HomeCodeScanningActivity.class);
            startActivityForResult(mIntent, 1001);
        } else {
            mPermissionHelper.requestPermissions();
        }
    }

    /**
     * 修改接收通知及语音播报设置
     *
     * @param pushFlag
     * @param voiceFlag
     * @param voiceType
     */
    @SuppressLint("CheckResult")
    private void setGesture(String pushFlag, String voiceFlag, String voiceType, String onlineVoiceFlag) {

        LogUtil2.debug("setGesture--请求前strVoiceType-->:" + voiceType);
        // The loading indicator is started as an activity before the request.
        startActivity(new Intent(getActivity(), LoadingDialog.class));
        AppSession.getInstance().setDebugMode(true);
        UserFlagRequest request = new UserFlagRequest();
        request.setPushFlag(pushFlag);
        request.setVoiceFlag(voiceFlag);
        request.setVoiceType(voiceType);
        request.setOnlineVoiceFlag(onlineVoiceFlag);

        // The business code, common fields, refreshed timestamp and message id are all set before
        // encryptRequestBody receives the request, together with its bus code and "001".
        request.setBusCode("001.UpdateUserFlag");
        //添加公共参数
        request.addBaseInfo(getActivity());
        DateUtils.updateTimestamp();
        request.addBaseMSG("EBAP_MCHT_0030");
        RequestBody requestBody = RetrofitManager
                .getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        // The last observeOn wins, so onNext runs on the main thread and may touch views. The work
        // is subscribed on a new thread.
        RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//线程调度 (设置操作在主线程执行)
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object value) {
                        try {
                            String strBody = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("用户参数信息修改查询---->:" + strBody);
                            // An empty or null body returns without changing any state or view.
                            if (strBody == null || strBody.isEmpty()) {
                                return;
                            }
                            JSONObject result = new JSONObject(strBody);
                            // Any respCode other than "0000" shows respMsg and leaves every toggle
                            // as it was.
                            if (!"0000".equals(result.getString("respCode"))) {
                                showToast(result.getString("respMsg"));
                                return;
                            }
                            if (viewId == R.id.iv_receipt_push) {//接收通知
                                // The direction comes from ivPush's current state, because the
                                // toggle only flips after success. Turning off also saves "2" as
                                // the fallback type and marks voice and online voice off in
                                // mUserInfo.
                                if (ivPush.isSelected()) {//关闭成功
                                    ivPush.setSelected(false);
                                    LogUtil2.debug("setGesture--请求成功后strVoiceType-->:" + voiceType);
                                    SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "2");
                                    // Inside this observer a bare voiceType means the method
                                    // parameter, so the field must be named explicitly.
                                    MineReceiptSetActivity.this.voiceType = "2";
                                    LogUtil2.debug("setGesture--voiceType-->:" + MineReceiptSetActivity.this.voiceType);
                                    mUserInfo.setVoiceType("2");
                                    mUserInfo.setPushFlag("1");
                                    mUserInfo.setVoiceFlag("1");
                                    mUserInfo.setOnlineVoiceFlag("1");

                                } else {//开启成功
                                    ivPush.setSelected(true);
                                    mUserInfo.setPushFlag("0");

                                }
                            } else if (viewId == R.id.iv_receipt_voice_local || viewId == R.id.iv_receipt_voice_other) {

                                LogUtil2.debug("setGesture--点击请求成功后strVoiceType-->:" + voiceType + " voiceFlag-->" + voiceFlag);
                                // Saves the chosen type as the fallback that showYun uses when the
                                // server's voiceType is empty.
                                SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", voiceType);

                                // A null argument means that flag was not sent, so the cached
                                // value is kept.
                                if (voiceFlag != null) {
                                    mUserInfo.setVoiceFlag(voiceFlag);
                                }
                                mUserInfo.setVoiceType(voiceType);
                                if (onlineVoiceFlag!=null){
                                    mUserInfo.setOnlineVoiceFlag(onlineVoiceFlag);
                                }

                            }else if (viewId ==R.id.iv_on_line_speaker){//在线播报
                                if (onlineVoiceFlag!=null){
                                    mUserInfo.setOnlineVoiceFlag(onlineVoiceFlag);
                                }
                            }
                            // Every success path ends here. The user info goes back to the
                            // session, pushFlag is saved under "IsOpenGetNoticeStr", and showYun
                            // redraws from the updated data.
                            AppSession.getInstance().setUserInfo(mUserInfo);
                            AppSession.getInstance().setGuideEnabled(true);
                            SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOpenGetNoticeStr", mUserInfo.getPushFlag());
                            showYun();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // Network failures go to DeviceInfo.handleNetworkError. Toggles change
                        // only on success, so nothing needs undoing.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });

    }

    /**
     * 绑定 解绑云喇叭
     *
     * @param deviceId
     * @param deviceType
     * @param deviceMacid
     * @param tranType    交易类型 01-绑定 02-解绑
     */
    private void setCloud(final String deviceId, String deviceType, String deviceMacid, String tranType) {
        try {
            UserFlagRequest request = new UserFlagRequest();
            // Merchant and staff ids come from SharedPrefs keys "MchtID" and "UserID".
            request.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
            request.setStaffId(SharedPrefs.getSetting(getActivity(), "UserID"));
            request.setDeviceManu(deviceMacid);
            request.setDeviceId(deviceId);
            request.setDeviceType(deviceType);
            request.setTranType(tranType);
            request.setBusCode("001.staffDevice");
            //添加公共参数
            request.addBaseInfo(getActivity());
            request.addBaseMSG("EBAP_MCHT_0032");
            RequestBody requestBody = RetrofitManager
                    .getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
            RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//线程调度 (设置操作在主线程执行)
                    .subscribeWith(new DisposableObserver() {

                        @Override
                        public void onNext(Object value) {
                            try {
                                String strBody = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                                LogUtil2.debug("云喇叭开启关闭:" + strBody);
                                if (strBody == null || strBody.isEmpty()) {
                                    return;
                                }
                                JSONObject result = new JSONObject(strBody);
                                if (!"0000".equals(result.getString("respCode"))) {
                                    // A failure opens a confirm dialog wired to handler, rather
                                    // than a toast.
                                    mConfirmDialog = DialogHelper.createDefaultDialog(MineReceiptSetActivity.this, handler, result.getString("respMsg"));
                                    mConfirmDialog.show();
                                    return;
                                }
                                // Bind or unbind is inferred from ivCloud's current state, not
                                // from tranType. Success while bound clears the icon and sets
                                // deviceFlag "1".
                                if (ivCloud.isSelected()) {
                                    ivCloud.setSelected(false);
                                    mUserInfo.setDeviceFlag("1");
                                    mConfirmDialog = DialogHelper.createDefaultDialog(MineReceiptSetActivity.this, handler, "解绑成功");
                                    mConfirmDialog.show();
                                } else {
                                    ivCloud.setSelected(true);
                                    mUserInfo.setDeviceFlag("0");
                                    Gson gson = new Gson();
                                    // On bind, the response's deviceInfo object is parsed with
                                    // Gson and stored. showYun then shows its id and bind date.
                                    CloudDeviceInfo deviceInfo = gson.fromJson(result.getJSONObject("deviceInfo").toString(), CloudDeviceInfo.class);
                                    mUserInfo.setDeviceInfo(deviceInfo);
                                    mConfirmDialog = DialogHelper.createDefaultDialog(MineReceiptSetActivity.this, handler, "绑定成功");
                                    mConfirmDialog.show();
                                }
                                AppSession.getInstance().setGuideEnabled(true);
                                showYun();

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
                            LogUtil2.debug("onComplete");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates a scanned device before binding. Only a successful check binds directly; response
     * 1056 first asks the user.
     */
    private void checkCloud(final String deviceId, final String deviceType, final String deviceManu) {
        try {
            UserFlagRequest request = new UserFlagRequest();
            request.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
            request.setDeviceId(deviceId);
            request.setDeviceType(deviceType);
            request.setDeviceManu(deviceManu);
            request.setBusCode("001.deviceCheck");
            //添加公共参数
            request.addBaseInfo(getActivity());
            DateUtils.updateTimestamp();
            request.addBaseMSG("EBAP_MCHT_0032");
            RequestBody requestBody = RetrofitManager
                    .getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
            RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//线程调度 (设置操作在主线程执行)
                    .subscribeWith(new DisposableObserver() {

                        @Override
                        public void onNext(Object value) {
                            try {
                                String strBody = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                                LogUtil2.debug("语音播报设备检查:" + strBody);
                                if (strBody == null || strBody.isEmpty()) {
                                    return;
                                }
                                JSONObject result = new JSONObject(strBody);
                                if (!"0000".equals(result.getString("respCode"))) {
                                    // Response 1056 opens a confirm dialog with code 10002 and the
                                    // server's message. The handler's 10002 branch then binds
                                    // mCloudDeviceInfo.
                                    if ("1056".equals(result.getString("respCode"))) {
                                        mCommonDialog = DialogHelper.createDialogWithDefaultButtons(MineReceiptSetActivity.this, handler, 10002, result.getString("respMsg"));
                                        mCommonDialog.show();
                                        return;
                                    }
                                    showToast(result.getString("respMsg"));
                                    return;
                                }
                                getFlags();
                                // The parameters are final so this observer can pass them on to
                                // setCloud.
                                setCloud(deviceId, deviceType, deviceManu, "01");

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
                            LogUtil2.debug("onComplete");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan started by getAut or requestPermissionsSuccess (request code
        // 1001) is handled. Its "NUMBER" extra holds the scanned text.
        if (1001 == requestCode) {
            if (RESULT_OK == resultCode) {
                String number = data.getStringExtra("NUMBER");
                getFlags();
                // Kept in the field because the 1056 confirm path binds it later.
                mCloudDeviceInfo = getYunDeviceInfoByQRCode(number);
                checkCloud(mCloudDeviceInfo.getDeviceId(), mCloudDeviceInfo.getDeviceType(), mCloudDeviceInfo.getDeviceManu());
            }
        }
    }

    /**
     * Reads the did, pid and mid query parameters from the scanned text, so pid must be present. A
     * pid longer than two characters becomes "01"; for example, "03" stays "03" and "0123" becomes
     * "01".
     */
    private CloudDeviceInfo getYunDeviceInfoByQRCode(String QRCode) {
        CloudDeviceInfo yunDeviceInfo = new CloudDeviceInfo();
        Map<String, String> map = MerchantUtils.parseQueryParams(QRCode);
        yunDeviceInfo.setDeviceId(map.get("did"));
        yunDeviceInfo.setDeviceType(map.get("pid").length() > 2 ? "01" : map.get("pid"));
        yunDeviceInfo.setDeviceManu(map.get("mid"));
        return yunDeviceInfo;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public String[] getPermissions() {
        // Only the camera permission is requested, under request code 10000.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        Intent mIntent = new Intent();
        mIntent.putExtra("ACTIVITY_ACTION", 10001);
        mIntent.setClass(getActivity(), HomeCodeScanningActivity.class);
        startActivityForResult(mIntent, 1001);
    }

    @Override
    public void requestPermissionsFail() {
        // When permission is refused, a result dialog wired to handler asks the user to grant it
        // in settings.
        rDialog = new ResultDialog(getActivity(), handler);
        rDialog.showSingleResult("没相机权限，请到应用程序权限管理开启权限");
        rDialog.show();
    }

    /**
     * Refreshes the staff flags from the server, rebuilds the session user info, and redraws
     * through showYun.
     */
    private void getUserInfo() {
        /**
         * 用户中心：查询操作员信息
         * 接口：001.QueryMchtStaffFlag
         */
        BaseRequestBean request = new BaseRequestBean();
        request.setBusCode("001.QueryMchtStaffFlag");
        request.addBaseInfo(getActivity());
        RequestBody requestBody = RetrofitManager
                .getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//线程调度 (设置操作在主线程执行)
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object value) {
                        try {
                            String strBody = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("用户参数信息查询:2" + strBody);
                            if (strBody == null || strBody.isEmpty()) {
                                return;
                            }
                            JSONObject result = new JSONObject(strBody);
                            // A missing userType makes result.get throw, which the catch below
                            // handles. "04" is saved as "1" and "03" as "0"; any other value
                            // leaves the saved setting unchanged.
                            String userType = "" + result.get("userType");
                            LogUtil2.info("devuser", "userType-->" + userType);
                            if (!"".equals(userType)) {
                                if ("04".equals(userType)) {
                                    SharedPrefs.saveSetting(getActivity(), "userType", "1");
                                } else if ("03".equals(userType)) {
                                    SharedPrefs.saveSetting(getActivity(), "userType", "0");
                                }
                            }
                            Gson gson = new Gson();
                            UserInfoResponse response = gson.fromJson(strBody, UserInfoResponse.class);
                            // deviceFlag is derived from whether deviceInfo is present, which
                            // keeps it consistent with the check in showYun.
                            if (response.getDeviceInfo() == null) {
                                response.setDeviceFlag("1");
                            } else {
                                response.setDeviceFlag("0");
                            }
                            AppSession.getInstance().setUserInfo(response);
                            if ("0".equals(response.getGestureFlag())) {//开启手势 1关0开
                                // Keys are prefixed with the saved account number. For example,
                                // account "abc" is stored under "abclogin_gesture".
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
                            }
                            if ("0".equals(response.getTrackFlag())) {//开启轨迹 1关0开
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", false);
                            }
                            // Re-reads the session so that later clicks mutate the newly stored
                            // object.
                            mUserInfo = AppSession.getInstance().getUserInfo();
                            showYun();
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
                        LogUtil2.debug("onComplete");
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_receipt_set;
    }
}
