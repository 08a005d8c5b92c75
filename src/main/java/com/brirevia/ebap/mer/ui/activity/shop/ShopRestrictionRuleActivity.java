/*
 * Lets a merchant attach limit rules and participating branches to the activity request held in
 * AppSession, then submits it. initData takes that request from the session and starts
 * getBranches; setMarketBranches then fills a selectable grid with the current merchant plus the
 * fetched branches. On submit, onClick checks the two toggles, the grid and the four number
 * fields, rebuilds the request's channel and limit lists, and calls getRetrofit. The handler
 * callback routes message 1000 to getAddMarket, which posts the request, and message 1001 to
 * toJump; getMarketOk's timer is what posts 1001.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.bean.QuerySubMchtInfoBean;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.shop.ActiveInfoMngRequest;
import com.brirevia.ebap.mer.request.shop.MchtPayChnlListRequest;
import com.brirevia.ebap.mer.request.shop.MethodLmtListRequest;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.respons.shop.BranchInformationListResponse;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.adapter.AuthCheckAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.view.MultiGridView;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description 商户限制规则
 */
public class ShopRestrictionRuleActivity extends BaseActivity {

    @BindView(R.id.tv_shop_code)
    TextView tvShop;

    @BindView(R.id.tv_user_code)
    TextView tvUser;

    @BindView(R.id.et_to_day_frequency)
    EditText evToDayFrequency;

    @BindView(R.id.et_market_frequency)
    EditText evMarketFrequency;

    @BindView(R.id.et_to_day_number)
    EditText evToDayNumber;

    @BindView(R.id.et_market_number)
    EditText evMarketNumber;

    @BindView(R.id.gv_trans)
    MultiGridView gvTrans;

    @BindView(R.id.ll_user_xz)
    LinearLayout llUserXz;

    @BindView(R.id.ll_shop_xz)
    LinearLayout llShopXz;

    /**
     * Created only in setMarketBranches once the branch query ends; onClick reads its list to find
     * the selected entries.
     */
    private AuthCheckAdapter gvTransAdapter;
    /**
     * Grid rows: index 0 is always the logged-in merchant and the rest are sub-branches; cleared
     * and refilled on each setMarketBranches call.
     */
    private List<AuthResponse> authList;
    /**
     * Page number sent in the branch query; it stays 1 here, and with a page size of 1000 a single
     * page is fetched.
     */
    private Integer pagNo = 1;

    /**
     * Shared with AppSession: the rules chosen on this screen are written into this object before
     * it is sent.
     */
    private ActiveInfoMngRequest activeInfoMngRequest;
    /**
     * Taken from the request when present, else a new list; onClick clears and refills it on each
     * submit that passes validation.
     */
    private List<MchtPayChnlListRequest> mchtPayChnlList;
    private List<MethodLmtListRequest> methodLmtList;
    /**
     * Recomputed on each submit: true when at least one grid entry has isSelect "1".
     */
    private boolean isMchtMarket = false;
    /**
     * Toggle states for the user and shop buttons; the shop one starts selected, and at least one
     * must be true to submit.
     */
    private boolean isUser = false;
    private boolean isShop = true;
    /**
     * Set by getMarketOk; onDestroy cancels both so no 1001 messages arrive after the screen
     * closes.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_restriction_rule;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.market_pz), null, 0, 0, null);
    }

    /**
     * The session check must come first because every later step writes into activeInfoMngRequest.
     */
    @Override
    protected void initData() {
        // When the session holds no activity request, there is no request to save the rules into,
        // so the screen closes.
        if (AppSession.getInstance().getActiveInfoRequest() != null) {
            activeInfoMngRequest = AppSession.getInstance().getActiveInfoRequest();
            if (activeInfoMngRequest.getMchtPayChnlList() != null) {
                mchtPayChnlList = activeInfoMngRequest.getMchtPayChnlList();
            } else {
                mchtPayChnlList = new ArrayList<>();
            }
            if (activeInfoMngRequest.getMethodLmtList() != null) {
                methodLmtList = activeInfoMngRequest.getMethodLmtList();
            } else {
                methodLmtList = new ArrayList<>();
            }
        } else {
            finish();
            return;
        }
        llShopXz.setVisibility(View.VISIBLE);
        llUserXz.setVisibility(View.VISIBLE);
        authList = new ArrayList<>();
        // Default type before submit; onClick overwrites it based on the panels' visibility.
        activeInfoMngRequest.setTxnType("01");
        // The grid stays empty until this asynchronous query reaches setMarketBranches.
        getBranches();
    }

