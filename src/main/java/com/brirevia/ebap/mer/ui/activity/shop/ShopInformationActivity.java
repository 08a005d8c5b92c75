/*
 * Shows the logged-in merchant's profile as four scrolling lists (basic data, settlement and
 * wallet data, fee rates, other business figures) and starts the merchant cancellation request. A
 * handler message with code 1000 triggers getShopInformation, whose encrypted request returns JSON
 * that setData turns into ListDetailRequest rows and adapters. setData also fills the fields that
 * later clicks read: mchtId for the phone-reveal dialog, portId for the agreement download and
 * strWalletId for the wallet link. Dialogs report back through handler codes, so the phone dialog
 * leads to testCall and the permission flow, while other confirmations lead to setBindMerchant.
 * Storage permission results under request code 1000 resume the agreement PDF download.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.config.AppConfig;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.shop.MchtOtherIfoResponse;
import com.brirevia.ebap.mer.respons.shop.ProductResponse;
import com.brirevia.ebap.mer.respons.shop.ShopInformationResponse;
import com.brirevia.ebap.mer.ui.activity.login.PrivacyTipsInfoThreeActivity;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CallManagerPhoneDialog;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.ui.dialog.ShowInfoMationDialog;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanPersionTransactionActivity;
import com.brirevia.ebap.mer.ui.digitalyuan.SigitalYuanTransactionActivity;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.DownloadPDF;
import com.brirevia.ebap.mer.utils.EnvConfig;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商户信息
 */
public class ShopInformationActivity extends BaseActivity{

    @BindView(R.id.rv_basic)
    ListviewScorllivew rvBasic;
    @BindView(R.id.rv_billing)
    ListviewScorllivew rvBilling;
    @BindView(R.id.rv_rates)
    ListviewScorllivew rvRates;
    @BindView(R.id.rv_otherRates)
    ListviewScorllivew rvOtherRates;
    @BindView(R.id.tv_information)
    TextView tvInformation;
    @BindView(R.id.bt_written_off)
    Button btWrittonOff;

    /**
     * Row lists behind the four list views; each is rebuilt from scratch on every setData call, so
     * a refresh replaces rather than appends rows.
     */
    private List<ListDetailRequest> bsList;
    private List<ListDetailRequest> blList;
    private List<ListDetailRequest> rList;
    private List<ListDetailRequest> otherRList;
    private ListDetailAdapter2 rAdapter;
    private ListDetailAdapter2 blAdapter;
    private ListDetailAdapter2 bsAdapter;
    private ListDetailAdapter2 otherRAdapter;

    private CommonDialog mCommonDialog;
    //电话拨打
    private CallManagerPhoneDialog cDialog;
    //加载框
    private LoadingDialog2 loadingReturnDialog;

    /**
     * Merchant number taken from the last successful query; it stays null until setData runs, so
     * tapping tvInformation before the first response only shows the empty-number toast.
     */
    private String mchtId;


    /**
     * Agreement id from the query response; read by the agreement row click, so it holds whatever
     * the latest setData stored.
     */
    private String portId;
    /**
     * Full download URL built from portId; kept in a field because the storage permission callback
     * needs it after the user answers the prompt.
     */
    private String portPath;
    /**
     * Set in initView and used by the download callbacks to reach the UI thread.
     */
    private Activity activity;
    /**
     * Request code that lets onRequestPermissionsResult tell the phone permission apart from the
     * storage request, which uses 1000.
     */
    private final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    //等待授权后拨打的号码
    private String pendingPhone;
    /**
     * Storage permissions checked before the agreement PDF is written to disk, requested together
     * under request code 1000.
     */
    private static final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Starts empty so the wallet link click does nothing until a query returns a wallet id.
     */
    private String strWalletId = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_information;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Wallet link, hidden at start and shown by setData only when the response carries a wallet
     * id.
     */
    TextView  tv_qbxq;

