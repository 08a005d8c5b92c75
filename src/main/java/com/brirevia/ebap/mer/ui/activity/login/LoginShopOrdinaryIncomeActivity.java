/*
 * Runs the registration form for an ordinary merchant: it collects the name, area, street address,
 * licence number, contact name and phone, and an SMS code, then sends an application. Encrypted
 * area queries fill the area picker in a chain: province, then city, then district. Each
 * successful response stores its list and preselects the first entry, and the province and city
 * responses each request the next level. The field ctLev decides how a response is read. Dialog
 * buttons and list picks return to handler as Message codes. The SMS reply's sequence is kept in
 * AppSession and sent with the chosen district code when the application is submitted.
 */
package com.brirevia.ebap.mer.ui.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.request.PagingRequest;
import com.brirevia.ebap.mer.request.login.MerchantApplicationRequest;
import com.brirevia.ebap.mer.request.login.ProviceRequest;
import com.brirevia.ebap.mer.request.mine.SmsSendRequest;
import com.brirevia.ebap.mer.respons.login.AreaListResponse;
import com.brirevia.ebap.mer.respons.login.AreaResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.AddrssDialog;
import com.brirevia.ebap.mer.ui.dialog.PromptDialog;
import com.brirevia.ebap.mer.ui.view.TimeButton;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;

import io.reactivex.observers.DisposableObserver;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商户普通商户注册页面
 */

public class LoginShopOrdinaryIncomeActivity extends BaseActivity {

    /**
     * 商户名称
     */
    @BindView(R.id.ev_name)
    EditText evName;
    /**
     * 所在地区
     */
    @BindView(R.id.tv_shop_income_address)
    TextView tvAddress;
    /**
     * 门牌地址
     */
    @BindView(R.id.ev_address)
    EditText evAddress;
    /**
     * 营业执照
     */
    @BindView(R.id.ev_business)
    EditText evBusiness;
    /**
     * 负责人姓名
     */
    @BindView(R.id.ev_principal_name)
    EditText evPrincipalName;
    /**
     * 负责人手机号
     */
    @BindView(R.id.ev_principal_phone)
    EditText evPrincipalPhone;
    /**
     * 手机验证码
     */
    @BindView(R.id.ev_principal_sms)
    EditText evPrincipalSms;
    /**
     * 提交注册
     */
    @BindView(R.id.btn_submit)
    Button bntSubmit;
    /**
     * Countdown button for the SMS code; initView sets its length to 60 seconds, matching the
     * 60-second interval sent in the SMS request.
     */
    @BindView(R.id.tb_get_sms_incoming_code)
    TimeButton tbCode;

    /**
     * Area level of the pending or next area query: "2" province, "3" city, "4" district. The area
     * response callback branches on this field, not on the level passed to getAddress, so it must
     * still match the request when the reply arrives.
     */
    private String ctLev = "";
    /**
     * Parent area code for the next city or district query; getAddress ignores it at province
     * level "2".
     */
    private String ctCode = "";
    private int pagNo = 1;
    /**
     * Display names of the chosen province, city and district; the confirm message (1004) joins
     * them with tabs into the area text view.
     */
    private String dataSe;
    private String dataSs;
    private String dataSq;
    /**
     * Area codes of the chosen province, city and district; only numberSq, the district code, is
     * sent as areaNo with the application.
     */
    private String numberSe;
    private String numberSs;
    private String numberSq;
    /**
     * Parsed area lists per level, kept so a picked index (msg.arg1) can be mapped back to its
     * area code; areaListSe being non-null also lets a later tap reuse the existing dialog.
     */
    private AreaListResponse areaListSe;
    private AreaListResponse areaListSq;
    private AreaListResponse areaListSs;
    /**
     * Set when the user's first tap creates the picker; the district response then shows the
     * dialog once and clears the flag, so later chained reloads don't reopen it.
     */
    private boolean isAddres = false;
    /**
     * Set once the application succeeds, so the shared confirm code 1004 closes the success prompt
     * and finishes the activity instead of confirming an address.
     */
    private boolean isTs = false;
    /**
     * aDialog is the area picker and rDialog the success prompt; both post their button events to
     * this activity's handler.
     */
    private AddrssDialog aDialog;
    private PromptDialog rDialog;
    /**
     * Which level's area query is outstanding (0 province, 1 city, 2 district); onError uses it to
     * decide which lists to clear.
     */
    private int address = 0;
    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and screen recording of this form, but only when
        // AppConfig.productionMode is true.
        if (AppConfig.productionMode) {
            // 禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setTitle(getString(R.string.shop_basic_information),null,0,0,null);
        // Clears the stored SMS sequence, so an application sent before a successful SMS request
        // carries an empty authInfo.
        AppSession.getInstance().setSessionId("");
        //初始化短信验证码倒计时控件
        tbCode.onCreate(savedInstanceState);
        // Button texts before and after a send, and a countdown of 60 * 1000 = 60000 ms.
        tbCode.setTextAfter(getString(R.string.re_issued)).setTextBefore(getString(R.string.get_verification_code)).setLenght(60 * 1000L);

        // Gives the submit button its drawable and keeps it clickable; input checks happen only
        // when it is pressed.
        bntSubmit.setBackground(getResources().getDrawable(R.drawable.button_login));
        bntSubmit.setClickable(true);
    }

