/*
 * Collects a small merchant's registration details, a three-level area choice and an SMS code,
 * then sends them as an application request. Tapping the address field creates an AddrssDialog and
 * calls getAddress at level "2"; each successful reply stores its list, preselects the first entry
 * and requests the next level ("3", then "4") until the districts fill the dialog. Picks made in
 * the dialog arrive as handler messages 1035 to 1037 and reload the lower levels. The SMS button
 * stores the returned smsSeq as the session id, and message 1000 sends getMerchant with the chosen
 * district number, that id and the typed code. On success a PromptDialog is shown, and message
 * 1004 with isTs set closes the screen. The fields ctLev, ctCode and address are shared between
 * the handler and the request callbacks to track which level is loading.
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
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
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
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

/**
 * 小微商户入驻
 */
public class LoginShopIncomeActivity extends BaseActivity {

    @BindView(R.id.ev_shop_income_name)
    EditText evName;
    @BindView(R.id.tv_shop_income_address)
    TextView tvAddress;
    @BindView(R.id.ev_shop_income_address)
    EditText evAddress;
    @BindView(R.id.ev_shop_income_principal_name)
    EditText evPrincipalName;
    @BindView(R.id.ev_shop_income_principal_id)
    EditText evPrincipalId;
    @BindView(R.id.ev_shop_income_principal_phone)
    EditText evPrincipalPhone;
    @BindView(R.id.ev_shop_income_principal_sms)
    EditText evPrincipalSms;
    @BindView(R.id.tb_get_sms_incoming_code)
    TimeButton tbCode;
    @BindView(R.id.btn_submit)
    Button bntSubmit;
    /**
     * Created on the first address tap and reused afterwards; onError sets it back to null when
     * the first load of a freshly created dialog fails, so the next tap rebuilds it.
     */
    private AddrssDialog aDialog;
    /**
     * Names of the province, city and district currently chosen; message 1004 joins them into
     * tvAddress.
     */
    private String dataSe, dataSs, dataSq;
    /**
     * Area number of the chosen district, sent as areaNo in the application; it defaults to the
     * first district of each loaded list.
     */
    private String numberSq;
    private PromptDialog rDialog;
    /**
     * Last parsed lists for levels 2, 3 and 4; the handler indexes them with msg.arg1, so they
     * must stay in step with the names shown in the dialog.
     */
    private AreaListResponse areaListSe, areaListSs, areaListSq;
    /**
     * Level of the latest area request; getAddress's reply branches on this field, not on its
     * argument, to decide which list the reply fills.
     */
    private String ctLev = "";
    /**
     * Parent area number for the next request; it is empty until a province is known and is not
     * sent for level "2".
     */
    private String ctCode = "";
    /**
     * Page number for area requests; nothing in this class changes it from 1.
     */
    private int pagNo = 1;
    /**
     * Set when the dialog is newly created so that the district reply opens it once; cleared right
     * after.
     */
    private boolean isAddres = false;
    /**
     * Switches message 1004 from applying the chosen address to closing the prompt and finishing
     * the activity.
     */
    private boolean isTs = false;
    //0:第一次加载1：加载市区2：加载区县
    private int address = 0;

