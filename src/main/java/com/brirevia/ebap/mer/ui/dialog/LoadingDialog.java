/*
 * A small centered loading window run as an activity, showing an animated resource until its
 * countdown timer closes it or a caller ends it through cancle or getFish. The intent extra
 * "Message" picks the mode. With 1043 the activity also queries a transaction's details using the
 * order number and time from the intent, stores the parsed response in AppSession and opens the
 * matching details screen. Both exits stop the timer before finishing, and onDestroy cancels any
 * remaining timer and releases the ButterKnife bindings made in onCreate.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.torvatec.ifm.core.util.PropertiesUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.ui.activity.home.HomeReturnDetailsActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionDetailsActivity;
import com.brirevia.ebap.mer.ui.view.MyGiftView;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoadingDialog extends AppCompatActivity {

    /**
     * Both timer values come from system properties and CountDownTimer reads them as milliseconds,
     * so with neither property set the total and the tick interval are each 60 ms; a non-numeric
     * property makes Long.valueOf throw while the class loads.
     */
    private static final long millisInFuture = Long.valueOf(PropertiesUtil.getSysProValue("http.server.millisInFuture","60"));// 查询的时间
    private static final long countDownInterval = Long.valueOf(PropertiesUtil.getSysProValue("http.server.countDownInterval","60"));
    /**
     * Filled lazily by getInstance; onCreate does not assign it.
     */
    public static LoadingDialog lDialog;
    private Unbinder unbindr;
    private TimeoutTimer countTimer;
    @BindView(R.id.tv_dialog)
    TextView textViewTxt;
    @BindView(R.id.dialog_app)
    MyGiftView gif1;
    //activity默认是1001
    private int activity = 0;
    protected LogUtil2 log;
    //交易订单号
    private String orderId = "";
    //交易时间
    private String respTm = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On API 26 the platform rejects a fixed screen orientation for a translucent or floating
        // activity, so the orientation in this activity's info is reset before super.onCreate
        // makes that check.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_dialog);
        // Binding must follow setContentView so the @BindView fields find their views; the
        // returned Unbinder is released in onDestroy.
        unbindr = ButterKnife.bind(this);

        // Without the extra the mode is 1001, which makes initData skip the transaction query.
        activity = getIntent().getIntExtra("Message", 1001);
        this.initData();
    }

    public static LoadingDialog getInstance() {
        if (lDialog == null) {
            synchronized (LoadingDialog.class) {
                if (lDialog == null) {
                    lDialog = new LoadingDialog();
                }
            }
        }
        return lDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initData() {

        gif1.setMovieResource(R.raw.loading_dialog);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = this.getDensity(this.getApplicationContext());
        // Width and height are given in dp and scaled by density, e.g. 90 × 2.0 = 180 px on a
        // density-2 screen.
        params.width = (int) (this.default_width * density);
        params.height = (int) (this.default_height * density);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // 新建并自定义Loading显示时间
        countTimer = new TimeoutTimer(millisInFuture, countDownInterval);
        // The timer starts before the query and is not tied to its result; when it ends, the
        // screen finishes through cancle.
        countTimer.start();
        // Touches outside the window do not finish it, so the timer, cancle, getFish or the back
        // key end it.
        this.setFinishOnTouchOutside(false);

        if (1043 == activity) {
            // Each extra is copied only when present, so a missing one leaves the empty-string
            // default in place.
            if (getIntent().getStringExtra("ORDER_ACTION") != null) {
                orderId = getIntent().getStringExtra("ORDER_ACTION");
            }

            if (getIntent().getStringExtra("Time") != null) {
                respTm = getIntent().getStringExtra("Time");
            }
            //调用相关交易接口
            this.getTransactionDetatils(orderId, respTm);
        }

    }

    public float getDensity(Context cx) {
        return cx.getResources().getDisplayMetrics().density;
    }

    /**
     * Cancelling and nulling the timer first keeps it from firing after finish; a second call
     * skips the cancel because of the null check.
     */
    public void cancle() {
        if (countTimer != null) {
            // 停止计时器
            countTimer.cancel();
            countTimer = null;
        }
        finish();
    }

    /**
     * Does the same as cancle: stops the timer if it is running, then finishes.
     */
    public void getFish() {
        if (countTimer != null) {
            // 停止计时器
            countTimer.cancel();
            countTimer = null;
        }
        finish();
    }

    /**
     * Window size in dp, multiplied by screen density in initData.
     */
    private static int default_width = 90;
    private static int default_height = 90;

    /**
     * A non-static inner class, so its callbacks can call cancle on the enclosing activity.
     */
    class TimeoutTimer extends CountDownTimer {

        public TimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            cancle();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Outside debug mode the first tick already closes the screen; only in debug mode does
            // it stay until onFinish.
            if (!AppSession.getInstance().isDebugMode()) {
                cancle();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is already null if cancle or getFish ran, hence the check.
        if (countTimer != null)
            countTimer.cancel();
        // Clears the bound view fields; the binding's unbind throws if called a second time.
        if (unbindr != null)
            unbindr.unbind();
    }

    private void getTransactionDetatils(String orderId, String respTm) {
        // The order number becomes the original response serial, the time is added only when
        // non-empty, and user and merchant numbers come from stored settings.
        TransactionResultRequest request = new TransactionResultRequest();
        request.setOrigRespSsn(orderId);
        if (respTm != null && !respTm.isEmpty()) {
            request.setOrigRespTm(respTm);
        }
        request.setUserId(SharedPrefs.getSetting(this, "UserID"));
        request.setMchtNo(SharedPrefs.getSetting(this, "MchtID"));
        request.setTxnTypeNo("O1300005");
        request.setChlNo("04");
        request.setBusCode("txnDetailQuery");
        request.addBaseInfo(this);
        DateUtils.currentTime();
        request.addBaseMSG("EBAP_OPAY_0150");

        RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(this, request, request.getBusCode(), "002");
        // The last observeOn decides where callbacks run, so onNext, onError and onComplete all
        // run on the main thread and may show toasts and start activities.
        RetrofitManager.getInstance().getApiService().postRequest(requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            // handleResponse turns the raw reply into a JSON string; a null or
                            // empty result ends the callback with nothing shown.
                            String data = RetrofitManager.getInstance().handleResponse(LoadingDialog.this, value);
                            LogUtil2.debug("交易详情查询接口:" + data);
                            if (data != null && !data.isEmpty()) {
                                JSONObject object = new JSONObject(data);
                                // Any code other than "0000" shows the server message and stays on
                                // this screen.
                                if (!"0000".equals(object.getString("respCode"))) {
                                    Toast.makeText(LoadingDialog.this.getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Gson gson = new Gson();
                                    TransactionDetailsResponse respons = gson.fromJson(data,
                                            TransactionDetailsResponse.class);
                                    AppSession.getInstance().setTransactionDetails(respons);

                                    Intent intent = new Intent();

                                    // Routing: a transaction type of "02" opens the return
                                    // details; otherwise an order status of "02" opens the
                                    // transaction details with ACTIVITY_ACTION 1010, and any other
                                    // status opens them with 1009.
                                    if ("02".equals(respons.getTransType())) {
                                        //反交易
                                        LogUtil2.debug("反交易详情");
                                        intent.setClass(LoadingDialog.this.getApplicationContext(), HomeReturnDetailsActivity.class);
                                    } else if ("02".equals(respons.getOrderStatus())) {

                                        LogUtil2.debug("带有反交易详情的正交易");
                                        intent.setClass(LoadingDialog.this.getApplicationContext(), HomeTransactionDetailsActivity.class);
                                        intent.putExtra("ACTIVITY_ACTION", 1010);
                                    } else {
                                        LogUtil2.debug("不带有反交易详情的正交易");
                                        intent.setClass(LoadingDialog.this.getApplicationContext(), HomeTransactionDetailsActivity.class);
                                        intent.putExtra("ACTIVITY_ACTION", 1009);
                                    }

                                    // 跳转详情页面
                                    startActivityForResult(intent, 1001);

                                }
                            }
                        } catch (Exception e) {
                            // JSON, missing-key and Gson errors are only printed, leaving the
                            // loading screen open until the timer or a caller closes it.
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
     * Reads the hidden Window styleable array and calls ActivityInfo's hidden static
     * isTranslucentOrFloating through reflection; any failure is printed and yields false, so
     * onCreate then leaves the orientation alone.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, lifting the fixed orientation for
            // this instance only; onCreate ignores the returned flag.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