    /**
     * Starts the area chain at province level; ctCode stays empty, which is correct because
     * province queries send no parent code.
     */
    @Override
    protected void initData() {
        //传递省份的地区级别--省
        ctLev = "2";
    }

    @Override
    protected void handler(Message msg) {
        // 1005 is the picker's cancel; it only hides the dialog and keeps any earlier selection.
        if (msg.what == 1005) {//取消选择
            aDialog.dismiss();
        }else if (msg.what == 1004) {//确定选择
            // Confirm (1004) is shared by the success prompt and the area picker, and isTs tells
            // them apart.
            if (isTs){
                rDialog.dismiss();
                finish();
            }else {
                // The area text is the three names separated by tabs, e.g. province P, city C,
                // district D gives "P\tC\tD"; the submit check only tests that this text is
                // non-empty.
                tvAddress.setText(dataSe + "\t" + dataSs + "\t" + dataSq);
                aDialog.dismiss();
            }
        } else if (msg.what == 1000) {//提交商户申请
            // Sends the application with the district code and, as authInfo, the sequence saved
            // from the SMS reply.
            getMerchant(numberSq, AppSession.getInstance().getSessionId(), evPrincipalSms.getText().toString());
        } else if (msg.what == 1035) {//选中省份
            // For a pick, msg.obj carries the name and msg.arg1 the index into the list last
            // loaded for that level.
            dataSe = String.valueOf(msg.obj);
            numberSe = areaListSe.getAreaList().get(msg.arg1).getAreaNo();
            log.debug("省名：" + dataSe );
            //传递城市的地区级别--市
            ctLev = "3";
            ctCode = areaListSe.getAreaList().get(msg.arg1).getAreaNo();
            // Picking a province reloads the cities, whose response in turn reloads the districts,
            // so lower choices reset to each new list's first entry.
            address = 1;
            getFlags();
            getAddress(ctLev, ctCode);
        } else if (msg.what == 1036) {//选中城市
            dataSs = String.valueOf(msg.obj);
            numberSs = areaListSs.getAreaList().get(msg.arg1).getAreaNo();
            log.debug("市名：" + dataSs );
            //传递地区的地区级别--区
            ctLev = "4";
            ctCode = areaListSs.getAreaList().get(msg.arg1).getAreaNo();
            address = 2;
            getFlags();
            getAddress(ctLev, ctCode);
        } else if (msg.what == 1037) {//选中地区
            dataSq = String.valueOf(msg.obj);
            // A district pick only records the name and code; nothing else is reloaded.
            numberSq = areaListSq.getAreaList().get(msg.arg1).getAreaNo();
            log.debug("区名：" + dataSq + "\n" + numberSq);
        }
    }