    /**
     * Any other message code is ignored.
     */
    @Override
    protected void handler(Message msg) {
        if (msg.what == 1001) {
            toJump();
        } else if (msg.what == 1000) {
            getAddMarket();
        }

    }

    /**
     * Handles the two toggle buttons and submit. Submit stops at the first failed check and shows
     * a toast; only when every check passes does it rebuild the request lists and send.
     */
    @OnClick({R.id.tv_shop_code, R.id.tv_user_code, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shop_code:
                // The style applied is the state after the flip: the btn_shop_clerk_true
                // background with white text marks selected, and btn_radin_clerk with top_color
                // text marks unselected.
                if (isShop == true) {
                    setSelectBg(R.drawable.btn_radin_clerk, R.color.top_color, false);
                } else {
                    setSelectBg(R.drawable.btn_shop_clerk_true, android.R.color.white, false);
                }
                isShop = !isShop;
                break;
            case R.id.tv_user_code:
                if (isUser == false) {
                    setSelectBg(R.drawable.btn_shop_clerk_true, android.R.color.white, true);
                } else {
                    setSelectBg(R.drawable.btn_radin_clerk, R.color.top_color, true);
                }
                isUser = !isUser;
                break;
            case R.id.btn_submit:
                // With both toggles off there is no target for the rules.
                if (isShop == false && isUser == false) {
                    showToast(ErrorMessages.getMessage("799897"));
                    break;
                }
                // Reset before scanning so a previous submit's result does not carry over.
                isMchtMarket = false;
                for (int i = 0; i < gvTransAdapter.getAuthList().size(); i++) {
                    if ("1".equals(gvTransAdapter.getAuthList().get(i).getIsSelect())) {
                        isMchtMarket = true;
                        break;
                    }
                }
                if (!isMchtMarket) {
                    showToast(ErrorMessages.getMessage("799919"));
                    break;
                }
                if ("".equals(evToDayFrequency.getText().toString())) {
                    showToast(ErrorMessages.getMessage("799927"));
                    break;
                }
                // Each field's text is parsed only after its empty check, and zero is refused for
                // all four fields.
                Integer toDayFrequency = Integer.valueOf(evToDayFrequency.getText().toString());
                if (toDayFrequency == 0) {
                    showToast(ErrorMessages.getMessage("799923"));
                    break;
                }
                if ("".equals(evMarketFrequency.getText().toString())) {
                    showToast(ErrorMessages.getMessage("799926"));
                    break;
                }
                Integer toMarketFrequency = Integer.valueOf(evMarketFrequency.getText().toString());
                if (toMarketFrequency == 0) {
                    showToast(ErrorMessages.getMessage("799922"));
                    break;
                }
                // The whole-activity count must not be below the daily one; for example, a daily
                // value of 5 with a total of 3 is refused, while 5 and 5 pass.
                if (toMarketFrequency < toDayFrequency) {
                    showToast(ErrorMessages.getMessage("799886"));
                    break;
                }
                if ("".equals(evToDayNumber.getText().toString())) {
                    showToast(ErrorMessages.getMessage("799925"));
                    break;
                }
                Integer toDayNum = Integer.valueOf(evToDayNumber.getText().toString());
                if (toDayNum == 0) {
                    showToast(ErrorMessages.getMessage("799921"));
                    break;
                }
                if ("".equals(evMarketNumber.getText().toString())) {
                    showToast(ErrorMessages.getMessage("799924"));
                    break;
                }
                Integer toMarketNum = Integer.valueOf(evMarketNumber.getText().toString());
                if (toMarketNum == 0) {
                    showToast(ErrorMessages.getMessage("799920"));
                    break;
                }
                // Same rule for the second pair: daily 10 with a total of 8 is refused.
                if (toMarketNum < toDayNum) {
                    showToast(ErrorMessages.getMessage("799885"));
                    break;
                }
                // The type follows which panels are visible: both give "00", only shop gives "01",
                // only user gives "02"; with both hidden the earlier value stays.
                if (llUserXz.getVisibility() == View.VISIBLE && llShopXz.getVisibility() == View.VISIBLE) {
                    activeInfoMngRequest.setTxnType("00");
                } else if (llUserXz.getVisibility() == View.GONE && llShopXz.getVisibility() == View.VISIBLE) {
                    activeInfoMngRequest.setTxnType("01");
                } else if (llUserXz.getVisibility() == View.VISIBLE && llShopXz.getVisibility() == View.GONE) {
                    activeInfoMngRequest.setTxnType("02");
                }

                // Rebuilt from the grid so entries from an earlier submit or from the session do
                // not remain. Each selected entry becomes one channel item with payChnl "00" and
                // that entry's id and name.
                mchtPayChnlList.clear();
                for (int i = 0; i < gvTransAdapter.getAuthList().size(); i++) {
                    if ("1".equals(gvTransAdapter.getAuthList().get(i).getIsSelect())) {
                        MchtPayChnlListRequest mchtPayChnlListBean = new MchtPayChnlListRequest();
                        mchtPayChnlListBean.setPayChnl("00");
                        mchtPayChnlListBean.setMchtNo(gvTransAdapter.getAuthList().get(i).getAuthId());
                        mchtPayChnlListBean.setMchtName(gvTransAdapter.getAuthList().get(i).getAuthName());
                        mchtPayChnlList.add(mchtPayChnlListBean);
                    }
                }
                activeInfoMngRequest.setMchtPayChnlList(mchtPayChnlList);
                methodLmtList.clear();
                // Four limit entries are added in a fixed order. First come the daily and
                // whole-activity entries (cycle DAY, then ALL) for the frequency fields, with role
                // and scope "1". Then come the same two cycles for the number fields, with role
                // and scope "0". Each entry carries the raw field text as its value.
                MethodLmtListRequest toDayFr = new MethodLmtListRequest();
                toDayFr.setLmtCycle("DAY");
                toDayFr.setLmtRole("1");
                toDayFr.setLmtScope("1");
                toDayFr.setLmtType("0");
                toDayFr.setLmtValue(evToDayFrequency.getText().toString());
                methodLmtList.add(toDayFr);

                MethodLmtListRequest marketFr = new MethodLmtListRequest();
                marketFr.setLmtCycle("ALL");
                marketFr.setLmtRole("1");
                marketFr.setLmtScope("1");
                marketFr.setLmtType("0");
                marketFr.setLmtValue(evMarketFrequency.getText().toString());
                methodLmtList.add(marketFr);

                MethodLmtListRequest toDayMo = new MethodLmtListRequest();
                toDayMo.setLmtCycle("DAY");
                toDayMo.setLmtRole("0");
                toDayMo.setLmtScope("0");
                toDayMo.setLmtType("0");
                toDayMo.setLmtValue(evToDayNumber.getText().toString());
                methodLmtList.add(toDayMo);

                MethodLmtListRequest marketMo = new MethodLmtListRequest();
                marketMo.setLmtCycle("ALL");
                marketMo.setLmtRole("0");
                marketMo.setLmtScope("0");
                marketMo.setLmtType("0");
                marketMo.setLmtValue(evMarketNumber.getText().toString());
                methodLmtList.add(marketMo);
                activeInfoMngRequest.setMethodLmtList(methodLmtList);
                // Reached only after every check above has passed and both lists have been set on
                // the request.
                getRetrofit(true);
                break;
            default:
                break;

        }
    }