    /**
     * Blocks screenshots in production mode, clears the session id that later carries the SMS
     * sequence, and sets up the countdown button and submit button.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (AppConfig.productionMode) {
            // 截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setTitle(getString(R.string.shop_basic_information), null, 0, 0, null);
        AppSession.getInstance().setSessionId("");
        tbCode.onCreate(savedInstanceState);
        // 60 * 1000 = 60000 ms, a 60 s countdown that matches setIntervalSeconds(60) in
        // getSendOtp.
        tbCode.setTextAfter(getString(R.string.re_issued)).setTextBefore(getString(R.string.get_verification_code)).setLenght(60 * 1000);
        bntSubmit.setBackground(getResources().getDrawable(R.drawable.button_login));
        bntSubmit.setClickable(true);
    }

    @Override
    protected void initData() {
        // Level "2" is the top level queried, so the first getAddress call sends no parent number.
        ctLev = "2";
    }

    @Override
    protected void handler(Message msg) {
        // Message 1005 closes the address dialog without touching the shown address.
        if (1005 == msg.what) {
            aDialog.dismiss();
        } else if (1004 == msg.what) {
            // After a successful application isTs is true, so the same message closes the prompt
            // and leaves the screen instead of updating the address.
            if (isTs) {
                rDialog.dismiss();
                finish();
            } else {
                // Tab-separated text, e.g. names A, B and C become "A\tB\tC".
                tvAddress.setText(dataSe + "\t" + dataSs + "\t" + dataSq);
                aDialog.dismiss();
            }
        } else if (1000 == msg.what) {
            // Sends the application with the district number, the smsSeq stored by getSendOtp and
            // the typed SMS code.
            getMerchant(numberSq, AppSession.getInstance().getSessionId(), evPrincipalSms.getText().toString());
        } else if (1035 == msg.what) {
            /**
             * 省份
             * */
            address = 1;
            dataSe = String.valueOf(msg.obj);
            log.debug("省名：" + dataSe);
            ctLev = "3";
            // msg.arg1 is the picked index, e.g. arg1 2 takes the third province's areaNo, which
            // becomes the parent for the level "3" request.
            ctCode = areaListSe.getAreaList().get(msg.arg1).getAreaNo();
            getFlags();
            getAddress(ctLev, ctCode);
        } else if (1036 == msg.what) {
            /**
             * 市区
             * */
            address = 2;
            dataSs = String.valueOf(msg.obj);
            log.debug("市名：" + dataSs);
            ctLev = "4";
            // The picked city's number becomes the parent for the level "4" (district) request.
            ctCode = areaListSs.getAreaList().get(msg.arg1).getAreaNo();
            getFlags();
            getAddress(ctLev, ctCode);
        } else if (1037 == msg.what) {
            /**
             * 区县
             * */
            dataSq = String.valueOf(msg.obj);
            // A district pick only records its name and number; no further request follows.
            numberSq = areaListSq.getAreaList().get(msg.arg1).getAreaNo();
            log.debug("区名：" + dataSq + "\n" + numberSq);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_shop_income;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @OnClick
    public void onClick(View view) {
        // Each check shows its message and returns, so only the first failing field is reported,
        // in order: name, area, detail address, principal name, ID, phone, SMS code.
        if (view.getId() == R.id.btn_submit) {
            String name = evName.getText().toString();
            if (name == null || "".equals(name)) {
                showToast(ErrorMessages.getMessage("799987"));
                return;
            }
            String address = tvAddress.getText().toString();
            if (address == null || "".equals(address)) {
                showToast(ErrorMessages.getMessage("799986"));
                return;
            }
            String addressS = evAddress.getText().toString();
            if (addressS == null || "".equals(addressS)) {
                showToast(ErrorMessages.getMessage("799985"));
                return;
            }
            String pName = evPrincipalName.getText().toString();
            if (pName == null || "".equals(pName)) {
                showToast(ErrorMessages.getMessage("799984"));
                return;
            }
            String pId = evPrincipalId.getText().toString();
            if (pId == null || "".equals(pId)) {
                showToast(ErrorMessages.getMessage("799965"));
                return;
            }
            // IDs longer than 18 characters are rejected, e.g. 19 characters fails while 18 or
            // fewer pass.
            if (evPrincipalId.getText().toString().length() > 18) {
                showToast(ErrorMessages.getMessage("799949"));
                return;
            }
            String pPhone = evPrincipalPhone.getText().toString();
            if (pPhone == null || "".equals(pPhone)) {
                showToast(ErrorMessages.getMessage("799983"));
                return;
            }
            // A phone containing '*' skips the format check; any other text must pass
            // DateUtils.isValidPhone.
            if (!pPhone.contains("*") && !DateUtils.isValidPhone(pPhone)) {
                showToast(ErrorMessages.getMessage("799964"));
                return;
            }
            String pSms = evPrincipalSms.getText().toString();
            if (pSms == null || "".equals(pSms)) {
                showToast(ErrorMessages.getMessage("799968"));
                return;
            }
            // Codes shorter than 6 characters are rejected, e.g. "12345" fails.
            if (pSms.length() < 6) {
                showToast(ErrorMessages.getMessage("799967"));
                return;
            }
            getRetrofit(true);
        } else if (view.getId() == R.id.tb_get_sms_incoming_code) {
            String pPhone = evPrincipalPhone.getText().toString();
            // Marked closed before validation; getSendOtp reopens it only when the phone checks
            // pass.
            tbCode.setOpen(false);
            if (pPhone == null || "".equals(pPhone)) {
                showToast(ErrorMessages.getMessage("799983"));
                return;
            }
            if (!pPhone.contains("*") && !DateUtils.isValidPhone(pPhone)) {
                showToast(ErrorMessages.getMessage("799964"));
                return;
            }
            getSendOtp();
        } else if (view.getId() == R.id.tv_shop_income_address) {
            // Reuses the dialog only when the province list is already loaded; otherwise it
            // rebuilds the dialog and loads from the current ctLev, which is "2" on the first tap.
            if (aDialog != null && areaListSe != null) {
                aDialog.showAtBottom();
            } else {
                address = 0;
                isAddres = true;
                aDialog = new AddrssDialog(getActivity(), handler);
                getFlags();
                getAddress(ctLev, ctCode);
            }
        }
    }

    /**
     * 提示窗口
     */
    private void getTs() {
        // isTs is set before the prompt is shown, so the prompt's message 1004 finishes the
        // activity.
        isTs = true;
        rDialog = new PromptDialog(getActivity(), handler);
        rDialog.show();
    }

    /**
     * 获取地区信息
     *
     * @param areaLvl 地区等级
     * @param ctNo    地区编号
     */
    private void getAddress(String areaLvl, String ctNo) {
        // Builds a paged area query (page pagNo, up to 1000 entries) and runs it; the reply chains
        // the next level's query on its own.
        ProviceRequest provice = new ProviceRequest();
        PagingRequest page = new PagingRequest();
        page.setPageNum(pagNo);
        page.setPageNo(pagNo);
        page.setPageSize(1000);
        provice.setPagnParams(page);
        provice.setAreaLvl(areaLvl);
        // Only levels below the top carry a parent area number.
        if (!"2".equals(areaLvl)) {
            provice.setParAreaNo(ctNo);
        }
        provice.setBusCode("001.QueryArea");
        provice.addBaseInfo(getActivity());
        DateUtils.refresh();
        provice.addBaseMSG("EBAP_MCHT_0009");
        // The request is encrypted with its bus code and the code "001".
        okhttp3.RequestBody provicez = RetrofitManager.getInstance().encryptRequestBody(getActivity(), provice, provice.getBusCode(), "001");
        // Work starts on a new thread and the result is delivered on the main thread, so the
        // callbacks can touch views and the dialog.
        RetrofitManager.getInstance().getApiService().postData(provicez)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            String responseInfo = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            log.debug("省地区接口:" + responseInfo);
                            // An empty or null reply is dropped silently, leaving the dialog as it
                            // was.
                            if (responseInfo == null || responseInfo.isEmpty()) {
                                return;
                            }
                            JSONObject j = new JSONObject(responseInfo);
                            // Any response code other than "0000" shows the server's respMsg and
                            // stops the chain.
                            if (!"0000".equals(j.getString("respCode"))) {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        j.getString("respMsg"), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            if ("2".equals(ctLev)) {
                                areaListSe = new Gson().fromJson(responseInfo, AreaListResponse.class);
                                // Collects the names in list order, so an index picked in the
                                // dialog maps straight back into areaListSe.
                                String[] code = new String[areaListSe.getAreaList().size()];
                                for (int i = 0; i < areaListSe.getAreaList().size(); i++) {
                                    code[i] = areaListSe.getAreaList().get(i).getAreaName();
                                }
                                //第一个省名称
                                dataSe = areaListSe.getAreaList().get(0).getAreaName();
                                // The first province is preselected; get(0) on an empty list
                                // throws, which the catch below prints and ignores.
                                ctLev = "3";
                                //省编号
                                ctCode = areaListSe.getAreaList().get(0).getAreaNo();
                                // The city request starts before the provinces are handed to the
                                // dialog; its reply arrives later on the main thread.
                                getFlags();
                                address = 1;
                                getAddress(ctLev, ctCode);
                                aDialog.setProvinces(code, dataSe);
                            } else if ("3".equals(ctLev)) {
                                areaListSs = new Gson().fromJson(responseInfo, AreaListResponse.class);
                                String[] code = new String[areaListSs.getAreaList().size()];
                                for (int i = 0; i < areaListSs.getAreaList().size(); i++) {
                                    code[i] = areaListSs.getAreaList().get(i).getAreaName();
                                }
                                // The first city is preselected and its number becomes the parent
                                // for the district request.
                                dataSs = areaListSs.getAreaList().get(0).getAreaName();
                                ctLev = "4";
                                ctCode = areaListSs.getAreaList().get(0).getAreaNo();
                                getFlags();
                                address = 2;
                                getAddress(ctLev, ctCode);
                                aDialog.setCities(code, dataSs);
                            } else if ("4".equals(ctLev)) {
                                areaListSq = new Gson().fromJson(responseInfo, AreaListResponse.class);
                                String[] code = new String[areaListSq.getAreaList().size()];
                                for (int i = 0; i < areaListSq.getAreaList().size(); i++) {
                                    code[i] = areaListSq.getAreaList().get(i).getAreaName();
                                }
                                // The district level ends the chain; numberSq defaults to the
                                // first district until the user picks another.
                                numberSq = areaListSq.getAreaList().get(0).getAreaNo();
                                dataSq = areaListSq.getAreaList().get(0)
                                        .getAreaName();
                                aDialog.setDistricts(code, dataSq);
                                // Opens the dialog only after the first full province, city,
                                // district chain that followed its creation.
                                if (isAddres) {
                                    aDialog.showAtBottom();
                                    isAddres = false;
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures, missing keys and empty lists are printed and
                            // otherwise ignored.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // address tells which level was loading; a failed first load drops a
                        // just-created dialog so the next tap starts over.
                        if (address == 0) {
                            showToast("请求超时，请检查网络情况");
                            if (isAddres) {
                                aDialog = null;
                            }
                        } else if (address == 1) {
                            // A failed city load empties both the city and the district lists in
                            // the dialog.
                            showToast("请求超时，请检查网络情况");
                            dataSs = "";
                            dataSq = "";
                            aDialog.setCities(null, dataSs);
                            aDialog.setDistricts(null, dataSq);
                        } else if (address == 2) {
                            // A failed district load empties only the district list.
                            showToast("请求超时，请检查网络情况");
                            dataSq = "";
                            aDialog.setDistricts(null, dataSq);
                        }
                        // Passes this fixed string to the shared RetrofitManager callback after
                        // every area request error.
                        RetrofitManager.getInstance().callback.onMessage("com.brirevia.ebap.mer.okhttp.qx");
                        log.debug("onError=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送短信验证码
     */
    private void getSendOtp() {
        // Reached only after the phone checks pass, undoing the setOpen(false) made in onClick.
        tbCode.setOpen(true);
        SmsSendRequest sms = new SmsSendRequest();
        sms.setMobile(evPrincipalPhone.getText().toString());
        sms.setBehavCode("mchtApp0003");
        // The 60 s interval matches the button's 60000 ms countdown.
        sms.setIntervalSeconds(60);
        sms.setBusCode("6040050001");
        sms.setBusinessContent("示例应用商户版小微商户注册");
        sms.addBaseInfo(getActivity());
        sms.addBaseMSG("EBAP_MCHT_0009");
        // Encrypted with the SMS bus code and the code "604".
        okhttp3.RequestBody zsmsz = com.brirevia.ebap.mer.connector.RetrofitManager.getInstance()
                .encryptRequestBody(getActivity(), sms, sms.getBusCode(), "604");
        RetrofitManager.getInstance().getApiService().postData(zsmsz)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            String responseInfo = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            log.debug("发生短信接口:" + responseInfo);
                            if (responseInfo == null || responseInfo.isEmpty()) {
                                return;
                            }
                            JSONObject j = new JSONObject(responseInfo);
                            // Both "0000" and "0001" count as success here.
                            if (!"0000".equals(j.getString("respCode")) && !"0001".equals(j.getString("respCode"))) {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        j.getString("respMsg"), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            JSONObject json = new JSONObject(responseInfo);
                            // The smsSeq is kept as the session id and later read by message 1000
                            // as authInfo.
                            AppSession.getInstance().setSessionId(json.getString("smsSeq"));
                            showToast("短信发送成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        // Network failures are handed to DeviceInfo.handleNetworkError instead of
                        // being shown here.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });
    }

    /**
     * 小微商户申请
     */
    private void getMerchant(String areaNo, String authInfo, String smsCode) {
        // Field values are read from the views when the request is sent, not when onClick
        // validated them.
        MerchantApplicationRequest mApplication = new MerchantApplicationRequest();
        mApplication.setMchtNature("00");
        mApplication.setMchtName(evName.getText().toString());
        mApplication.setAreaNo(areaNo);
        mApplication.setMchtAddr(evAddress.getText().toString());
        mApplication.setApptName(evPrincipalName.getText().toString());
        mApplication.setCertNo(evPrincipalId.getText().toString());
        mApplication.setApptPhone(evPrincipalPhone.getText().toString());
        mApplication.setAuthInfo(authInfo);
        mApplication.setSmsCode(smsCode);
        mApplication.setBusCode("001.ApplyMcht");
        mApplication.addBaseInfo(getActivity());
        mApplication.addBaseMSG("EBAP_MCHT_0009");
        okhttp3.RequestBody mApplicationz = RetrofitManager.getInstance()
                .encryptRequestBody(getActivity(), mApplication, mApplication.getBusCode(), "001");
        RetrofitManager.getInstance().getApiService().postData(mApplicationz)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        try {
                            String responseInfo = RetrofitManager.getInstance().handleResponse(getActivity(), response);
                            log.debug("小微商户申请接口:" + responseInfo);
                            if (responseInfo == null || responseInfo.isEmpty()) {
                                return;
                            }
                            JSONObject j = new JSONObject(responseInfo);
                            // As with SMS, "0000" and "0001" both count as success; anything else
                            // shows respMsg.
                            if (!"0000".equals(j.getString("respCode")) && !"0001".equals(j.getString("respCode"))) {
                                Toast.makeText(getActivity()
                                                .getApplicationContext(),
                                        j.getString("respMsg"), Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // Success opens the prompt, whose message 1004 then finishes the
                            // activity.
                            getTs();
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