    @OnClick({R.id.btn_submit,R.id.tb_get_sms_incoming_code,R.id.tv_shop_income_address})
    public void onClick(View view) {

        // Fields are checked in screen order and the first empty or invalid one shows its message
        // and stops the submit.
        if (view.getId() == R.id.btn_submit){
            String merName = evName.getText().toString();
            if (merName == null || "".equals(merName)){
                showToast(ErrorMessages.getMessage("799987"));
                return;
            }

            // Checks the displayed area text rather than numberSq.
            String areaNo = tvAddress.getText().toString();
            if (areaNo == null || "".equals(areaNo)){
                showToast(ErrorMessages.getMessage("799986"));
                return;
            }
            String mchtAddr = evAddress.getText().toString();
            if (mchtAddr == null || "".equals(mchtAddr)){
                showToast(ErrorMessages.getMessage("799985"));
                return;
            }

            String licenBusiness = evBusiness.getText().toString();
            if (licenBusiness == null || "".equals(licenBusiness)){
                showToast(ErrorMessages.getMessage("799963"));
                return;
            }

            String licenAuthor = evPrincipalName.getText().toString();
            if (licenAuthor == null || "".equals(licenAuthor)){
                showToast(ErrorMessages.getMessage("799962"));
                return;
            }

            String licenPhone = evPrincipalPhone.getText().toString();
            if (licenPhone == null || "".equals(licenPhone)){
                showToast(ErrorMessages.getMessage("799961"));
                return;
            }
            // A phone containing "*" skips the format check, so only numbers without "*" must pass
            // DateUtils.isPhoneNumber.
            if (!licenPhone.contains("*") && !DateUtils.isPhoneNumber(licenPhone)) {
                showToast(ErrorMessages.getMessage("799960"));
                return;
            }

            String smsCode = evPrincipalSms.getText().toString();
            if (smsCode == null || "".equals(smsCode)){
                showToast(ErrorMessages.getMessage("799968"));
                return;
            }
            // Codes shorter than 6 characters are refused; longer ones pass this check.
            if (smsCode.length() < 6){
                showToast(ErrorMessages.getMessage("799967"));
                return;
            }

            // Ends the submit path once every field has passed; the application request itself is
            // built in the 1000 branch of handler.
            getRetrofit(true);

        }else if (view.getId() == R.id.tb_get_sms_incoming_code){//获取验证码
            String  phone = evPrincipalPhone.getText().toString();
            // The countdown is set closed before validation and opened only inside getSendOtp, so
            // a rejected phone number leaves it closed.
            tbCode.setOpen(false);
            if (phone == null || "".equals(phone)) {
                showToast(ErrorMessages.getMessage("799983"));
                return;
            }
            if (!phone.contains("*") && !DateUtils.isPhoneNumber(phone)) {
                showToast(ErrorMessages.getMessage("799964"));
                return;
            }

            getSendOtp();
        }else if (view.getId() == R.id.tv_shop_income_address){//选择所在区域
            // Reuses the dialog only if it exists and the province list has loaded; otherwise it
            // builds a new one and restarts the chain at the current ctLev and ctCode.
            if (aDialog != null && areaListSe != null) {
                aDialog.showAtBottom();
            } else {
                // Marks a first open: a province failure is reported at level 0, and the dialog
                // appears when the district list arrives.
                address = 0;
                isAddres = true;
                aDialog = new AddrssDialog(getActivity(), handler);
                getFlags();
                getAddress(ctLev, ctCode);
            }
        }
    }
    /**
     * 申请成功跳转提示框
     */
    private void getTs() {
        // Must be set before the prompt can post 1004, so its confirm is routed to finish().
        isTs = true;
        rDialog = new PromptDialog(getActivity(),handler);
        rDialog.show();
    }
    /**
     * 获取地区
     */
    private void getAddress(String areaLvl, String parAreaNo) {
        //请求体
        ProviceRequest providerParam = new ProviceRequest();
        // Asks for page 1 with up to 1000 entries, so the area list of a level is expected to
        // arrive in one page.
        PagingRequest paging = new PagingRequest();
        paging.setPageNum(pagNo);
        paging.setPageNo(pagNo);
        paging.setPageSize(1000);
        providerParam.setPagnParams(paging);
        providerParam.setAreaLvl(areaLvl);
        // Province queries ("2") carry no parent code; city and district queries are limited to
        // children of parAreaNo.
        if (!"2".equals(areaLvl)) {
            providerParam.setParAreaNo(parAreaNo);
        }

        providerParam.setBusCode("001.QueryArea");
        providerParam.addBaseInfo(getActivity());
        DateUtils.now();
        providerParam.addBaseMSG("EBAP_MCHT_0010");

        //加密请求参数
        RequestBody requestBody = RetrofitManager.getInstance()
                .encryptRequestBody(getActivity(), providerParam, providerParam.getBusCode(), "001");
        // The request runs on a new thread; the last observeOn moves the callbacks to the Android
        // main thread, so they may touch views and dialogs directly.
        RetrofitManager
                .getInstance()
                .getApiService()
                .send(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object requestBody) {
                        try {
                            //解密应答体
                            String response = RetrofitManager.getInstance()
                                    .handleResponse(getActivity(), requestBody);
                            log.debug("省地区接口:" + response);
                            // An empty or null decrypted body is dropped silently, leaving the
                            // picker as it was.
                            if (response == null || response.isEmpty()) {
                                return;
                            }
                            JSONObject object = new JSONObject(response);
                            String respCode = object.getString("respCode");
                            // "0000" marks success; any other code shows the server's respMsg as a
                            // toast.
                            if ("0000".equals(respCode)) {

                                // The branch is chosen by ctLev at reply time. After a province
                                // reply, ctLev is already "3" before the city request is sent, so
                                // that reply is read as cities.
                                if ("2".equals(ctLev)) {
                                    //省地区
                                    Gson gson = new Gson();
                                    areaListSe = gson.fromJson(response, AreaListResponse.class);
                                    String[] dataSet = new String[areaListSe.getAreaList().size()];
                                    for (int i = 0; i < areaListSe.getAreaList().size(); i++) {
                                        String data = areaListSe.getAreaList().get(i).getAreaName();
                                        dataSet[i] = data;
                                    }
                                    // Preselects the first province. An empty list makes get(0)
                                    // throw, and the catch below swallows it, so the chain stops
                                    // and the dialog is not updated.
                                    numberSe = areaListSe.getAreaList().get(0).getAreaNo();
                                    dataSe = areaListSe.getAreaList().get(0).getAreaName();
                                     /*初始化城市数据*/
                                    //传递城市的地区级别--市
                                    ctLev = "3";
                                    ctCode = areaListSe.getAreaList().get(0).getAreaNo();
                                    address = 1;
                                    getFlags();
                                    // The next level is requested before this level's names are
                                    // shown; since the call only subscribes, the dialog is still
                                    // filled at once.
                                    getAddress(ctLev, ctCode);

                                    //显示地址数据
                                    aDialog.setProvinces(dataSet,dataSe);

                                }else if ("3".equals(ctLev)) {
                                    //市地区
                                    Gson gson = new Gson();
                                    areaListSs = gson.fromJson(response, AreaListResponse.class);
                                    String[] dataSet = new String[areaListSs.getAreaList().size()];
                                    for (int i = 0; i < areaListSs.getAreaList().size(); i++) {
                                        String data = areaListSs.getAreaList().get(i).getAreaName();
                                        dataSet[i] = data;
                                    }

                                    numberSs = areaListSs.getAreaList().get(0).getAreaNo();
                                    dataSs = areaListSs.getAreaList().get(0).getAreaName();
                                     /*初始化区数据*/
                                    //传递地区的地区级别--区
                                    ctLev = "4";
                                    ctCode = areaListSs.getAreaList().get(0).getAreaNo();
                                    address = 2;
                                    getFlags();
                                    getAddress(ctLev, ctCode);

                                    //显示地址数据
                                    aDialog.setCities(dataSet,dataSs);
                                } else if ("4".equals(ctLev)) {
                                    //区地区
                                    Gson gson = new Gson();
                                    areaListSq = gson.fromJson(response, AreaListResponse.class);
                                    String[] dataSet = new String[areaListSq.getAreaList().size()];
                                    for (int i = 0; i < areaListSq.getAreaList().size(); i++) {
                                        String data = areaListSq.getAreaList().get(i).getAreaName();
                                        dataSet[i] = data;
                                    }

                                     /*初始化区数据*/
                                    numberSq = areaListSq.getAreaList().get(0).getAreaNo();
                                    dataSq = areaListSq.getAreaList().get(0).getAreaName();

                                    //显示地址数据
                                    aDialog.setDistricts(dataSet,dataSq);

                                    // Opens the picker only after all three levels have data, and
                                    // only for the opening started by a tap.
                                    if (isAddres){
                                        aDialog.showAtBottom();
                                        isAddres = false;
                                    }
                                }

                            } else {
                                // The application context is used so the toast is not tied to this
                                // activity's window.
                                Toast.makeText(getActivity().getApplicationContext(),
                                        object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        // The "request timeout, check network" toast is shown at every level;
                        // level 0 also drops a freshly created dialog so the next tap rebuilds it.
                        if (address == 0) {
                            showToast("请求超时，请检查网络情况");
                            if (isAddres){
                                aDialog = null;
                            }
                        }else if (address == 1) {
                            showToast("请求超时，请检查网络情况");
                            // A city failure empties the city and district columns, so a stale
                            // district from the earlier province can't remain chosen.
                            dataSs = "";
                            dataSq = "";
                            aDialog.setCities(null,dataSs);
                            aDialog.setDistricts(null,dataSq);
                        } else if (address == 2) {
                            showToast("请求超时，请检查网络情况");
                            dataSq = "";
                            aDialog.setDistricts(null,dataSq);
                        }
                        // Forwards a fixed message string through RetrofitManager's callback after
                        // any area failure, after the lists have been reset.
                        RetrofitManager.getInstance().callback.onMessage("com.brirevia.ebap.mer.okhttp.qx");
                        log.debug("onError=" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 短信验证
     */
    private void getSendOtp(){
        // Opens the countdown only once the phone has passed validation and the request is about
        // to be sent.
        tbCode.setOpen(true);
        SmsSendRequest smsSendReq = new SmsSendRequest();
        smsSendReq.setMobile(evPrincipalPhone.getText().toString());
        smsSendReq.setBehavCode("mchtApp0003");
        smsSendReq.setBusinessContent("示范银行·惠支付商户版普通商户注册");
        // Asks for a 60-second resend interval, the same span as the countdown set in initView.
        smsSendReq.setIntervalSeconds(60);
        smsSendReq.setBusCode("6040050001");
        smsSendReq.addBaseInfo(getActivity());
        smsSendReq.addBaseMSG("EBAP_MCHT_0010");


        //加密请求参数
        RequestBody requestBody = RetrofitManager
                .getInstance()
                .encryptRequestBody(getActivity(), smsSendReq, smsSendReq.getBusCode(), "604");
        RetrofitManager
                .getInstance()
                .getApiService()
                .send(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object requestBody) {
                        try {
                            //解密应答体
                            String response = RetrofitManager.getInstance()
                                    .handleResponse(getActivity(), requestBody);
                            log.debug("发生短信接口:" + response);
                            if (response == null || response.isEmpty()) {
                                return;
                            }
                            JSONObject object = new JSONObject(response);
                            String respCode = object.getString("respCode");
                            if ("0000".equals(respCode)) {
                                JSONObject object1 = new JSONObject(response);
                                // Stores smsSeq as the session id; handler later reads it back as
                                // authInfo, tying the application to this SMS.
                                AppSession.getInstance().setSessionId(object1.getString("smsSeq"));
                                showToast("短信发送成功");
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        object.getString("respMsg"), Toast.LENGTH_SHORT).show();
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
    /**
     * 普通商户申请
     */
    private void getMerchant(String areaNo,String authInfo,String smsCode) {

        MerchantApplicationRequest merRequest = new MerchantApplicationRequest();

        // Sets the merchant nature to "01"; every other field is read from the form when handler
        // builds the request.
        merRequest.setMchtNature("01");
        merRequest.setMchtName(evName.getText().toString());
        merRequest.setAreaNo(areaNo);
        merRequest.setMchtAddr(evAddress.getText().toString());
        merRequest.setApptName(evPrincipalName.getText().toString());
        merRequest.setBlNo(evBusiness.getText().toString());
        merRequest.setApptPhone(evPrincipalPhone.getText().toString());
        // authInfo is the saved SMS sequence and smsCode the code typed by the user; both are
        // passed in by handler.
        merRequest.setAuthInfo(authInfo);
        merRequest.setSmsCode(smsCode);

        merRequest.setBusCode("001.ApplyMcht");
        merRequest.addBaseInfo(getActivity());
        merRequest.addBaseMSG("EBAP_MCHT_0010");


        //加密请求参数
        RequestBody requestBody = RetrofitManager
                .getInstance()
                .encryptRequestBody(getActivity(), merRequest, merRequest.getBusCode(), "001");
        RetrofitManager
                .getInstance()
                .getApiService()
                .send(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object requestBody) {
                        try {
                            //解密应答体
                            String response = RetrofitManager.getInstance()
                                    .handleResponse(getActivity(), requestBody);
                            log.debug("普通商户申请接口:" + response);
                            if (response == null || response.isEmpty()) {
                                return;
                            }
                            JSONObject object = new JSONObject(response);
                            String respCode = object.getString("respCode");
                            if ("0000".equals(respCode)) {
                                // Success opens the prompt; the activity stays open until that
                                // prompt's confirm arrives as 1004.
                                getTs();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        object.getString("respMsg"), Toast.LENGTH_SHORT).show();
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
    /**
     * Returns this activity as the context used for the requests, the dialogs and the toasts.
     */
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_shop_ordinary_income;
    }
}
