/*
 * Shows the merchant's shop tab. onResume shows or hides sections based on the login flag and
 * stored settings, and onClick sends each tappable row to its screen. The ll_shop_scan and
 * ll_shop_skm rows first call the server. onClick stores the tapped id in viewId, getAddMarket
 * sends the check with a transaction type picked from viewId, and on success the observer calls
 * getJumpMarket, which reads viewId again to choose the target screen. The view fields are filled
 * by ShopFragment_ViewBinding, so they are null before binding and after unbind.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.request.shop.ShopVerificationMarketRequest;
import com.brirevia.ebap.mer.ui.activity.home.HomeCodeScanningActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopBranchesListActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopBusinessInquiryActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopChartRateInfoActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopClerkManagementActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopInformationActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopMarketListActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopMarketReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopRturnTypeSetActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopStoreTransactionStatisticsActivity;
import com.brirevia.ebap.mer.ui.base.BaseFragment;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class ShopFragment extends BaseFragment {


    /**
     * Shown only while logged in with the stored userType equal to "0". In every other logged-in
     * case llNo is shown in its place.
     */
    @BindView(R.id.ll_shop_gm)
    LinearLayout llGm;

    /**
     * Hidden when the stored App_Shop_Mcht_Nat setting is "00". It is also a click target that is
     * routed through onClick.
     */
    @BindView(R.id.ll_shop_clerk)
    LinearLayout llShopClerk;

    @BindView(R.id.lv_rate_chart_info)
    LinearLayout llRateChartInfo;
    /**
     * Shown when logged out, or when logged in with App_exitSubMcht "1" and userType "0". Hidden
     * for any other logged-in combination.
     */
    @BindView(R.id.ll_branches_gm)
    LinearLayout llBranch;
    @BindView(R.id.lv_return_type_set)
    LinearLayout llReturnTypeSet;

    @BindView(R.id.ll_no_login)
    LinearLayout llNo;

    @BindView(R.id.tv_shop_yx_sm)
    TextView tvYxSm;

    private View mView;
    /**
     * Id of the last tapped ll_shop_scan or ll_shop_skm row, and 0 until one is tapped. It is set
     * before getAddMarket, so both the request's txnType and the later screen choice in the
     * asynchronous callback know which row started the check.
     */
    private int viewId = 0;

    /**
     * Returns whatever setView last stored, which is null before setView is called.
     */
    @Override
    protected View View() {
        return mView;
    }

    @Override
    protected void setView(View mView) {
        this.mView = mView;
    }


    @Override
    protected void handler(Message message) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }


    /**
     * Every bound row lands here, and nothing happens unless getLogin() returns true. Most rows
     * open a screen directly through toActivity. The two payment rows go through the server check
     * first. An id that is not in the chain below is ignored.
     */
    @OnClick({R.id.ll_shop_information, R.id.ll_shop_clerk,
            R.id.ll_shop_operating, R.id.ll_shop_marketing, R.id.ll_shop_scan, R.id.ll_shop_skm,
            R.id.ll_shop_branch_information,
            R.id.ll_shop_transaction, R.id.tv_shop_yx_sm, R.id.lv_return_type_set, R.id.lv_rate_chart_info})
    @Override
    public void onClick(View v) {
        if (!getLogin()) {
            return;
        }
        if (v.getId() == R.id.ll_shop_information) {
            //商户信息
            toActivity(ShopInformationActivity.class);
        } else if (v.getId() == R.id.ll_shop_clerk) {
            //店员管理
            toActivity(ShopClerkManagementActivity.class);
        } else if (v.getId() == R.id.ll_shop_operating) {
            toActivity(ShopBusinessInquiryActivity.class);
        }else if (v.getId() ==R.id.lv_return_type_set){
            toActivity(ShopRturnTypeSetActivity.class);
        }
        else if (v.getId() == R.id.ll_shop_marketing) {
            //营销活动
            toActivity(ShopMarketListActivity.class);
        } else if (v.getId() == R.id.ll_shop_scan) {
            //优惠
            viewId = v.getId();
            // No screen opens here. The jump happens only in the request callback, and only after
            // the server answers with success.
            getAddMarket();
        } else if (v.getId() == R.id.ll_shop_skm) {
            viewId = v.getId();
            getAddMarket();
        } else if (v.getId() == R.id.ll_shop_branch_information) {
            //分店信息
            toActivity(ShopBranchesListActivity.class);
        } else if (v.getId() == R.id.ll_shop_transaction) {
            //店铺交易统计
            toActivity(ShopStoreTransactionStatisticsActivity.class);
        } else if (v.getId() == R.id.tv_shop_yx_sm) {
            Intent intent6 = new Intent();
            intent6.setClass(getActivity(), MineHtmlActivity.class);
            //营销活动说明
            if(com.brirevia.ebap.mer.config.AppConfig.isProduction){
                intent6.putExtra("ACTIVITY_ACTION", com.brirevia.ebap.mer.config.AppConfig.instructionUrl);
            }else{
                intent6.putExtra("ACTIVITY_ACTION", com.brirevia.ebap.mer.config.AppConfig.testInstructionUrl);
            }
            intent6.putExtra("title", getString(R.string.marketing_activities_sm));
            startActivity(intent6);
        } else if (v.getId() == R.id.lv_rate_chart_info) {
           //费率表信息
            toActivity(ShopChartRateInfoActivity.class);
        }
    }

    /**
     * Visibility is worked out again on every resume, so changes to the stored login flag or
     * settings take effect when returning from another screen. For example, logged in with
     * userType "0" and App_exitSubMcht "1", llBranch and llGm become visible and llNo is gone.
     * When logged out, only llBranch is touched; llGm, llNo and llShopClerk keep their previous
     * state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false)) {
            if ("1".equals(SharedPrefs.getSetting(getActivity(), "App_exitSubMcht")) && "0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                llBranch.setVisibility(View.VISIBLE);
            } else {
                llBranch.setVisibility(View.GONE);
            }
            if ("0".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                llGm.setVisibility(View.VISIBLE);
                llNo.setVisibility(View.GONE);
            } else {
                llNo.setVisibility(View.VISIBLE);
                llGm.setVisibility(View.GONE);
            }

            if ("00".equals(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"))){
                llShopClerk.setVisibility(View.GONE);
            }else {
                llShopClerk.setVisibility(View.VISIBLE);
            }

        } else {
            llBranch.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @description 跳转营销活动
     */
    private void getJumpMarket(boolean hasMarket) {

        // With hasMarket true, both rows open ShopMarketReceiptActivity and are told apart by the
        // ACTIVITY_ACTION extra: 1028 for ll_shop_scan, 1029 for ll_shop_skm.
        if (hasMarket) {
            Intent intent = new Intent();
            if (viewId == R.id.ll_shop_scan) {
                intent.setClass(getActivity(), ShopMarketReceiptActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 1028);
            } else if (viewId == R.id.ll_shop_skm) {
                intent.setClass(getActivity(), ShopMarketReceiptActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 1029);
            }
            startActivity(intent);
        } else {
            // The false branch reads txnAmt and payAmt from the verification market held in
            // AppSession and passes them as formatted strings under start and end. ll_shop_scan
            // goes to HomeCodeScanningActivity and ll_shop_skm goes to ShopReceiptActivity.
            String start = DateUtils.formatAmount(AppSession.getInstance().getVerificationMarket().getTxnAmt());
            String end = DateUtils.formatAmount(AppSession.getInstance().getVerificationMarket().getPayAmt());

            Intent intent = new Intent();
            if (viewId == R.id.ll_shop_scan) {
                intent.putExtra("start", start);
                intent.putExtra("end", end);
                intent.setClass(getActivity(), HomeCodeScanningActivity.class);
            } else if (viewId == R.id.ll_shop_skm) {
                intent.setClass(getActivity(), ShopReceiptActivity.class);
                intent.putExtra("start", start);
                intent.putExtra("end", end);
            }
            startActivity(intent);
        }
    }


    /**
     * @description 校验商户参与营销活动
     */
    private void getAddMarket() {
        // Builds the check request from three parts: the merchant id from the MchtID setting, a
        // fixed bus code, and a txnType picked from viewId. If viewId matches neither row, txnType
        // stays unset.
        ShopVerificationMarketRequest request = new ShopVerificationMarketRequest();
        request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        request.setBusCode("007.mchtQrcActiveVer");
        if (viewId == R.id.ll_shop_scan) {
            request.setTxnType("01");//扫码付
        } else if (viewId == R.id.ll_shop_skm) {
            request.setTxnType("02");//收款码
        }


        request.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");

        // Every field, reqChnl included, is set before encryptRequestBody receives the request
        // together with its bus code and "007".
        request.setReqChnl("04");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(),
                request, request.getBusCode(), "007");

        // The request is subscribed on a new thread and results are delivered on the Android main
        // thread. That is why the callbacks below can show toasts and start activities directly.
        RetrofitManager.getInstance().getApiService().verifyMarketActivity(requestBody).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object objectResp) {
                try {
                    // handleResponse turns the raw response object into a string. A null or empty
                    // result ends the flow silently, without any message to the user.
                    String respEntity = RetrofitManager.getInstance().handleResponse(getActivity(), objectResp);
                    log.debug("商户参与动态二维码活动校验:" + respEntity);
                    if (respEntity == null || respEntity.isEmpty()) {
                        return;
                    }
                    JSONObject respJson = new JSONObject(respEntity);
                    // Only respCode "0000" leads to the next screen. Any other code shows the
                    // server's respMsg as a short toast and stays here. If either key is missing,
                    // a JSONException is thrown, and the catch below only prints it.
                    if (!"0000".equals(respJson.getString("respCode"))) {
                        Toast.makeText(getActivity().getApplicationContext(), respJson.getString("respMsg"), Toast.LENGTH_SHORT).show();
                    } else {
                        getJumpMarket(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged and passed to DeviceInfo.handleNetworkError, and no screen
                // opens.
                log.debug("onError=" + e.getMessage());
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
