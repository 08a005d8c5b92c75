/*
 * Runs a camera barcode scan and sends the decoded text either back to the calling screen or into
 * a payment request. The SurfaceHolder callbacks and onResume together open the camera once a
 * surface exists and create a CaptureActivityHandler, which later calls handleDecode. onPause
 * shuts that handler down and closes the camera, and onDestroy releases the camera manager. Launch
 * extras set the action code, scene code and amounts. A decode for action 10001 is checked and
 * returned, a decode without an amount is returned as is, and getSwept builds and encrypts a
 * passive-scan payment request and opens the transaction wait screen when the response code is
 * accepted.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.code.CaptureActivityHandler;
import com.brirevia.ebap.mer.code.ViewfinderView;
import com.brirevia.ebap.mer.code.CameraManager;
import com.brirevia.ebap.mer.code.CaptureCallback;
import com.brirevia.ebap.mer.code.InactivityTimer;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.SweptRequest;
import com.brirevia.ebap.mer.respons.home.SweptResponse;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 扫描二维码界面
 */

public class HomeCodeScanningActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureCallback {

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.tv_light)
    TextView tvLight;
    /**
     * Created in initCameras after the camera opens and set to null in onPause; while it is null,
     * getHandler returns null and restartPreviewAndDecode does nothing.
     */
    private CaptureActivityHandler handler;
    /**
     * Tells onResume whether the preview surface already exists, so it either opens the camera at
     * once or waits for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Set to nothing but null in this class, so the handler always receives null for this and for
     * characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inActivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every resume and true only when the ringer mode is normal.
     */
    private boolean playBeep;
    private boolean vibrate;
    private final float BEEP_VOLUME = 0.10f;
    private final long VIBRATE_DURATION = 200L;
    /**
     * Comes from the ACTIVITY_ACTION extra and stays 0 when that extra is absent; 10001 selects
     * the check-and-return path in handleDecode.
     */
    private int mAction;
    private String resultString;//解析二维码结果
    /**
     * Torch state for the light button: true after a tap turned the flashlight on, false before
     * any tap or after it was turned off.
     */
    private boolean isCleckble = false;
    private Bundle savedInstanceState;
    /**
     * When this is non-null, a decode goes to the payment path instead of returning the text.
     */
    private String txAmt;//消费金额
    /**
     * When non-empty, getSwept sends txAmt minus this value as the active amount.
     */
    private String Amount="";

    /**
     * initView always replaces this initializer, either with EBAP_OPAY_0002 or with the SCENECD
     * extra.
     */
    private String SCENECD = "EBAP_OPAY_0150";	//场景码


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scan), null, 0, R.color.black_code,null);
        setStatusBar(getResources().getColor(R.color.black_code));
        // This is the default scene code for this screen; the SCENECD extra below takes precedence
        // over it.
        SCENECD = "EBAP_OPAY_0002";
        if (this.getIntent().hasExtra("ACTIVITY_ACTION")) {
            this.mAction = getIntent().getIntExtra("ACTIVITY_ACTION", 0);
        }
        if (this.getIntent().hasExtra("SCENECD")) {
            SCENECD = getIntent().getStringExtra("SCENECD");
        }
        //消费金额
        if (getIntent().getStringExtra("txAmt") != null) {
            txAmt = getIntent().getStringExtra("txAmt");
        }
        // The start extra is read after txAmt, so it overrides txAmt when both are supplied.
        if (getIntent().getStringExtra("start") != null) {
            txAmt = getIntent().getStringExtra("start");
        }
        if (getIntent().getStringExtra("end") != null) {
            Amount = getIntent().getStringExtra("end");
        }
    }

    @Override
    protected void initData() {
        //初始化 CameraManager
        CameraManager.init(getApplication());
        // Must exist before any decode, because handleDecode and onDestroy call it without a null
        // check.
        inActivityTimer = new InactivityTimer(this);
        //解决扫描框样式的显示样式
        showAnimation();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_scanning;
    }


    //设置扫描框的样式
    private void showAnimation() {
        Point point = new Point(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        // The scan box is a square three fifths of the shorter screen side, centred horizontally
        // and placed a third of the free height from the top; for 1080×1920 pixels, p is 648, left
        // is 216 and top is 424.
        int p=Math.min(point.x,point.y)*3/5;
        int left=(point.x-p)/2;
        int top=(point.y-p)/3;
        ImageView imgView = new ImageView(this);
        imgView.setBackgroundResource(R.mipmap.lib_scan_ray);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.capture_rlayout_scan);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(p,p);
        params.topMargin = top;
        params.leftMargin = left;
        relativeLayout.addView(imgView, params);
        // Keeps full width and grows the height from 0 to 1 about the top edge, so the ray image
        // sweeps down the box at constant speed and restarts endlessly every 2 seconds.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        mScaleAnimation.setRepeatCount(-1);
        mScaleAnimation.setRepeatMode(Animation.RESTART);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setDuration(2000L);
        imgView.startAnimation(mScaleAnimation);
    }

    /**
     * Opens the camera on the given surface and then creates the decode handler. If opening throws
     * an IOException or RuntimeException, the method returns without a handler, so no decoding
     * starts until a later call from onResume or surfaceCreated succeeds.
     */
    private void initCameras(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }

        // An existing handler is reused; onPause clears it, so each resume builds a fresh one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }

    }

    /**
     * Prepares the beep player only when beeps are allowed and no player exists yet, so repeated
     * resumes reuse one player.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The raw resource is handed over as a descriptor with offset and length, and the
            // descriptor is closed once the player has its data source.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load drops the player, which silences the beep in
                // playBeepSoundAndVibrate but leaves vibration working.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each playback so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If a surface survived from before, the camera opens now; otherwise the activity
        // registers for surfaceCreated, which opens the camera later.
        if (hasSurface) {
            initCameras(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent or vibrate ringer modes turn the beep off until the next resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is shut down and dropped before the camera closes.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the inactivity timer and releases the shared camera manager before the base
        // teardown runs.
        inActivityTimer.shutdown();
        CameraManager.release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag keeps a repeated callback from opening the camera twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCameras(surfaceHolder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera on
        // the old one.
        hasSurface = false;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }


    /**
     * Asks the handler to restart preview and decoding after the delay; the request is dropped
     * while paused, because the handler is then null.
     */
    private void restartPreviewAndDecode(long delayMillis) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMillis);
    }

    /**
     * Called with each decoded result. It records activity on the timer, gives beep and vibration
     * feedback and stores the text, then picks a path. Action 10001 needs did, pid and mid in the
     * parsed parameters. Other actions call getRetrofit(true) when an amount was given, or return
     * the raw text as NUMBER when it was not.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inActivityTimer.onActivity();
        playBeepSoundAndVibrate();
        // 获取二维码结果
        resultString = rawResult.getText();
        LogUtil2.debug("扫描结果：" + resultString);
        //处理二维码返回结果
        if (mAction == 10001) {
            Map<String, String> map = MerchantUtils.parseParams(resultString);
            // A null map, or a map missing any of did, pid or mid, is rejected; for example, text
            // that parses to only did and mid gives the invalid toast.
            if (map != null && map.containsKey("did") && map.containsKey("pid") && map.containsKey("mid")) {
                Intent intent = new Intent();
                intent.putExtra("NUMBER", resultString);
                setResult(RESULT_OK, intent);
                finish();

            } else {
                showToast("二维码无效,请重新扫描");
                //解析二维码失败后---等待两秒再进行二维码解析
                restartPreviewAndDecode(2000L);

            }
        } else {
            // With an amount, the scan feeds a payment; without one, the text goes back to the
            // caller like the 10001 path but is not checked.
            if (txAmt!=null){
                getRetrofit(true);
            }else{
                Intent intent = new Intent();
                intent.putExtra("NUMBER", resultString);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void resturnScanResult(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void launchProductQuary(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW, as a separate document task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void handler(Message msg) {

        switch (msg.what) {
            // Starts the payment call for the last scanned text, with no description of its own.
            case 1000://二维码解析后获取数据

                getSwept(resultString,null);
                break;

        }

    }

    @OnClick({R.id.tv_light})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_light://闪光灯开关
                // When the torch is on, this branch turns it off and restores the light label and
                // icon.
                if (isCleckble) {
                    tvLight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sdt_false), null, null);
                    tvLight.setText(getResources().getText(R.string.illuminate));
                    CameraManager.get().setFlashlight(false);
                } else {
                    tvLight.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sdt_true), null, null);
                    tvLight.setText(getResources().getText(R.string.shut_down));
                    CameraManager.get().setFlashlight(true);
                }
                // Flipped after the camera call, so the next tap does the opposite.
                isCleckble = !isCleckble;
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the wait screen started with request 1001 reports 1024, the same code is passed up
        // to this screen's caller.
        if(1001 == requestCode && 1024 == resultCode){
            setResult(1024);
            finish();
        }
    }

    /**
     * 被扫接口
     * @param fId 扫码获取的二维码内容
     */
    private void getSwept(String fId,String txnDesc) {
        SweptRequest request = new SweptRequest();
        request.setUserName(SharedPrefs.getString(getActivity(), "userName"));
        request.setTokenPayInfo(fId);
        request.setTxnAmt(DateUtils.formatAmount(txAmt));
        if(Amount!=null&&!"".equals(Amount)){
            // The active amount is the purchase amount minus the end amount, formatted to two
            // decimals before formatAmount; txAmt 100.00 and Amount 15.5 give 84.50.
            request.setActiveAmt(DateUtils.formatAmount(String.format("%.2f", Double.parseDouble(txAmt) - Double.parseDouble(Amount))));
        }
        request.setTxnDesc(txnDesc);//交易描述
        request.setTxnCcyType("156");
        request.setMchtNo(SharedPrefs.getString(getActivity(), "MchtID"));
        request.setUserId(SharedPrefs.getString(getActivity(), "UserID"));
        request.setTxnTypeNo("O1000001");
        request.setChlNo("04");
        request.setBusCode("passiveScannedPay");
        request.setTxnDesc(getString(R.string.app_name));
        // The blackbox field is set only when AppConfig holds a value.
        if (null != AppConfig.blackbox) {
            LogUtil2.info("dev1","PublicDataUtil.BLACK_BOX-2------->"+AppConfig.blackbox);
            request.setBlackbox(AppConfig.blackbox);
        }
        request.setSystemtype("android");//请求类型
        request.addBaseInfo(getActivity());//添加基础属性信息
        DateUtils.getDate();
        request.addBaseMSG(SCENECD);
        RequestBody requestBody;//通过加密后的功能请求组成新的json
        // The request is encrypted with its business code and the fixed argument 002 into the body
        // that sweptPay sends.
        requestBody = RetrofitManager.getInstance().encryptRequestBodyRaw(getActivity(), request, request.getBusCode(), "002");
        // The call is subscribed on a new thread, and the last observeOn moves every callback to
        // the main thread, so the observer can show toasts and start activities.
        RetrofitManager.getInstance().getApiService().sweptPay(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            // A null or empty string from handleResponse means there is nothing to
                            // act on, so the callback stops without any message.
                            String json = RetrofitManager.getInstance().handleResponse(getActivity(), value);
                            LogUtil2.debug("被扫接口--->:" + json);
                            if (json == null || json.isEmpty()) {
                                return;
                            }
                            JSONObject temp = new JSONObject(json);
                            // Any of these ten response codes counts as accepted and leads to the
                            // wait screen; any other code shows the server's respMsg.
                            if ("0000".equals(temp.getString("respCode")) || "0002".equals(temp.getString("respCode"))
                                    || "0045".equals(temp.getString("respCode"))|| "0001".equals(temp.getString("respCode"))
                                    || "0005".equals(temp.getString("respCode")) || "0010".equals(temp.getString("respCode"))
                                    || "0011".equals(temp.getString("respCode")) || "0012".equals(temp.getString("respCode"))
                                    || "0021".equals(temp.getString("respCode")) || "0022".equals(temp.getString("respCode"))) {
                                SweptResponse sweptResponse = new Gson().fromJson(json, SweptResponse.class);
                                // The same ten codes are checked again on the parsed response
                                // object, so both readings must agree before the app moves to the
                                // wait screen.
                                if ("0000".equals(sweptResponse.getRespCode())
                                        || "0002".equals(sweptResponse.getRespCode())
                                        || "0045".equals(sweptResponse.getRespCode())
                                        || "0001".equals(sweptResponse.getRespCode())
                                        || "0005".equals(sweptResponse.getRespCode())
                                        || "0010".equals(sweptResponse.getRespCode())
                                        || "0011".equals(sweptResponse.getRespCode()) || "0012".equals(sweptResponse.getRespCode())
                                        || "0021".equals(sweptResponse.getRespCode())|| "0022".equals(sweptResponse.getRespCode())) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), HomeTransactionWaitActivity.class);
                                    intent.putExtra("txAmt", txAmt);
                                    intent.putExtra("ORDER_ACTION", sweptResponse.getRespSsn());
                                    // Optional fields are forwarded only when present and not JSON
                                    // null, and amounts go through DateUtils.parseAmount.
                                    if (!temp.isNull("respTm")) {
                                        intent.putExtra("Time", temp.getString("respTm"));
                                    }
                                    if (!temp.isNull("activeAmt")) {
                                        intent.putExtra("end", DateUtils.parseAmount(temp.getString("activeAmt")));
                                    }
                                    if (!temp.isNull("payAmt")) {
                                        intent.putExtra("payAmt", DateUtils.parseAmount(temp.getString("payAmt")));
                                    }
                                    // Starts the wait screen and finishes this one right away with
                                    // result 1024.
                                    startActivityForResult(intent, 1001);
                                    setResult(1024);
                                    finish();
                                }
                            } else {
                                showToast(temp.getString("respMsg"));
                            }
                        } catch (Exception e) {
                            // Parse errors, such as a reply without respCode, end here with only a
                            // stack trace and no message to the user.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        // Logs the network failure and passes it to the shared network error
                        // handling.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }









}
