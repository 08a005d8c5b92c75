/*
 * Shows a merchant payment QR code for a fixed amount and waits for the customer to pay it. The
 * original and payable amounts come from the launching intent. getMainSeep sends them, with
 * merchant details from shared settings, to request a token, and createQRCode draws that token as
 * an image. A Timer ticking every five seconds then polls getResult with the current token, or
 * requests a fresh token once its counter reaches 295. Polling ends by opening the result screen
 * on one of the listed order states, by cancelling the timer on state 13, or by onDestroy.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.ActiveInfoRequest;
import com.brirevia.ebap.mer.request.home.MainSweepRequest;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepMchtInfoRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepOrderInfoRequest;
import com.brirevia.ebap.mer.respons.home.MainSweepResponse;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionResultActivity;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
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

public class ShopReceiptActivity extends BaseActivity {
    @BindView(R.id.tv_pay_code)
    TextView  tvPayCode;
    @BindView(R.id.tv_pay_code_amount)
    TextView  tvCodeAmount;
    @BindView(R.id.iv_receipt_code)
    ImageView ivCode;
    private Bitmap         bitmap;
    private String         Original = "";//原价
    private String         Amount = "";//实际应付
    private String         type = "";//业务类型
    /**
     * Counter in seconds since the current code was drawn. Each timer tick adds 5, and
     * createQRCode sets it back to 0, so it only approximates elapsed time.
     */
    private int            UpdateTime = 0;//刷新计时(秒)
    /**
     * Stays false until a QR code has been drawn, so the timer does not query a result before any
     * code exists.
     */
    private boolean        isSelect = false;//二维码是否生成标记
    private Timer          timer;
    private TimerTask      timerTask;
    /**
     * Latest token response. The main thread writes it in getMainSeep's onNext, and the timer
     * thread reads it to choose the token to poll.
     */
    private MainSweepResponse mResponse;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.receipt_amount), null, 0, 0, null);
        // A missing "start" or "end" extra leaves the empty default in place.
        if (getIntent().getStringExtra("start") != null) {
            Original = getIntent().getStringExtra("start");//原价
        }
        if (getIntent().getStringExtra("end") != null) {
            Amount = getIntent().getStringExtra("end");
        }
    }

    @Override
    protected void initData() {
        tvPayCode.setText(getString(R.string.origin_amount) + DateUtils.formatAmount(Original) + getString(R.string.yuan));
        tvCodeAmount.setText("¥\t" + DateUtils.formatAmount(Amount));
        getRetrofit(true);
        type = "00400004";
        timer = new Timer();
        // Runs on the Timer's own background thread, not the UI thread, so both network calls
        // below start from there.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks check the values 0, 5, …, 295 after a reset, so the 60th tick (about 300
                // seconds on) requests a new token. Until a new code arrives and resets the
                // counter, every later tick also sees 295 or more and requests again.
                if (UpdateTime >= 295) {
                    handler.sendEmptyMessage(1028);
                    getMainSeep(type, Original, Amount);
                } else {
                    // Polls only while a non-empty token is held and its code is on screen.
                    if (mResponse != null && mResponse.getToken() != null && !mResponse.getToken().isEmpty()) {
                        if (isSelect) {
                            getResult(mResponse.getToken());
                        }
                    }
                }
                UpdateTime = UpdateTime + 5;
                LogUtil2.debug("时间：" + UpdateTime);
            }
        };
        // The first run comes 5 seconds after scheduling, then one run every 5 seconds, which is
        // why each run adds exactly 5 to the counter.
        timer.schedule(timerTask, 5000, 5000);
    }

    @Override
    protected void handler(Message msg) {
        // Message 1000 is the only one handled here, and it requests a new token with the current
        // amounts.
        if (msg.what == 1000) {
            getMainSeep(type, Original, Amount);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_receipt;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 创建二维码
     * @param token
     */
    private void createQRCode(String token, int drawRes) {
        ivCode.setVisibility(View.VISIBLE);
        // Encodes the token as a 500 by 500 QR bitmap with the given drawable resource as its
        // logo. The bitmap is kept so onDestroy can recycle it.
        bitmap = BarcodeUtil.encodeQrCode(token, 500, 500,
                BitmapFactory.decodeResource(getResources(), drawRes));

        ivCode.setImageBitmap(bitmap);
        // Resetting the counter starts the refresh cycle for the new token, and setting the flag
        // lets the timer start polling it.
        UpdateTime = 0;
        isSelect = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil2.debug("收款码界面消除");
        // Recycling frees the QR bitmap's pixel memory, and cancelling the timer stops any further
        // ticks from polling or requesting tokens.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }
    /**
     * 主扫接口
     * @param mTxnType
     */
    private void getMainSeep(String mTxnType, String mLimitAmt, String mAmount) {
        // Builds the token request from three parts: the merchant info read from shared settings,
        // the order info, and the discount info.
        MainSweepRequest mRequest = new MainSweepRequest();
        mRequest.setTxnType(mTxnType);//业务类型
        // The timer asks for a replacement token when its counter reaches 295, five seconds short
        // of this value.
        mRequest.setValidTime("300");//token有效时间
        mRequest.setLimitTimes("1");
        //扫码限制金额限制
        if (mLimitAmt != null && !mLimitAmt.isEmpty()) {
            mRequest.setLimitAmt(DateUtils.toRequestAmount(mLimitAmt));
        }
        //设备指纹
        if (AppConfig.blackbox != null) {
            mRequest.setBlackbox(AppConfig.blackbox);
        }
        mRequest.setSystemtype("android");//系统标识
        MainSweepMchtInfoRequest mMchtInfo = new MainSweepMchtInfoRequest();
        mMchtInfo.setMchtTermId(DeviceInfo.getDeviceId());//设备ID
        mMchtInfo.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));//商户号
        mMchtInfo.setMchtName(SharedPrefs.getSetting(getActivity(), "BusinessName"));//商户名
        mMchtInfo.setMchtStaffNo(SharedPrefs.getSetting(getActivity(), "UserID"));//员工号
        mMchtInfo.setMchtType(SharedPrefs.getSetting(getActivity(), "loginMchtNo"));//商户类型
        mMchtInfo.setMchtStaffName(SharedPrefs.getSetting(getActivity(), "userName"));//员工名
        mMchtInfo.setMchtAreaInfo(SharedPrefs.getSetting(getActivity(), "loginAreaNo"));//商户地区信息
        mMchtInfo.setMchtNat(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"));//商户国籍信息
        mRequest.setMchtInfo(mMchtInfo);
        MainSweepOrderInfoRequest mOrderInfo = new MainSweepOrderInfoRequest();
        mOrderInfo.setOrderType("10");//订单类型
        mOrderInfo.setOrderAmt(DateUtils.toRequestAmount(mLimitAmt));//订单金额
        mOrderInfo.setOrderCny("156");//币种
        mOrderInfo.setOrderDesc(getResources().getString(R.string.app_name));
        mRequest.setOrderInfo(mOrderInfo);
        ActiveInfoRequest activeInfo = new ActiveInfoRequest();
        activeInfo.setPayAmt(DateUtils.toRequestAmount(mAmount));//应付金额
        // The discount is the original amount minus the payable amount, rounded to two places. For
        // example, start "100" and end "88.5" give "11.50" before conversion.
        activeInfo.setActiveAmt(DateUtils.toRequestAmount(String.format("%.2f", Double.parseDouble(mLimitAmt) - Double.parseDouble(mAmount))));//优惠金额
        mRequest.setActiveInfo(activeInfo);
        mRequest.addBaseInfo(getActivity());
        mRequest.setBusCode("004.mchtTokenApply");
        // The request is encrypted under its bus code and the "004" argument before it is posted.
        RequestBody mBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), mRequest,
                mRequest.getBusCode(), "004");
        // The network call runs on a new thread. The last observeOn decides the delivery thread,
        // so onNext runs on the main thread and can touch views.
        RetrofitManager.getInstance()
                .getApiService()
                .postRequest(mBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                String mResult = "";
                try {
                    mResult = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    LogUtil2.debug("主扫接口查询:" + mResult);
                    JSONObject object = new JSONObject(mResult);
                    // Any respCode other than "0000" shows the server's respMsg and returns, so no
                    // new code is drawn and the counter keeps its value.
                    if (!"0000".equals(object.getString("respCode"))) {
                        Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mResult != null && !mResult.isEmpty()) {
                        // Parses the same JSON into the response object. Its token becomes both
                        // the QR content and the token that later polls use.
                        mResponse = new Gson().fromJson(mResult, MainSweepResponse.class);
                        createQRCode(mResponse.getToken(), R.mipmap.code_scnx_logo);
                    }
                } catch (Exception e) {
                    // Any parse or drawing failure is only logged, so the screen keeps whatever
                    // code it showed before.
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable e) {
                LogUtil2.debug("onError=" + e.getMessage());
                // Network failures go to the shared handler, and the timer keeps ticking
                // afterwards.
                DeviceInfo.handleNetworkError(e);
            }

            @Override
            public void onComplete() {
                LogUtil2.debug("onComplete");
            }
        });
    }

    /**
     * 交易结果查询接口
     */
    private void getResult(String mToken) {
        // Queries the payment status for one token, using the merchant number and settings stored
        // at login.
        TransactionResultRequest mRequest = new TransactionResultRequest();
        mRequest.setTokenPayInfo(mToken);
        mRequest.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
        mRequest.setChlNo("04");//渠道号
        mRequest.setTxnTypeNo("O1300002");
        mRequest.setDynamicFlag(SharedPrefs.getSetting(getActivity(), "DynamicFlag"));
        mRequest.setBusCode("mchtPayQuery");
        mRequest.setMchtNat(SharedPrefs.getSetting(getActivity(), "App_Shop_Mcht_Nat"));//商户国籍信息
        mRequest.addBaseInfo(getActivity());
        DateUtils.currentTimestamp();
        mRequest.addBaseMSG("EBAP_OPAY_0150");
        RequestBody mBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), mRequest, mRequest.getBusCode(), "002");
        RetrofitManager.getInstance()
                .getApiService()
                .postRequest(mBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                String mResult = "";
                try {
                    mResult = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                    LogUtil2.debug("交易结果查询接口:" + mResult);
                    if (mResult != null && !mResult.isEmpty()) {
                        JSONObject object = new JSONObject(mResult);
                        // 支付结果页面:支付成功或者失败
                        if (DeviceInfo.getTopActivityClassName(getActivity()).equals("com.brirevia.ebap.mer.ui.activity.shop.ShopReceiptActivity") &&
                                !object.isNull("orderStat") &&
                                ("00".equals(object.getString("orderStat")) ||
                                "01".equals(object.getString("orderStat")) ||
                                "02".equals(object.getString("orderStat")) ||
                                "03".equals(object.getString("orderStat")) ||
                                "09".equals(object.getString("orderStat")))) {
                            LogUtil2.debug("交易成功，交易结果查询");
                            // Stores the parsed result in AppSession, where the result screen can
                            // read it, before that screen is started.
                            TransactionResultResponse result = new Gson().fromJson(mResult, TransactionResultResponse.class);
                            AppSession.getInstance().setTransactionResult(result);
                            Intent mIntent = new Intent();
                            mIntent.setClass(getActivity(), HomeTransactionResultActivity.class);
                            startActivityForResult(mIntent, 1001);
                            // Finishing here removes the receipt screen, so onDestroy stops the
                            // timer.
                            finish();
                        } else if (DeviceInfo.getTopActivityClassName(getActivity()).equals("com.brirevia.ebap.mer.ui.activity.shop.ShopReceiptActivity") &&
                                !object.isNull("orderStat") &&
                                "13".equals(object.getString("orderStat"))) {
                            showToast(getString(R.string.start_13));
                            // State 13 shows its message and stops both polling and token refresh,
                            // but leaves the screen open.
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

            }
        });
    }
}