    @Override
    public void initView(Bundle savedInstanceState) {

        setTitle(getString(R.string.shop_information), null, 0, 0, null);
        tv_qbxq = findViewById(R.id.tv_qbxq);
        // Kept hidden until data arrives, so a tap cannot open a wallet screen with an empty id.
        tv_qbxq.setVisibility(View.GONE);
        tv_qbxq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_qbxq.getPaint().setAntiAlias(true);//抗锯齿
        tv_qbxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil2.info("strWalletId---->"+strWalletId);
                // Null and empty ids are ignored, which also covers taps before any query has
                // completed.
                if(strWalletId==null||"".equals(strWalletId)){
                    return;
                }
                // The fourth character picks the wallet screen: for an id "ABC1XYZ",
                // substring(3,4) gives "1", which opens the personal version; any other character
                // opens the professional one, as does an id shorter than four characters.
                if(strWalletId.length()>=4){
                    //---对钱包类型第四位【0：专业版；1：个人版】进行解密
                    String digitalType = strWalletId.substring(3,4);
                    if("1".equals(digitalType)){
                        //1：个人版  跳转个人版钱包
                        Intent intent = new Intent(getActivity(), SigitalYuanPersionTransactionActivity.class);
                        intent.putExtra("walletId",strWalletId);
                        startActivity(intent);
                        return;
                    }
                    //0：专业版    跳转专业版钱包
                    Intent intent = new Intent(getActivity(), SigitalYuanTransactionActivity.class);
                    intent.putExtra("walletId",strWalletId);
                    startActivity(intent);

                }else{
                    //钱包编号数据有问题
                    //0：专业版    跳转专业版钱包
                    Intent intent = new Intent(getActivity(), SigitalYuanTransactionActivity.class);
                    intent.putExtra("walletId",strWalletId);
                    startActivity(intent);
                }



            }
        });
        // Stored for the download callbacks, which run off the UI thread and post back through
        // this reference.
        activity=getActivity();
    }

    @Override
    protected void initData() {
        // The merchant query itself is started from handler on message code 1000.
        getRetrofit(true);
    }

    @OnClick({R.id.bt_written_off,R.id.tv_information})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_written_off:
                // Confirmation dialog for cancellation; it is created with this activity's handler
                // and code 10019, and its outcome comes back through handler.
                mCommonDialog= DialogHelper.createDialogForCode(this,handler, 10019);
                mCommonDialog.show();
                break;
            case R.id.tv_information:
                //判断商户号是否为空，为空则提示
                if("".equals(mchtId)||mchtId==null){
                    // mchtId is only set after a successful query, so this toast covers a tap
                    // before data has loaded.
                    Toast.makeText(getActivity(),"商户号不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    //对商户信息中的手机号进行查询弹窗显示
                    if(v.getId()==R.id.tv_information){
                        // Dialog type "1" with the merchant number; on successful verification it
                        // closes and reloads the page, so setData runs again with the new
                        // response.
                        new ShowInfoMationDialog(getActivity(), "1",mchtId) {
                            @Override
                            public void onVerifySuccess() {
                                dismiss();
                                getRetrofit(true);
                            }
                        }.show();
                    }
                }
              break;
        }
    }
    @Override
    protected void handler(Message msg) {
        // 1000 reloads merchant data; 1004 comes from a confirmed dialog; 1005 only closes
        // dialogs.
        if (msg.what == 1000) {
            getShopInformation();
        }else if (msg.what == 1004){
            //门店注销
            dismissDialog();
            // arg1 10025 is the code the phone dialog is built with in setData, and msg.obj
            // carries the number to dial; any other 1004 starts the cancellation request.
            if(msg.arg1 == 10025){
                testCall(msg.obj+"");
            }else{
                setBindMerchant();
            }
        }else if (msg.what == 1005) {
            dismissDialog();
        }
    }

    /**
     * Each dialog is nulled after dismissal so the next use builds a new one; the phone dialog is
     * only rebuilt when its field is null.
     */
    private void dismissDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
        if (cDialog != null && cDialog.isShowing()) {
            cDialog.dismiss();
            cDialog = null;
        }
    }

    /**
     * Builds every list from one query response, in display order, and stores mchtId, portId and
     * strWalletId for later clicks; also disables the cancel button when a cancellation is already
     * pending.
     */
    private void setData(ShopInformationResponse bean) {
        bsList = new ArrayList<>();

        ListDetailRequest bs1 = new ListDetailRequest();
        bs1.setListLeft(getString(R.string.business_name));
        bs1.setListRight(bean.getMchtName());
        bsList.add(bs1);

        ListDetailRequest bs2 = new ListDetailRequest();
        bs2.setListLeft(getString(R.string.business_simple_name));
        bs2.setListRight(bean.getMchtSimName());
        bsList.add(bs2);

        ListDetailRequest bs3 = new ListDetailRequest();
        bs3.setListLeft(getString(R.string.business_number));
        // Kept in a field because the phone-reveal dialog needs the merchant number.
        mchtId = bean.getMchtId();
        bs3.setListRight(mchtId);
        bsList.add(bs3);

        ListDetailRequest bs4 = new ListDetailRequest();
        bs4.setListLeft(getString(R.string.address));
        bs4.setListRight(bean.getMchtAddr());
        bsList.add(bs4);

        //00：小微商户
        String mccs = "00".equals(bean.getMchtNature())?getString(R.string.small_micro_business):getString(R.string.ordinary_business);
        // Nature "00" is shown as a small micro business; every other value, including null, is
        // shown as an ordinary business.
        ListDetailRequest bs5 = new ListDetailRequest();
        bs5.setListLeft(getString(R.string.nature_of_business));
        bs5.setListRight(mccs);
        bsList.add(bs5);

        ListDetailRequest bs6 = new ListDetailRequest();
        bs6.setListLeft(getString(R.string.status_of_business));
        // Status "11" and "12" have their own labels; any other value, including null, falls back
        // to the state_01 label.
        if("11".equals(bean.getMchtStat())){
            bs6.setListRight(getString(R.string.shop_state_11));
        }else if("12".equals(bean.getMchtStat())){
            bs6.setListRight(getString(R.string.shop_state_12));
        }else{
            bs6.setListRight(getString(R.string.shop_state_01));
        }
        bsList.add(bs6);

        ListDetailRequest bs7 = new ListDetailRequest();
        bs7.setListLeft(getString(R.string.registered_date));
        bs7.setListRight(bean.getRegDate());
        bsList.add(bs7);
        // Basic-info adapter; its callbacks handle taps on phone numbers and on the agreement row.
        bsAdapter = new ListDetailAdapter2(getActivity(), bsList, R.layout.shop_list_item) {
            @Override
            public void onPhoneClick(String phone) {
                if(!"".equals(phone)&&phone!=null){
                    // The phone dialog is created once with code 10025 and reused; dismissDialog
                    // clears it so the next tap creates a new one.
                    if(cDialog == null) cDialog = new CallManagerPhoneDialog(getActivity(),handler, 10025);
                    cDialog.showPhone(phone,getString(R.string.dialog_ts));
                    cDialog.show();
                }
            }

            @Override
            public void onAgreementClick() {
                // portId is read when the row is tapped, not when the adapter is built, so it sees
                // the value assigned further down in setData; a missing id shows a toast asking
                // the user to reopen the page.
                if(portId!=null&&!"".equals(portId)){
                    // The host is chosen by EnvConfig.productionMode. Production maps to
                    // fileDownloadWithParamsUrl and the other case maps to
                    // testFileDownloadWithParamsUrl, with portId appended either way.
                    if(EnvConfig.productionMode){
                        portPath = AppConfig.fileDownloadWithParamsUrl+portId;
                    }else{
                        portPath = AppConfig.testFileDownloadWithParamsUrl+portId;
                    }
                    // The download only starts once storage permission is confirmed, either here
                    // or in onRequestPermissionsResult.
                    toPermission(getActivity(),portPath);
                }else{
                    Toast.makeText(getActivity(),"协议地址获取失败，请退出页面重试！",Toast.LENGTH_SHORT).show();

                }

            }
        };
        rvBasic.setAdapter(bsAdapter);

        ListDetailRequest bs8 = new ListDetailRequest();
        bs8.setListLeft(getString(R.string.contacts_phone));
        // The contact phone comes from stored settings, not from the response; the response only
        // decides whether it is masked.
        String phone = SharedPrefs.getSetting(getActivity(),"UserPhone");
        //是否加密
        if(bean.getEncrypt()){
            // When the response marks data as encrypted the phone is masked and tvInformation is
            // shown so the user can reveal it through the verification dialog.
            bs8.setListRight(DateUtils.maskPhone(phone));
            tvInformation.setVisibility(View.VISIBLE);
        }else{
            bs8.setListRight(phone);
            tvInformation.setVisibility(View.GONE);
        }
        bsList.add(bs8);

        ListDetailRequest bs9 = new ListDetailRequest();
        bs9.setListLeft(getString(R.string.registered_maniger_name));
        bs9.setListRight(bean.getTlrName());
        bsList.add(bs9);

        ListDetailRequest bs10 = new ListDetailRequest();
        bs10.setListLeft(getString(R.string.registered_maniger_phone));
        bs10.setListRight(bean.getTlrPhone());
        bsList.add(bs10);

        ListDetailRequest bs11 = new ListDetailRequest();
        bs11.setListLeft(getString(R.string.registered_maniger_org));
        bs11.setListRight(bean.getOrgName());
        bsList.add(bs11);

        // The agreement row is added only when isPort is "00"; its tap is handled by
        // onAgreementClick above.
        String isport = bean.getIsPort();
        if(isport!=null&&"00".equals(isport)){
            ListDetailRequest bs12 = new ListDetailRequest();
            bs12.setListLeft("《示例银行特约商户合作协议》");
            bs12.setListRight(">");
            bsList.add(bs12);
        }
        //协议id，用于协议显示
        portId = bean.getPortId();

        blList = new ArrayList<>();

        ListDetailRequest bl1 = new ListDetailRequest();
        bl1.setListLeft(getString(R.string.js_zh_zh));
        bl1.setListRight(bean.getSettlAcctNo());
        blList.add(bl1);

        ListDetailRequest bl2 = new ListDetailRequest();
        bl2.setListLeft(getString(R.string.js_zh_hm));
        bl2.setListRight(bean.getSettlAcctName());
        blList.add(bl2);

        //-----------------添加钱包相关信息--------------------
        //数字钱包名称
        String walletName = bean.getWalletName();
        // Each wallet row is added only when its value is non-null and non-empty, so a merchant
        // without a wallet shows just the two settlement rows.
        if(walletName!=null&&!"".equals(walletName)){
            ListDetailRequest bl6 = new ListDetailRequest();
            bl6.setListLeft("数字钱包名称");
            bl6.setListRight(walletName);
            blList.add(bl6);
        }
        //数字钱包编号
        String walletId = bean.getWalletId();
        // A wallet id also adds a fixed auto-return row showing "yes" and enables the wallet link.
        if(walletId!=null&&!"".equals(walletId)){
            ListDetailRequest bl6 = new ListDetailRequest();
            bl6.setListLeft("数字钱包编号");
            bl6.setListRight(walletId);
            blList.add(bl6);

            ListDetailRequest bl8 = new ListDetailRequest();
            bl8.setListLeft("钱包自动兑回");
            bl8.setListRight("是");
            blList.add(bl8);

            // The link uses the unencrypted id, while the list row shows getWalletId.
            strWalletId = bean.getWalletIdUnEncrypt();
            LogUtil2.info("strWalletId-aaa--->"+strWalletId);

            tv_qbxq.setVisibility(View.VISIBLE);
        }else{
            tv_qbxq.setVisibility(View.GONE);
        }
        //钱包结算账户
        String walletStlAccNo = bean.getWalletStlAccNo();
        if(walletStlAccNo!=null&&!"".equals(walletStlAccNo)){
            ListDetailRequest bl7 = new ListDetailRequest();
            bl7.setListLeft("自动兑回账户");
            bl7.setListRight(walletStlAccNo);
            blList.add(bl7);
        }
        //钱包余额
        String walletBalance = bean.getWalletBalance();
        if(walletBalance!=null&&!"".equals(walletBalance)){
            ListDetailRequest bl4 = new ListDetailRequest();
            bl4.setListLeft("数字钱包余额");
            bl4.setListRight(walletBalance);
            blList.add(bl4);
        }


        blAdapter = new ListDetailAdapter2(getActivity(), blList, R.layout.shop_list_item);
        rvBilling.setAdapter(blAdapter);

        rList = new ArrayList<>();
        // Rates are listed in response order; a null rate list would throw here and the exception
        // is caught in getShopInformation's onNext.
        for(int i=0;i<bean.getMchtSettlRates().size();i++){
            ProductResponse pc = bean.getMchtSettlRates().get(i);
            //判断渠道信息
            String channelType = MerchantUtils.getChannelDict(getActivity(), pc.getAcctChnlNo());
            // Rates whose channel maps to any label other than chl_dict_00 get one row each, with
            // cap and floor shown in yuan when present.
            if(!getString(R.string.chl_dict_00).equals(channelType)){
                ListDetailRequest r = new ListDetailRequest();
                r.setListLeft(pc.getAcctChnlName());
                r.setListRight(pc.getChargeValue());
                if(pc.getMaxParam()!=null){//设置封顶
                    r.setMaxParam(pc.getMaxParam()+getString(R.string.yuan));
                }
                if(pc.getMinParam()!=null){//设置封底
                    r.setMinParam(pc.getMinParam()+getString(R.string.yuan));
                }
                r.setGone(false);
                rList.add(r);
            }else{
                // For a channel mapped to chl_dict_00, k runs from 1 to 8, so eight identical rows
                // are added for that rate.
                for(int k=1;k<9;k++) {
                    ListDetailRequest r = new ListDetailRequest();
                    r.setListLeft(pc.getAcctChnlName());
                    r.setListRight(pc.getChargeValue());
                    if(pc.getMaxParam()!=null){//设置封顶
                        r.setMaxParam(pc.getMaxParam()+getString(R.string.yuan));
                    }
                    if(pc.getMinParam()!=null){//设置封底
                        r.setMinParam(pc.getMinParam()+getString(R.string.yuan));
                    }
                    r.setGone(false);
                    rList.add(r);
                }
                // This break ends the outer loop, so rates after a chl_dict_00 channel are not
                // listed.
                break;
            }

        }
        // Rate rows use their own item layout, which reads the gone flag that every row starts
        // with as false.
        rAdapter = new ListDetailAdapter2(getActivity(), rList, R.layout.shop_fee_product);

        rvRates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the row's gone flag and hands the list back to the adapter so the
                // row is redrawn in its new state.
                ListDetailRequest r = rList.get(position);
                if (r.isGone()) {
                    r.setGone(false);
                } else {
                    r.setGone(true);
                }
                rList.set(position, r);
                rAdapter.setItems(rList);
            }
        });
        rvRates.setAdapter(rAdapter);
        // "1" means a cancellation is already in progress, so the button is greyed out and made
        // unclickable.
        if("1".equals(bean.getCanceTaskFlag())){
            btWrittonOff.setBackgroundColor(getResources().getColor(R.color.gray_color));
            btWrittonOff.setClickable(false);
        }

        otherRList = new ArrayList<>();
        MchtOtherIfoResponse otherIf = bean.getMchtOtherIfo();
        // With no other-info block the list stays empty and the other-rates view shows no rows.
        if(otherIf!=null){
            ListDetailRequest r = new ListDetailRequest();
            r.setListLeft("商户等级");
            r.setListRight(otherIf.getMchtLvlDesc());
            otherRList.add(r);

            ListDetailRequest r1 = new ListDetailRequest();
            r1.setListLeft("本年月均收单交易笔数（笔）");
            r1.setListRight(otherIf.getAveDailyTxnCnt());
            otherRList.add(r1);

            ListDetailRequest r2 = new ListDetailRequest();
            r2.setListLeft("本年月均收单交易金额（万元）");
            r2.setListRight(otherIf.getAveDailyTxnAmt());
            otherRList.add(r2);

            ListDetailRequest r3 = new ListDetailRequest();
            r3.setListLeft("折算结算账户年日均存款余额（万元）");
            r3.setListRight(otherIf.getAveDailyDepositObv());
            otherRList.add(r3);

            ListDetailRequest r4 = new ListDetailRequest();
            r4.setListLeft("折算年日均贷款余额（万元）");
            r4.setListRight(otherIf.getAveDailyLoanObv());
            otherRList.add(r4);

            ListDetailRequest r5 = new ListDetailRequest();
            r5.setListLeft("本年资金留存率（%）");
            r5.setListRight(otherIf.getFundRetentionRate());
            otherRList.add(r5);
        }

        otherRAdapter = new ListDetailAdapter2(getActivity(), otherRList, R.layout.shop_list_item);
        rvOtherRates.setAdapter(otherRAdapter);

    }

    /**
     * 获取商户详情
     */
    private void getShopInformation() {
        // Query payload for the merchant details; the other-info flag "1" requests the block read
        // into otherRList.
        BaseRequestBean bean = new BaseRequestBean();
        bean.setBusCode("001.QueryMchtInfo");
        bean.addBaseInfo(getActivity());
        bean.setMchtOtherInfoFlag("1");
        DateUtils.updateTimestamp();
        bean.addBaseMSG("EBAP_MCHT_0019");
        // The request is encrypted with the same bus code set above and the "001" channel before
        // it is sent.
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(),bean,bean.getBusCode(),"001");

        // The call is subscribed on a new thread; the last observeOn moves delivery to the main
        // thread, so the callbacks below can update views.
        RetrofitManager.getInstance().getApiService().queryMchtInfo(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object object) {
                try {
                    String responseContentJson = RetrofitManager.getInstance().handleResponse(getActivity(),object);
                    LogUtil2.debug("商户信息查询:"+responseContentJson);
                    // An empty decoded response is ignored without a message.
                    if (responseContentJson == null || responseContentJson.isEmpty()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(responseContentJson);
                    String respCode = jsonObject.getString("respCode");
                    // Only "0000" counts as success; any other code shows the server's respMsg and
                    // leaves the current lists as they are.
                    if (!"0000".equals(respCode)) {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ShopInformationResponse response = new Gson().fromJson(responseContentJson, ShopInformationResponse.class);
                    // The whole JSON string is mapped onto ShopInformationResponse and drawn in
                    // one pass.
                    setData(response);
                } catch (Exception e) {
                    // JSON parse errors and exceptions thrown by setData are only printed, so the
                    // screen keeps its previous contents.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                log.debug("onError=" + t.getMessage());
                // Network failures are passed to the shared handler, and the page is left
                // unchanged.
                DeviceInfo.handleNetworkError(t);
            }

            @Override
            public void onComplete() {
                log.debug("onComplete");
            }
        });
    }

    /**
     * 申请注销商户
     */
    private void setBindMerchant() {
        getFlags();

        // Cancellation request; it carries only the base info, with no merchant fields of its own.
        BaseRequestBean bean = new BaseRequestBean();
        bean.setBusCode("001.ApplyCancelMcht");
        bean.addBaseInfo(getActivity());
        bean.addBaseMSG("EBAP_MCHT_0010");

        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(),bean,bean.getBusCode(),"001");
        RetrofitManager.getInstance().getApiService().applyCancelMcht(body).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object obj) {
                try {
                    String responseContent = RetrofitManager.getInstance().handleResponse(getActivity(),obj);
                    LogUtil2.debug("店长申请注销接口:" + responseContent);
                    if (responseContent == null || responseContent.isEmpty()) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(responseContent);
                    String respCode = jsonObject.getString("respCode");
                    // On success the button is disabled right away so the request cannot be sent
                    // twice, then the success dialog is shown.
                    if("0000".equals(respCode)) {

                        btWrittonOff.setBackgroundColor(getResources().getColor(R.color.gray_color));
                        btWrittonOff.setClickable(false);
                        showDialog();
                    }else{
                        // A rejected request shows the server message and leaves the button
                        // enabled for another try.
                        Toast.makeText(getActivity().getApplicationContext(),jsonObject.getString("respMsg"),Toast.LENGTH_SHORT).show();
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
     * 门店注销申请成功弹窗
     */
    private void showDialog() {
        // Success dialog, created with handler and code 10022.
        mCommonDialog= DialogHelper.createDialogForCode(this,handler, 10022);
        mCommonDialog.show();

    }

    /**
     * 电话拨打
     * @param phone
     */
    public void testCall(String phone) {
        //判断权限
        if ( ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
            // 申请授权。
            pendingPhone = phone;
            // The number is kept in pendingPhone because the permission answer arrives later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CALL_PHONE }, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            // 已有权限，执行操作。
            callPhone(phone);
        }
    }
    //打电话；
    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without CALL_PHONE granted the method returns without opening the dialer, so a denied
        // request ends here silently.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // Only the first result is read, because exactly one permission is requested under
            // this code. A denial or a cancelled request shows a toast and nothing is dialled;
            // a grant dials the number that was waiting.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "拒绝电话调用", Toast.LENGTH_SHORT).show();
            } else {
                callPhone(pendingPhone);
            }
            return;
        }else if (requestCode == 1000) {
            LogUtil2.info("grantResults.length-2--->"+grantResults.length);
            //任一权限未被拒绝即开始下载
            boolean anyGranted = false;
            // The download starts if at least one storage result is anything other than denied; an
            // empty result array, as from a cancelled prompt, starts nothing.
            for(int itest = 0; itest < grantResults.length; itest++) {
                if(grantResults[itest]!=PackageManager.PERMISSION_DENIED){
                    anyGranted=true;
                    break;
                }
            }
            LogUtil2.info("permissionRefused--2-->"+anyGranted);
            if(anyGranted){
                startDownload(portPath);
            }

        }

        // Reached only for codes other than the phone request, which returns early above.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 展示加载框
     */
    private void showLodingDialog() {

        // Any loading dialog still showing is closed first so only one is on screen.
        dissCommonDilog();
        loadingReturnDialog = new LoadingDialog2(getActivity());
        loadingReturnDialog.show();

    }
    /**
     * 关闭加载框
     */
    private void dissCommonDilog() {
        // The field is cleared after dismissal so a later showLodingDialog starts from a new
        // dialog.
        if (loadingReturnDialog != null && loadingReturnDialog.isShowing()) {
            loadingReturnDialog.dismiss();
            loadingReturnDialog = null;
        }
    }
    /*
    首次授权使用，验证是否已获取权限
     */
    public void toPermission(Context context,String path) {
        // Check if we have write permission
        boolean hasPerm = false;
        // Below API 23 nothing happens here: no check is made and no download starts.
        if(Build.VERSION.SDK_INT >=23){
            PackageManager pm=context.getPackageManager();
            LogUtil2.info(("permissions.length--->"+permissions.length));
            boolean permission = true;
            for (int i=0;i<permissions.length;i++){
                LogUtil2.info(("pm.checkPermission(permissions[i],this.getPackageName())--->"+pm.checkPermission(permissions[i],this.getPackageName())));
                // Each permission is checked by package name, and a denied one triggers a request
                // with code 1000, whose answer arrives in onRequestPermissionsResult.
                if ((pm.checkPermission(permissions[i],context.getPackageName())== android.content.pm.PackageManager.PERMISSION_DENIED)){
                    permission =false;
                    getActivity().requestPermissions(permissions,1000);
                }
            }
            hasPerm = permission;
            LogUtil2.info("hasPerm---->"+hasPerm);

            // hasPerm is true only when neither permission was denied; otherwise the download
            // waits for the permission callback.
            if (hasPerm) {
                //下载pdf文件，存储在download文件夹中
                startDownload(path);
            }

        }
    }

    /**
     * Set to true on the first progress callback of a download.
     */
    private boolean isSetMax = false;
    /**
     * 开始下载协议文件
     */

    void startDownload(String path) {

        // The loading dialog covers the whole download and is closed by the error or success
        // callback.
        showLodingDialog();

        // The file is saved under the app storage root in download/pdf/, using the path built from
        // portId.
        new DownloadPDF(new DownloadPDF.DownloadListener() {
            @Override
            public void onProgress(int progress, int max) {
                //可更新加载框
                if (isSetMax == false) {
                    // Only the first progress report changes the flag; later reports leave it
                    // true.
                    isSetMax = true;
                }
            }

            @Override
            public void onError(final DownloadPDF.ErrorCode errorCode) {
                // Any download error shows a single fixed toast on the UI thread, whatever the
                // error code.
                dissCommonDilog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //错误直接展示
                        Toast.makeText(activity,"协议下载页面不存在", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                // On success the stored file is logged and PrivacyTipsInfoThreeActivity is opened
                // on the UI thread.
                dissCommonDilog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil2.info("下载完成file---->"+file.getAbsolutePath());
                        // The intent carries no extras, so the opened screen is not given the file
                        // path.
                        Intent pdf = new Intent(getActivity(),PrivacyTipsInfoThreeActivity.class);//自定义Activity的类名
                        startActivity(pdf);
                    }
                });

            }
        }, path,MerchantUtils.getStorageRoot(activity,null)+"/download/pdf/").start3();//3参数为自定义文件下载路径
    }

}