    /**
     * Shows a centered success toast, then schedules message 1001 for the handler.
     */
    private void getMarketOk() {
        Toast toast = Toast.makeText(getApplicationContext(), "活动创建成功", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1001);
            }
        };
        // The first run comes after 1 second, then one every 10 seconds; each posts 1001 and so
        // calls toJump, until onDestroy cancels the timer.
        timer.schedule(timerTask, 1000, 10000);
    }

    /**
     * choose true styles the user button and false styles the shop button; tvRes is a color
     * resource id that is resolved here.
     */
    private void setSelectBg(int id, int tvRes, boolean choose) {
        if (choose) {
            tvUser.setBackgroundResource(id);
            tvUser.setTextColor(getResources().getColor(tvRes));
        } else {
            tvShop.setBackgroundResource(id);
            tvShop.setTextColor(getResources().getColor(tvRes));
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the task. Activities above
     * it are finished, and the intent goes to that instance instead of a new one.
     */
    private void toJump() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when no submit succeeded; when it is set, timerTask was set along with it.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        LogUtil2.debug("活动配置界面限制规则消除");
    }

    /**
     * Rebuilds the grid with the current merchant first, pre-selected, then each sub-branch
     * unselected. With null input or no sub-branches, the grid holds only the merchant; for
     * example, two sub-branches give three rows with only index 0 selected.
     */
    private void setMarketBranches(BranchInformationListResponse branchInformationListResponses) {
        authList.clear();
        AuthResponse itemBean = new AuthResponse();
        // The id and name come from stored settings, not from the query.
        itemBean.setAuthId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        itemBean.setAuthName(SharedPrefs.getSetting(getActivity(), "BusinessName"));
        itemBean.setIsSelect("1");
        authList.add(itemBean);
        if (branchInformationListResponses != null && branchInformationListResponses.getSubMchtInfoList() != null && branchInformationListResponses.getSubMchtInfoList().size() > 0) {
            for (int i = 0; i < branchInformationListResponses.getSubMchtInfoList().size(); i++) {
                AuthResponse item = new AuthResponse();
                // String concatenation turns each id and short name into text for the row.
                item.setAuthId("" + branchInformationListResponses.getSubMchtInfoList().get(i).getMchtId());
                item.setAuthName("" + branchInformationListResponses.getSubMchtInfoList().get(i).getMchtSimName());
                item.setIsSelect("0");
                authList.add(item);
            }
        }
        // A new adapter is made on each call, replacing any earlier one.
        gvTransAdapter = new AuthCheckAdapter(getActivity(), authList);
        gvTrans.setAdapter(gvTransAdapter);
    }


    /**
     * Queries the merchant's sub-branches and passes the result to setMarketBranches. Every
     * outcome, including errors, ends in a call to it, except an empty response.
     */
    private void getBranches() {
        QuerySubMchtInfoBean requestBean = new QuerySubMchtInfoBean();
        final PagingRequest pagingRequest = new PagingRequest();
        // Both page fields get the same number.
        pagingRequest.setPageNum(pagNo);
        pagingRequest.setPageNo(pagNo);
        pagingRequest.setPageSize(1000);
        requestBean.setPagnParams(pagingRequest);
        requestBean.setHuiPayFlag(true);
        requestBean.setBusCode("001.QuerySubMchtInfo");
        requestBean.addBaseInfo(getActivity());
        DateUtils.getInstance();
        requestBean.addBaseMSG("EBAP_OPAY_0150");
        // RetrofitManager builds the body from the bean, its bus code and the "001" tag.
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), requestBean, requestBean.getBusCode(), "001");

        // Subscribes on a new thread; the last observeOn decides where callbacks run, which is the
        // main thread, so they may touch views.
        RetrofitManager.getInstance().getApiService().post(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        String result;
                        try {
                            result = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug("分店信息接口:" + result);
                            // A null or empty result leaves the grid unchanged.
                            if (result != null && !result.isEmpty()) {
                                JSONObject obj = new JSONObject(result);
                                // Only respCode "0000" fills the grid with branches. Any other code
                                // shows respMsg and falls back to just the current merchant.
                                if ("0000".equals(obj.getString("respCode"))) {
                                    BranchInformationListResponse branchInformationListResponses = new Gson().fromJson(result, BranchInformationListResponse.class);
                                    setMarketBranches(branchInformationListResponses);
                                } else {
                                    setMarketBranches(null);
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            obj.getString("respMsg"), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures and missing keys end up here and fall back to the
                            // merchant-only grid.
                            e.printStackTrace();
                            setMarketBranches(null);
                        }
                    }

                    // Network errors go to DeviceInfo, and the grid still gets the merchant row.
                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                        setMarketBranches(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fills the request's header fields and posts it. On respCode "0000", getMarketOk starts the
     * return to the home screen; any other code shows respMsg, and the user stays on this screen
     * to retry.
     */
    private void getAddMarket() {
        activeInfoMngRequest.setBusCode("007.activeInfoMng");
        activeInfoMngRequest.addBaseInfo(getActivity());
        DateUtils.getInstance();
        activeInfoMngRequest.addBaseMSG("EBAP_OPAY_0150");
        activeInfoMngRequest.setReqChnl("04");
        // Encrypted with the "007" tag, the same prefix as the bus code set above.
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), activeInfoMngRequest, activeInfoMngRequest.getBusCode(), "007");

        RetrofitManager.getInstance().getApiService().post(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        String result;
                        try {
                            result = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug("活动添加接口:" + result);
                            if (result != null && !result.isEmpty()) {
                                JSONObject obj = new JSONObject(result);

                                if ("0000".equals(obj.getString("respCode"))) {
                                    getMarketOk();
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(),
                                            obj.getString("respMsg"), Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures and parse errors are only logged; the screen stays open with its
                    // inputs intact.
                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Gives the base class and the request helpers this activity as the context.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }
}
