/*
 * Shows a merchant collection QR code, gets its token from the server, and polls for the payment
 * result until the customer pays. initData picks the payment tunnel from the launching intent and
 * starts a Timer that ticks every five seconds. createQRCode resets the tick counter and turns
 * polling on. After about five minutes the timer hides the code and requests a new one. A fixed
 * amount is chosen on HomeAmountActivity and comes back through onActivityResult, and a finished
 * order status from getResult hands the parsed response to AppSession and moves to
 * HomeTransactionResultActivity.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.DialogHelper;
import com.brirevia.ebap.mer.request.home.MainSweepRequest;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepMchtInfoRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepOrderInfoRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepResponse;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.BarcodeUtil;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class HomeSzMoneyReceiptActivity extends BaseActivity {

    @BindView(R.id.tv_pay_code_amount)
    TextView tvCodeAmount;
    @BindView(R.id.iv_receipt_code)
    ImageView ivCode;
    @BindView(R.id.tv_set_amount)
    TextView tvAmount;
    @BindView(R.id.rb_ty_scan)
    RadioButton rbTyScan;
    @BindView(R.id.rb_sb_scan)
    RadioButton rbSbScan;
    @BindView(R.id.lv_ty_tip)
    LinearLayout lv_ty_tip;
    @BindView(R.id.lv_sz_tip)
    LinearLayout lv_sz_tip;

    /**
     * Dialog opened from the title bar's right icon; dismissDialog closes it on handler message
     * 1004 and drops the reference.
     */
    private CommonDialog mCommonDialog;

    /**
     * Raw amount string as returned by HomeAmountActivity under "txAmt"; empty means no fixed
     * amount, so getMainSeep sends no limit amount.
     */
    private String amount = "";  // 输入的金额
    /**
     * Request type: "00400003" for an open-amount code, "00400004" once an amount is set;
     * getMainSeep uses it only to decide whether to attach order info, and always sends "00400004"
     * as txnType.
     */
    private String type = "";
    /**
     * Last drawn QR bitmap, recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * R.id of the selected tunnel radio button; getMainSeep maps rb_ty_scan to pay tunnel "01" and
     * any other id to "02".
     */
    private int checkId;

    /**
     * Last successful token response; the timer polls only while it holds a non-empty token, and a
     * rejected code request sets it back to null.
     */
    private MainSweepResponse mResponse;

    /**
     * timer and timerTask are always cancelled together, in onDestroy and when getResult sees
     * order status "13".
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds since the current code was drawn, counted in steps of 5 per timer tick; createQRCode
     * resets it to 0.
     */
    private int UpdateTime = 0;
    /**
     * Polling gate: set by createQRCode and by a cancelled amount screen, cleared while the amount
     * screen is open.
     */
    private boolean isSelect = false; //是否选择
    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_sz_money_receipt;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // FLAG_SECURE is added only when AppConfig.productionMode is true.
        if (AppConfig.productionMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The title's right icon builds a dialog that reports back through this activity's
        // handler, passing the value 10018.
        setTitle(getResources().getString(R.string.receipt_amount), null, R.mipmap.more,
                0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog = DialogHelper.createDialogForCode(HomeSzMoneyReceiptActivity.this, handler, 10018);
                        mCommonDialog.show();
                    }
                });
        // The amount button shows only when isNewMath holds, that is when the merchant nature is
        // not "00", or is "00" with DynamicFlag "1".
        if (isNewMath()) {
            tvAmount.setVisibility(View.VISIBLE);
        } else {
            tvAmount.setVisibility(View.GONE);
        }
        DateUtils.setScreenBrightness(getActivity(), 255);
        // Starts on the rb_ty_scan tunnel with its tip shown; initData may switch the tip for a
        // "02" launch. Both radio buttons share bunClic.
        rbTyScan.setChecked(true);
        rbTyScan.setOnClickListener(bunClic);
        rbSbScan.setOnClickListener(bunClic);
        lv_ty_tip.setVisibility(View.VISIBLE);
        lv_sz_tip.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        LogUtil2.info("getIntent()----->" + getIntent());
        // A "type" extra of "02" selects the rb_sb_scan tunnel and its tip; any other value, or no
        // extra, keeps rb_ty_scan.
        if (getIntent() != null) {//自外到UI
            String uIType = getIntent().getStringExtra("type");
            LogUtil2.info("uIType----->" + uIType);
            if ("02".equals(uIType)) {
                checkId = R.id.rb_sb_scan;
                lv_ty_tip.setVisibility(View.GONE);
                lv_sz_tip.setVisibility(View.VISIBLE);

            } else
                checkId = R.id.rb_ty_scan;
        } else
            checkId = R.id.rb_ty_scan;

        getRetrofit(true);
        // Starts as an open-amount request, so no order info is sent.
        type = "00400003"; //初始请求

        // The task runs on the Timer's own thread, first after 5 s and then every 5 s.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // UpdateTime is checked before it is incremented, so after a reset it reads 0, 5,
                // ..., 290 on the first 59 ticks and 295 on the 60th, about 300 s after the code
                // was drawn; that tick hides the code through message 1028 and requests a new one.
                // Until createQRCode resets the counter, every later tick requests again.
                if (UpdateTime >= 295) {//超过5分钟重新生成

                    handler.sendEmptyMessage(1028);
                    getMainSeep(type, amount);
                } else {
                    // Queries the order only with a live token and while isSelect is true, so
                    // nothing is polled before the first code or while the amount screen is open.
                    if (mResponse != null && null != mResponse.getToken() && !mResponse.getToken().isEmpty()) {
                        if (isSelect){//选择了才跑

                            LogUtil2.info("mResponse.getToken()------>" +mResponse.getToken());

                            getResult(mResponse.getToken());
                        }

                    }
                }
                UpdateTime += 5;
                LogUtil2.debug("时间：" + UpdateTime);
            }
        };
        timer.schedule(timerTask, 5000, 5000);

    }

    @Override
    protected void handler(Message msg) {
        // 1000 requests a code with the current type and amount, 1028 hides the code before a
        // refresh, and 1004 closes the title-bar dialog.
        if (msg.what == 1000) {
            getMainSeep(type, amount);
        } else if (msg.what == 1028) {
            ivCode.setVisibility(View.INVISIBLE);
        }
        if (msg.what == 1004) {
            dismissDialog();
        }
    }

    @OnClick({R.id.tv_set_amount})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_set_amount) {
            // The button label holds the state: unless it reads the clean_amount text, a tap opens
            // HomeAmountActivity under request 1001; otherwise it clears the amount and goes back
            // to the open-amount type.
            if (!getResources().getString(R.string.clean_amount).equals(tvAmount.getText().toString())) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeAmountActivity.class);
                intent.putExtra("txAmt", 1003);
                startActivityForResult(intent, 1001);

                // Stops result polling while the amount screen is open; it resumes when that screen
                // is cancelled or a new code is drawn.
                isSelect = false;

            } else {
                tvCodeAmount.setText("");
                tvCodeAmount.setVisibility(View.GONE);
                tvAmount.setText(getResources().getString(R.string.set_amount));
                type = "00400003";
                amount = "";
                getRetrofit(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the old code is hidden, the returned amount is shown and stored, and the
        // type becomes "00400004" so the next request carries order info. Any other result code
        // for request 1001, such as backing out, turns polling on again for the current code.
        if (1001 == requestCode && resultCode == Activity.RESULT_OK) {
            ivCode.setVisibility(View.INVISIBLE);
            tvCodeAmount.setVisibility(View.VISIBLE);
            tvCodeAmount.setText("¥\t" + DateUtils.formatAmount(data.getStringExtra("txAmt")));
            amount = data.getStringExtra("txAmt");
            tvAmount.setText(getResources().getString(R.string.clean_amount));
            type = "00400004";
            getRetrofit(true);
        } else if (1001 == requestCode) {
            isSelect = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Dismisses only a dialog that is showing; clearing the reference makes the next title tap
     * build a fresh one.
     */
    private void dismissDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * 创建二维码
     */
    private void createQRCode(String str, int logoID) {
        // Encodes str as a 500 by 500 QR bitmap with the given logo, then restarts the five-minute
        // count and enables polling; the code request's callback calls it with the new token.
        ivCode.setVisibility(View.VISIBLE);
        Long start = System.currentTimeMillis();
        Bitmap logo = BitmapFactory.decodeResource(getResources(), logoID);
        bitmap = BarcodeUtil.encodeQrCode(str, 500, 500, logo);
        ivCode.setImageBitmap(bitmap);
        Long end = System.currentTimeMillis();
        UpdateTime = 0; //重置更新时间
        isSelect = true;//查询时间
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.debug("收款码界面消除");
        // Frees the QR bitmap and stops the timer so no polling or refresh runs after the screen
        // is gone.
        if (null != bitmap) {
            bitmap.recycle();
        }
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }


    /**
     * True when the stored merchant nature is anything but "00", including absent, or when it is
     * "00" and DynamicFlag is "1". Example: nature "01" gives true whatever DynamicFlag holds;
     * nature "00" with DynamicFlag "0" gives false.
     */
    private boolean isNewMath() {
        if ("00".equals(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"))) {
            String dynamicFlag = SharedPrefs.getSetting(getActivity(), "DynamicFlag");
            if (null != dynamicFlag && "1".equals(dynamicFlag)) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Narrower than isNewMath: true only for nature "00" with DynamicFlag "1"; getMainSeep then
     * reports nature "01" instead of the stored "00".
     */
    private boolean isOnlyNewMath() {
        if ("00".equals(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"))) {
            String dynamicFlag = SharedPrefs.getSetting(getActivity(), "DynamicFlag");
            if (null != dynamicFlag && "1".equals(dynamicFlag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收款码
     */
    private void getMainSeep(String type, String amount) {
        // With isNewMath the code gets valid time "300" and limit times "1"; a non-empty amount
        // becomes the limit amount through DateUtils.convertAmount.
        MainSweepRequest mRequest = new MainSweepRequest();
        if (isNewMath()) {
            mRequest.setValidTime("300");
            mRequest.setLimitTimes("1");
        }
        // txnType is fixed; the type parameter only controls the order info block below.
        mRequest.setTxnType("00400004");
        if (null != amount && !amount.isEmpty())
            mRequest.setLimitAmt(DateUtils.convertAmount(amount));
        // The blackbox value is attached only when AppConfig holds one.
        if (null != AppConfig.blackbox) {
            LogUtil2.info("zhao1", "PublicDataUtil.BLACK_BOX-2------->" + AppConfig.blackbox);
            mRequest.setBlackbox(AppConfig.blackbox);
        }

        mRequest.setSystemtype("android");

        // Merchant details come from SharedPrefs, and DeviceInfo supplies the terminal id.
        MainSweepMchtInfoRequest mchtInfoRequest = new MainSweepMchtInfoRequest();
        mchtInfoRequest.setMchtTermId(DeviceInfo.getDeviceId());
        mchtInfoRequest.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
        mchtInfoRequest.setMchtName(SharedPrefs.getSetting(getActivity(), "BusinessName"));
        mchtInfoRequest.setMchtStaffNo(SharedPrefs.getSetting(getActivity(), "UserID"));
        mchtInfoRequest.setMchtType(SharedPrefs.getSetting(getActivity(), "loginMchtNo"));
        mchtInfoRequest.setMchtStaffName(SharedPrefs.getSetting(getActivity(), "userName"));
        mchtInfoRequest.setMchtAreaInfo(SharedPrefs.getSetting(getActivity(), "loginAreaNo"));
        if (isOnlyNewMath()) {//只使用新码的情况
            mchtInfoRequest.setMchtNat("01");
        } else {
            mchtInfoRequest.setMchtNat(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"));
        }
        mchtInfoRequest.setDynamicFlag(SharedPrefs.getSetting(getActivity(), "DynamicFlag"));
        mRequest.setMchtInfo(mchtInfoRequest);
        // Any type other than "00400003" attaches an order of type "10" with the converted amount,
        // currency "156" and the app name as description.
        if (!"00400003".equals(type)) {
            MainSweepOrderInfoRequest orderInfoRequest = new MainSweepOrderInfoRequest();
            orderInfoRequest.setOrderType("10");
            orderInfoRequest.setOrderAmt(DateUtils.convertAmount(amount));
            orderInfoRequest.setOrderCny("156");
            orderInfoRequest.setOrderDesc(getResources().getString(R.string.app_name));
            mRequest.setOrderInfo(orderInfoRequest);
        }
        if (checkId == R.id.rb_ty_scan)
            mRequest.setPayTunnel("01");
        else
            mRequest.setPayTunnel("02");
        // Base info, the message header and the bus code are all set on the request before
        // encryptRequestBodyRaw reads it.
        mRequest.addBaseInfo(getActivity());
        DateUtils.prepare();
        mRequest.addBaseMSG("EBAP_OPAY_0001");

        mRequest.setBusCode("004.mchtTokenApply");
        LogUtil2.debug("zhao", "获取二维码请求报文体txnCode-》" + mRequest.getBusCode() + "-->mRequest.toString()--->" + mRequest.toString());

        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBodyRaw(getActivity(), mRequest, mRequest.getBusCode(), "004");
        // The call starts on a new thread; the last observeOn moves the callbacks to the main
        // thread, so onNext can touch the views directly.
        RetrofitManager.getInstance().getApiService()
                .postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String response = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                            LogUtil2.debug("zhao", "获取二维码:" + response);
                            JSONObject json = new JSONObject(response);
                            // A respCode other than "0000" shows respMsg, drops the token so
                            // polling stops, and clears the code image.
                            if (!"0000".equals(json.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), json.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                mResponse = null;
                                ivCode.setImageBitmap(null);
                                return;
                            }
                            if (null != response && !response.isEmpty()) {
                                mResponse = null;
                                // A successful response replaces the token and draws it as the new
                                // code, which also resets the count and enables polling.
                                mResponse = new Gson().fromJson(response, MainSweepResponse.class);
                                LogUtil2.info("mResponse.getToken()----->"+mResponse.getToken());
                                createQRCode(mResponse.getToken(), R.mipmap.code_scnx_logo);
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
                        LogUtil2.debug("onComplete");
                    }
                });
    }


    /**
     * Tunnel switch: a tap on the already selected button does nothing; otherwise checkId changes,
     * the shown amount is cleared and the matching tip is shown.
     */
    private View.OnClickListener bunClic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == checkId) {
                return;
            }
            checkId = id;
            tvCodeAmount.setText("");
            tvCodeAmount.setVisibility(View.GONE);
            getRetrofit(true);
            switch (checkId) {
                case R.id.rb_ty_scan:

                    lv_ty_tip.setVisibility(View.VISIBLE);
                    lv_sz_tip.setVisibility(View.GONE);
                    break;
                case R.id.rb_sb_scan:

                    lv_ty_tip.setVisibility(View.GONE);
                    lv_sz_tip.setVisibility(View.VISIBLE);
                    break;
            }
            LogUtil2.info("checkId------>" + checkId);
        }
    };

    //主扫查询订单接口
    private void getResult(String str) {
        // Asks for the order status of the given token, with the merchant id and the stored nature
        // and DynamicFlag, sent through encryptRequestBody with "002".
        TransactionResultRequest mRequest = new TransactionResultRequest();
        mRequest.setTokenPayInfo(str);
        mRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        mRequest.setChlNo("04");
        mRequest.setTxnTypeNo("O1300002");
        mRequest.setBusCode("mchtPayQuery");
        mRequest.setMchtNat(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"));
        mRequest.setDynamicFlag(SharedPrefs.getSetting(getActivity(), "DynamicFlag"));
        mRequest.addBaseInfo(getActivity());
        mRequest.addBaseMSG("EBAP_OPAY_0001");
        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), mRequest, mRequest.getBusCode(), "002");
        RetrofitManager.getInstance().getApiService()
                .postRequest(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String response = RetrofitManager.getInstance().handleResponse(getActivity(), responseBody);
                            LogUtil2.debug("交易结果查询接口----->" + response);
                            if (null != response && !response.isEmpty()) {
                                // Results count only while this activity is on top. Status "00",
                                // "01", "02", "03" or "09" stores the parsed
                                // TransactionResultResponse in AppSession, opens
                                // HomeTransactionResultActivity and finishes this screen; "13"
                                // shows the start_13 message and cancels the timer, ending both
                                // polling and the five-minute refresh. Any other status, or none,
                                // leaves polling running.
                                JSONObject json = new JSONObject(response);
                                //交易成功，跳转到交易结果页
                                if (DeviceInfo.getTopActivityClassName(getActivity()).equals(HomeSzMoneyReceiptActivity.this.getClass().getName())
                                        && !json.isNull("orderStat") && ("00".equals(json.getString("orderStat")) || "01".equals(json.getString("orderStat")) || "02".equals(json.getString("orderStat")) || "03".equals(json.getString("orderStat")) || "09".equals(json.getString("orderStat")))) {
                                    LogUtil2.debug("交易成功，交易结果查询");
                                    TransactionResultResponse mResponse = new Gson().fromJson(response, TransactionResultResponse.class);
                                    AppSession.getInstance().setTransactionResult(mResponse);
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), HomeTransactionResultActivity.class);
                                    startActivityForResult(intent, 1001);
                                    finish();
                                }else if(DeviceInfo.getTopActivityClassName(getActivity()).equals(HomeSzMoneyReceiptActivity.this.getClass().getName())
                                        && !json.isNull("orderStat") && "13".equals(json.getString("orderStat"))){
                                    showToast(getString(R.string.start_13));
                                    timer.cancel();
                                    timerTask.cancel();
                                }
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
                        LogUtil2.debug("onComplete");

                    }
                });

    }
}
