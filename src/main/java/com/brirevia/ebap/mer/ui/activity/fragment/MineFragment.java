/*
 * Drives the account page: onResume shows either a logged-in panel filled from SharedPrefs
 * settings or a not-logged-in panel, and onClick routes taps on the bound views to other
 * activities or to two network requests. Both requests build a header object, turn it into a
 * RequestBody through RetrofitManager, and handle the reply in a DisposableObserver whose
 * callbacks run on the main thread. getRealNameState reads the shared field arg1, which onClick
 * sets before calling getRetrofit(false), to pick the filtered list that decides the next screen;
 * it runs when handler receives message 1000. getUserInfo rewrites several stored settings from
 * its reply before opening MineReceiptSetActivity.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.home.UserInfoRequest;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.respons.mine.UserInfoResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.respons.mine.WXRealNameResponse;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineAboutActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGesturePasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineNetHelpActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MinePrintActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReceiptSetActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineUpdatePasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineWxBindActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineWxRealnameListActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineZfbRealnameListActivity;
import com.brirevia.ebap.mer.ui.base.BaseFragment;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields below are filled by MineFragment_ViewBinding from the fragment_mine layout and
 * are set back to null by its unbind.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.tv_mine_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.iv_role)
    ImageView ivRole;
    @BindView(R.id.tv_login_time)
    TextView tvTime;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.ll_no_login)
    LinearLayout llNo;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.btn_retreat_safely)
    Button btnRetreat;
    @BindView(R.id.tv_wx_bind)
    TextView tvWxBind;

    /**
     * Starts at 0 and only onClick changes it; getRealNameState checks only for 2, so 0 is treated
     * the same way as 1.
     */
    private int arg1 = 0;//1: 微信实名认证, 2: 支付宝实名认证
    /**
     * Root view stored by setView and returned by View(); neither override does anything else with
     * it.
     */
    private View mView;

    @Override
    protected View View() {
        return mView;
    }

    @Override
    protected void setView(View mView) {
        this.mView = mView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Only message code 1000 is handled and any other what value is ignored; the log prints the
     * field arg1, which picks the list getRealNameState checks.
     */
    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            case 1000:
                LogUtil2.info("msg.arg1----->" + arg1);
                getRealNameState();
                break;
        }
    }

    /**
     * Twelve view ids route here, and the binding class attaches one debouncing listener to each
     * of them.
     */
    @OnClick({R.id.tv_mine_login_password, R.id.tv_mine_gesture, R.id.tv_mine_push, R.id.tv_help, R.id.tv_about, R.id.btn_retreat_safely, R.id.iv_message, R.id.iv_no_login,
            R.id.tv_wx_realName, R.id.tv_zfb_realName, R.id.tv_print, R.id.tv_wx_bind})

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick rejects are dropped before any routing.
        if (isFastDoubleClick())
            return;
        switch (v.getId()) {
            // The message icon is the only entry that opens without the login check.
            case R.id.iv_message:
                //启动消息界面
                toActivity(MineMessageActivity.class);
                return;
            default:
                // Every other id passes getLogin first, and nothing more happens when it returns
                // false; iv_no_login has no case below, so it only reaches this check.
                if (!getLogin())//判断是否登录
                    return;
                switch (v.getId()) {
                    case R.id.tv_print://小票打印
                        toActivity(MinePrintActivity.class);
                        break;

                    case R.id.tv_wx_bind://微信绑定
                        toActivity(MineWxBindActivity.class);
                        break;

                    case R.id.tv_mine_login_password://修改登录密码
                        // Unlike the other entries, this one builds an explicit Intent so that it
                        // can carry the ACTIVITY_ACTION extra of 1014.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MineUpdatePasswordActivity.class);
                        intent.putExtra("ACTIVITY_ACTION", 1014);
                        startActivity(intent);
                        break;

                    case R.id.tv_mine_gesture://设置手势密码
                        toActivity(MineGesturePasswordActivity.class);
                        break;
                    case R.id.tv_mine_push://推送设置
                        // The push settings screen is reached through getUserInfo, which opens
                        // MineReceiptSetActivity only after a non-empty reply has been parsed
                        // without error.
                        getUserInfo();
                        break;
                    case R.id.tv_wx_realName://微信实名认证
                        // Only a stored userType of "0" may go on; arg1 must be set before
                        // getRetrofit(false), because getRealNameState reads it when it runs.
                        if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                            arg1 = 1;
                            getRetrofit(false);
                        } else {
                            showToast("店员不支持微信实名认证");
                        }

                        break;
                    case R.id.tv_zfb_realName://支付宝实名认证
                        // Same check as above; here arg1 = 2 makes getRealNameState check
                        // AliResponse.
                        if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                            arg1 = 2;
                            getRetrofit(false);
                        } else {
                            showToast("店员不支持支付宝实名认证");
                        }
                        break;
                    case R.id.tv_help://网络帮助

                        toActivity(MineNetHelpActivity.class);

                        break;
                    case R.id.tv_about://关于我们
                        toActivity(MineAboutActivity.class);
                        break;

                    case R.id.btn_retreat_safely://安全退出
                        // Stored login data and the in-memory session are cleared first, then the
                        // host activity is finished and HomeActivity is opened.
                        SharedPrefs.logout(getActivity());
                        AppSession.getInstance().logout();
                        getActivity().finish();
                        toActivity(HomeActivity.class);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this page, so the panels follow the stored LoginState; the
        // default of false shows the logged-out panel when nothing is stored.
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {//已经登录
            llLogin.setVisibility(View.VISIBLE);
            btnRetreat.setVisibility(View.VISIBLE);
            llNo.setVisibility(View.GONE);
            String name = SharedPrefs.getSetting(getActivity(), "userName");//获取用户姓名
            // Names of up to 18 characters, and null or empty ones, are shown as they are; a
            // 20-character name becomes its first 18 characters plus "..", 20 characters in all.
            if (name == null || name.isEmpty() || name.length() <= 18) {
                tvName.setText(name);
            } else {
                name = name.substring(0, 18) + "..";
                tvName.setText(name);
            }
            tvPhone.setText(DateUtils.formatPhone(SharedPrefs.getSetting(getActivity(), "UserPhone")));//获取用户电话
            // When a login time is stored, it is shown after the login_time label; otherwise the
            // row is hidden.
            if (!SharedPrefs.getSetting(getActivity(), "login_time").isEmpty()) {
                tvTime.setText(getString(R.string.login_time) + SharedPrefs.getSetting(getActivity(), "login_time"));
            } else {
                tvTime.setVisibility(View.GONE);
            }
            // A userType of "0" selects the clerk_dz label and tx image and is the only case that
            // shows tvWxBind; any other value, including none, gets the clerk label and image.
            if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                tvRole.setText(getString(R.string.clerk_dz));
                ivRole.setBackgroundResource(R.mipmap.tx);
                tvWxBind.setVisibility(View.VISIBLE);
            } else {
                tvRole.setText(getString(R.string.clerk));
                ivRole.setBackgroundResource(R.mipmap.clerk_shop_tx);
                tvWxBind.setVisibility(View.GONE);
            }

        } else {
            // The logged-out state also hides tvWxBind, whatever userType is stored.
            llLogin.setVisibility(View.GONE);
            btnRetreat.setVisibility(View.GONE);
            llNo.setVisibility(View.VISIBLE);
            tvWxBind.setVisibility(View.GONE);
        }
    }

    /*实名认证信息查询*/
    private void getRealNameState() {
        // LoadingDialog is started as an activity before the query for the stored MchtID is sent.
        startActivity(new Intent(getActivity(), LoadingDialog.class));

        AppSession.getInstance().setDebugMode(true);
        //创建请求对象
        final BaseRequestBean header = new BaseRequestBean();
        final String type = "queryRealNameState";
        header.setBusCode(type);
        //添加公有变量
        header.addBaseInfo(getActivity());
        //添加私有变量
        DateUtils.updateTime();
        // In both request methods, DateUtils.updateTime runs just before addBaseMSG, and both run
        // before the request body is built.
        header.addBaseMSG("EBAP_MCHT_0035");
        header.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        //获取请求体
        RequestBody body = RetrofitManager.getInstance().createRequestBody(getActivity(), header, header.getBusCode(), "601");
        // Of the two observeOn calls, the last one decides where onNext, onError and onComplete
        // run: the main thread, which the toasts and activity starts need.
        RetrofitManager.getInstance().getApiService()
                .request(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {

                        try {
                            String result = RetrofitManager.getInstance().parseResponse(getActivity(), o);
                            LogUtil2.debug("微信实名认证信息查询mine:----->" + result);
                            // A null, empty or "{}" reply gives the same no-result toast without
                            // any parsing.
                            if (result == null || result.isEmpty()) {
                                showToast("没有查询到信息！");
                                return;
                            }
                            if (result.equals("{}")) {
                                showToast("没有查询到信息！");
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            String respCode = jsonObject.getString("respCode");
                            // Only respCode "0000" goes on, and any other code shows the server's
                            // respMsg; a reply without respCode makes getString throw, which lands
                            // in the catch below.
                            if ("0000".equals(respCode)) {
                                Gson gson = new Gson();
                                WXRealNameListResponse list = gson.fromJson(result, WXRealNameListResponse.class);
                                if (list.getAuthList() == null || list.getAuthList().size() == 0) {//查询无结果
                                    showToast("没有查询到信息！");
                                } else {
                                    // The whole list is stored in AppSession before any filtering;
                                    // the two lists built below are only counted and are not
                                    // passed on.
                                    AppSession.getInstance().setRealNameList(list);
                                    List<WXRealNameResponse> wxList = AppSession.getInstance().getRealNameList().getAuthList();
                                    List<WXRealNameResponse> wechatResultList = new ArrayList<WXRealNameResponse>();
                                    List<WXRealNameResponse> AliResponse = new ArrayList<WXRealNameResponse>();
                                    if (wxList != null) {
                                        for (int i = 0; i < wxList.size(); i++) {

                                            WXRealNameResponse response = wxList.get(i);
                                            String agreeMchtId = response.getTpamPagyMchtNo();
                                            // Entries are sorted by the length of
                                            // getTpamPagyMchtNo: 16 characters go to AliResponse,
                                            // 9 go to wechatResultList, and null, empty or any
                                            // other length are dropped, so a 12-character value
                                            // lands in neither list.
                                            if (agreeMchtId != null && !"".equals(agreeMchtId)) {
                                                if (agreeMchtId.length() == 16) {
                                                    AliResponse.add(response);
                                                } else if (agreeMchtId.length() == 9) {
                                                    wechatResultList.add(response);
                                                }
                                            }
                                        }
                                    }

                                    // An arg1 of 2 checks AliResponse and every other value, 0
                                    // included, checks wechatResultList; an empty chosen list
                                    // gives the no-result toast even when the other list has
                                    // entries.
                                    if (arg1 == 2) {//判断是支付宝还是微信，微信没有对应的list也需要判断无结果
                                        if (AliResponse.size() == 0) {
                                            showToast("没有查询到信息！");
                                        } else {
                                            toActivity(MineZfbRealnameListActivity.class);
                                        }
                                    } else {
                                        if (wechatResultList.size() == 0) {
                                            showToast("没有查询到信息！");
                                        } else {
                                            toActivity(MineWxRealnameListActivity.class);
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any parse or JSON failure is only printed, and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("onError=" + t.getMessage());
                        // Network failures go to DeviceInfo.handleNetworkError; no toast is shown
                        // here.
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                        //请求完成
                    }

                });

    }

    /**
     * 查询用户信息后进入推送设置
     */
    private void getUserInfo() {
        // Opens LoadingDialog, then sends the device brand and model with the speech flag; on
        // reply it rewrites stored settings before opening MineReceiptSetActivity.
        startActivity(new Intent(getActivity(), LoadingDialog.class));

        AppSession.getInstance().setDebugMode(true);
        //创建请求对象
        final UserInfoRequest header = new UserInfoRequest();
        header.setDivName(DeviceInfo.getBrand() + "_" + DeviceInfo.getModel());
        // The flag is inverted: a ready speakReady sends "0" and a not-ready one sends "1".
        if (MainApplication.getInstance2().speakReady) {
            header.setIsSpeakSuccess("0");
        } else {
            header.setIsSpeakSuccess("1");
        }
        final String type = "001.QueryMchtStaffFlag";
        header.setBusCode(type);

        //添加公有变量
        header.addBaseInfo(getActivity());
        //添加私有变量
        DateUtils.updateTime();
        header.addBaseMSG("EBAP_OPAY_0150");
        //获取请求体
        RequestBody body = RetrofitManager.getInstance().createRequestBody(getActivity(), header, header.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService()
                .request(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {

                        try {
                            String result = RetrofitManager.getInstance().parseResponse(getActivity(), o);
                            LogUtil2.info("dev1", "推送设置前用户参数信息查询:" + result);
                            // A null or empty reply returns quietly, so the settings screen is not
                            // opened.
                            if (result == null || result.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            String user = "";
                            // userType may be any JSON type and is turned into a string; it stays
                            // empty when the key is missing.
                            if (jsonObject.has("userType")) {
                                user = "" + jsonObject.get("userType");
                            }
                            String login_auth = SharedPrefs.getSetting(getActivity(), "loginAuth");
                            LogUtil2.info("dev", "login_auth-->" + login_auth);
                            // The stored loginAuth's mchtList is copied into the reply so that the
                            // rewritten loginAuth keeps it; if loginAuth is missing, is not JSON
                            // or has no mchtList, the error is swallowed and the reply is saved
                            // without it.
                            try {
                                JSONObject jsonObject1 = new JSONObject(login_auth);
                                JSONArray mchtList = jsonObject1.getJSONArray("mchtList");
                                jsonObject.put("mchtList", mchtList);
                                LogUtil2.info("dev", "mchtListArray.toString()-->" + mchtList.toString());
                            } catch (Exception e) {
                            }
                            LogUtil2.info("dev", "object.toString()-->" + jsonObject.toString());
                            // The merged object passes through LoginResponse before it is saved,
                            // so loginAuth keeps only the fields that this class maps.
                            LoginResponse loginResponse = new Gson().fromJson(jsonObject.toString(), LoginResponse.class);
                            LogUtil2.info("dev", "new Gson().toJson(loginResponse).toString()-->" + new Gson().toJson(loginResponse).toString());
                            SharedPrefs.saveSetting(getActivity(), "loginAuth", new Gson().toJson(loginResponse).toString());
                            LogUtil2.info("dev", "userType-->" + user);
                            // Server codes map to the local userType: "04" becomes "1" and "03"
                            // becomes "0"; any other non-empty code leaves the stored value
                            // unchanged.
                            if (!"".equals(user)) {
                                if ("04".equals(user)) {//店员
                                    SharedPrefs.saveSetting(getActivity(), "userType", "1");
                                } else if ("03".equals(user)) {//店长
                                    SharedPrefs.saveSetting(getActivity(), "userType", "0");
                                }
                            }
                            Gson gson = new Gson();
                            UserInfoResponse responses = gson.fromJson(result, UserInfoResponse.class);
                            LogUtil2.info("dev", "sResponse.toString()-->:" + responses.toString());
                            // deviceFlag is set locally, "1" without deviceInfo and "0" with it,
                            // before the object is kept in AppSession.
                            if (responses.getDeviceInfo() == null) {
                                responses.setDeviceFlag("1");
                            } else {
                                responses.setDeviceFlag("0");
                            }
                            AppSession.getInstance().setUserInfo(responses);

                            /*使用服务设置的语言*/
                            String speakStr = responses.getVoiceType();
                            String otherSpeakStr = SharedPrefs.getSetting(MainApplication.getInstance2(), "IsOtherSpeakStr");
                            // IsOtherSpeakStr follows the server's voiceType. With none, "0" is
                            // stored only if nothing is stored yet; with a different value, "1" is
                            // stored for "1" and "0" for anything else, so a stored "1" and a
                            // server "2" give "0".
                            if (speakStr == null || "".equals(speakStr)) {
                                LogUtil2.info("dev1", "otherSpeakStr--->" + otherSpeakStr);
                                if (otherSpeakStr == null || "".equals(otherSpeakStr)) {
                                    SharedPrefs.saveSetting(getActivity(), "IsOtherSpeakStr", "0");
                                }
                            } else if (!speakStr.equals(otherSpeakStr)) {//当前语言与之前不同就重新更改
                                if ("0".equals(speakStr)) {
                                    SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "0");
                                } else if ("1".equals(speakStr)) {
                                    SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "1");
                                } else {
                                    SharedPrefs.saveSetting(MainApplication.getInstance2(), "IsOtherSpeakStr", "0");
                                }
                            }

                            // Both switches are stored per account by prefixing the key with
                            // account_number; "0" from the server turns them on, and any other
                            // value, null included, turns them off.
                            if ("0".equals(responses.getGestureFlag())) {//手势开关
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
                            }
                            if ("0".equals(responses.getTrackFlag())) {//手势轨迹开关
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", true);
                            } else {
                                SharedPrefs.saveBoolean(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "GestureLocusState", false);
                            }
                            /*跳转到推送设置*/
                            toActivity(MineReceiptSetActivity.class);
                        } catch (Exception e) {
                            // A failure anywhere above also means the settings screen is not
                            // opened.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                        //请求完成
                    }

                });

    }
}
