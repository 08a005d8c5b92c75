/*
 * Keeps a sticky foreground service running that polls the merchant's recent transaction list
 * every ten seconds while the user is logged in, and broadcasts "TimeData" whenever the MD5 of
 * that list differs from the hash stored under "transaction". It also listens for "printXb"
 * broadcasts that carry a transaction result, maps the result into a PrintResponse, and prints
 * receipts over Bluetooth when a printer MAC is saved for the current user and the order status is
 * "00". Printing runs as a chain: isPrinterReady, connectAndPrint, findDeviceAndPrint,
 * startPrintTask, and then a BluetoothConnectTask whose success callback is onConnected on this
 * service. Earlier steps of that chain write the device list, chosen index and copy count into
 * fields, and later steps read them. AppSession holds shared state: the retry counter and
 * printer-ready flag updated by the poll, and a scanning flag that onConnected checks before
 * printing.
 */
package com.brirevia.ebap.mer.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.BluetoothConnectListener;
import com.brirevia.ebap.mer.connector.BluetoothConnectTask;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.home.TranstionListRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.GetuiTransactionResultResponse;
import com.brirevia.ebap.mer.respons.home.StatisticsListResponse;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.utils.BarcodeUtil;
import com.brirevia.ebap.mer.utils.BluetoothUtils;
import com.brirevia.ebap.mer.utils.CryptoUtil;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.ReceiptPrinter;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定时拉取用户订单, 生成订单通知
 */
public class TimingServices extends Service implements BluetoothConnectListener {

    protected LogUtil2 logger;

    /**
     * Bonded devices read in connectAndPrint; startPrintTask indexes this same list with
     * selectedDeviceIndex, so both must come from the same lookup.
     */
    private List<BluetoothDevice> bluetoothDevices;

    /**
     * Created lazily on the first printer mismatch and reused for later mismatches.
     */
    private ClerkPasswordDialog passwordDialog;

    /**
     * Barcode and currency images are written only inside onConnected's copy loop, so all three
     * are either null or set together, which onDestroy relies on.
     */
    private Bitmap qrBitmap;
    private Bitmap rmbBitmap;
    private Bitmap rmbKbBitmap;
    private BluetoothSocket bluetoothSocket;
    /**
     * 接收交易广播变量
     */
    private TransactionReceiver transactionReceiver = new TransactionReceiver();
    private boolean active = false;
    /**
     * 安卓8.0以上通知变量
     */
    private NotificationManager notificationManager;
    /**
     * Parameter lists used to look up the foreground methods by reflection; getMethod matches on
     * these exact parameter types.
     */
    private static final Class<?>[] mSetForegroundSignature = new Class[]{boolean.class};
    private static final Class<?>[] mStartForegroundSignature = new Class[]{int.class, Notification.class};
    private static final Class<?>[] mStopForegroundSignature = new Class[]{boolean.class};
    private Method mSetForeground;
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * Argument arrays sized to match the signatures above: one boolean for
     * setForeground/stopForeground, an id plus a Notification for startForeground.
     */
    private Object[] mSetForegroundArgs = new Object[1];
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    /**
     * A single worker thread, so loginPollTask runs never overlap and queryTransactions is started
     * off the main thread.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private int pendingCount = 0;
    /**
     * Set by findDeviceAndPrint and read by startPrintTask; it keeps the last match until another
     * match overwrites it.
     */
    private int selectedDeviceIndex = -1;
    /**
     * Number of receipt copies, refreshed from settings in isPrinterReady; it stays 0 until a copy
     * count is saved, and then onConnected prints nothing.
     */
    private int printCopies = 0;
    private AsyncTask printTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; no binding is offered.
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // getMethod also finds inherited public methods, so these resolve through Service when
            // the platform provides them; on failure both fall back to null together.
            mStartForeground = TimingServices.class.getMethod("startForeground", mStartForegroundSignature);
            mStopForeground = TimingServices.class.getMethod("stopForeground", mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }
        try {
            // Looked up separately because setForeground can be absent even when startForeground
            // exists; a missing method leaves only this field null.
            mSetForeground = getClass().getMethod("setForeground", mSetForegroundSignature);
        } catch (NoSuchMethodException e) {
            mSetForeground = null;
        }


        // Only "printXb" makes the receiver do any work; the other two actions just reach its log
        // line.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Backstage");
        intentFilter.addAction("FrontDesk");
        intentFilter.addAction("printXb");
        // Android 13 and later need an export flag for runtime receivers. NOT_EXPORTED means only
        // broadcasts from this app reach the receiver; before that, a signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(transactionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);//注册广播接收器
        } else {
            registerReceiver(transactionReceiver, intentFilter, getPackageName() + ".permission.PRINT_RECEIPT", null);//注册广播接收器
        }

        LogUtil2.debug("启动服务");


                //android8.0以上处理
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // The channel id must equal the one passed to the Notification.Builder below, or the
            // foreground notification has no channel; IMPORTANCE_NONE keeps it from alerting.
            NotificationChannel channel = new NotificationChannel("com.brirevia.ebap.mer", "channel_one", NotificationManager.IMPORTANCE_NONE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Notification build = new Notification.Builder(this, "com.brirevia.ebap.mer").build();
                // Id 2 is shared with the pre-Oreo branch, so both paths post the same foreground
                // notification slot.
                startForeground(2, build);
            }
        }else {
            //在这里解决通知栏的问题
            Notification notification = new Notification();
            // 指定通知前台显示通知标题,指定前台悬挂
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            // 指定前台显示通知标题
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(2, notification);
        }

        // First run 10 seconds after creation, then every 10 seconds; the 10-second step matches
        // the +10 added to the retry counter per run.
        scheduler.scheduleAtFixedRate(loginPollTask, 10, 10, TimeUnit.SECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, keeping the
        // poll alive.
        return START_STICKY;
    }

    Runnable loginPollTask = new Runnable() {
        @Override
        public void run() {
            // Polling needs both a logged-in flag and auto-login; the counter below needs only the
            // login flag.
            if (SharedPrefs.getBoolean2(getApplicationContext(), "LoginState") && AppSession.getInstance().isAutoLogin()) {
                queryTransactions();
            }
            if (SharedPrefs.getBoolean2(getApplicationContext(), "LoginState")) {

                //每隔10秒变保持轮询状态变量 retryCount 变量自增
                AppSession.getInstance().setRetryCount(AppSession.getInstance().getRetryCount() + 10);

                // 如果自增变量超过 30 分钟
                // 并且当前输出状态不为 true
                if (AppSession.getInstance().getRetryCount() > 1800 &&
                        !AppSession.getInstance().isPrinterReady()) {
                    //当前输出状态设置为 true
                    AppSession.getInstance().setPrinterReady(true);
                } else {
                    //当前输出状态设置为 false
                    AppSession.getInstance().setPrinterReady(false);
                }
            } else {
                // Logging out clears the flag but leaves the retry counter as it was.
                AppSession.getInstance().setPrinterReady(false);
            }
        }
    };

    /**
     * Created during service construction on the main thread, so it is bound to the main looper;
     * the dialog and the print task receive it.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 接收交易返回数据，分别做相应处理
     */
    class TransactionReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtil2.info("onReceive通知--》" + intent.getAction());
            //通过action来分辨是那边发的
            if (action.equals("printXb")) {
                // The "Message" extra must be a serialized GetuiTransactionResultResponse; the
                // cast below fails for any other type.
                LogUtil2.info("onReceive通知intent.getSerializableExtra(ActivityConstants.ACTIVITY_MES)--》" + intent.getSerializableExtra("Message"));
                if (intent.getSerializableExtra("Message") != null) {
                    GetuiTransactionResultResponse gResponse = (GetuiTransactionResultResponse) intent.getSerializableExtra("Message");
                    PrintResponse pResponse = new PrintResponse();
                    // The shop name is set here, before mapping, so fillPrintResponse only adds
                    // transaction fields to it.
                    pResponse.setsName("" + SharedPrefs.getSetting(getApplicationContext(), "BusinessShopName"));
                    fillPrintResponse(gResponse, pResponse);
                }
            }
        }

    }

    /**
     * 处理打印数据
     */
    private void fillPrintResponse(GetuiTransactionResultResponse gResponse, PrintResponse pResponse) {
        // Null or empty amounts become "0.00" so the receipt never shows a blank amount.
        if (gResponse.getTxnAmt() != null && !"".equals(gResponse.getTxnAmt())) {
            pResponse.setsAomunt(DateUtils.formatAmount(gResponse.getTxnAmt()));
        } else {
            pResponse.setsAomunt("0.00");
        }
        if (gResponse.getOrderStat() != null) {
            pResponse.setsStatus(gResponse.getOrderStat());
        }
        // Concatenating "" turns a null type into "null", which falls to the else branch, so only
        // type "02" gives sReturn "0".
        if ("02".equals(gResponse.getTransType() + "")) {
            pResponse.setsReturn("0");
        } else {
            pResponse.setsReturn("1");
        }
        if (gResponse.getPayAmt() != null && !"".equals(gResponse.getPayAmt())) {
            pResponse.setsMarketAmount(DateUtils.formatAmount(gResponse.getPayAmt()));
        } else {
            pResponse.setsMarketAmount("0.00");
        }
        LogUtil2.info("lumen", "gResponse.getOrderRemark()-------------------------->" + gResponse.getOrderRemark());
        if (gResponse.getOrderRemark() != null && !"".equals(gResponse.getOrderRemark())) {
            pResponse.setOrderRemark(gResponse.getOrderRemark());
            LogUtil2.info("lumen", "pResponse.getOrderRemark()-------------------------->" + pResponse.getOrderRemark());
        }

        // Sum of every campaign's bank-paid and merchant-paid discount; left unset on the response
        // when there is no campaign list.
        Double activeAmt = 0.0;//计营销活动的总金额
        if (gResponse.getCouponDesc() != null && gResponse.getCouponDesc().getActiveList() != null && gResponse.getCouponDesc().getActiveList().size() > 0) {

            for (int i = 0; i < gResponse.getCouponDesc().getActiveList().size(); i++) {
                Double activeListAmt = 0.0;//计每个活动的总金额
                // Each amount is formatted first and then parsed back as a double, so formatAmount
                // must return a plain numeric string.
                String bAmt = DateUtils.formatAmount(gResponse.getCouponDesc().getActiveList().get(i).getBankPayAmt());
                String mAmt = DateUtils.formatAmount(gResponse.getCouponDesc().getActiveList().get(i).getMchtPayAmt());

                if (bAmt != null && !"".equals(bAmt)) {
                    activeListAmt = Double.parseDouble(bAmt);//营销优惠金额从银行扣
                }
                if (mAmt != null && !"".equals(mAmt)) {
                    activeListAmt = activeListAmt + Double.parseDouble(mAmt);//营销优惠金额从商户扣
                }
                activeAmt = activeAmt + activeListAmt;
            }

            // Zero uses the fixed "0.00" text; other totals come from String.valueOf, e.g. 1.5 +
            // 0.5 yields "2.0", not "2.00".
            if (activeAmt == 0.0) {
                pResponse.setActiveAmt("0.00");
            } else {
                pResponse.setActiveAmt(String.valueOf(activeAmt));
            }
        }
        if (gResponse.getAcctTypeDesc() != null) {
            pResponse.setsPay(gResponse.getAcctTypeDesc());
            pResponse.setAcctTypeDesc(gResponse.getAcctTypeDesc());
        }
        if (gResponse.getOrigRespTm() != null) {
            String origRespTm = gResponse.getOrigRespTm();
            // Reformats the time from "yyyyMMdd HHmmss" to "yyyy-MM-dd HH:mm:ss"; a missing time
            // prints as an empty string.
            origRespTm = DateUtils.convertDateFormat(origRespTm, "yyyyMMdd HHmmss", "yyyy-MM-dd HH:mm:ss");
            pResponse.setsTime(origRespTm);
        } else {
            pResponse.setsTime("");
        }
        if (gResponse.getOrigRespSsn() != null) {
            pResponse.setsOderId(gResponse.getOrigRespSsn());
        }

        pResponse.setsUserName(SharedPrefs.getSetting(getApplicationContext(), "userName"));

        LogUtil2.info("pResponse.getOrderRemark()------------->" + pResponse.getOrderRemark());

        // Stored in the session before the print check, so the latest result is kept even when
        // nothing is printed.
        AppSession.getInstance().setPrintResponse(pResponse);//先保存
        // The printer MAC is saved per user under UserID + "mPrint"; an empty value means no
        // printer is set up.
        String mPrint = SharedPrefs.getSetting(getApplicationContext(), (SharedPrefs.getSetting(getApplicationContext(), "UserID") + "mPrint"));
        LogUtil2.info("print != null-->" + (mPrint != null));

        // Only status "00" is printed automatically.
        if (mPrint != null && !"".equals(mPrint) && pResponse.getsStatus() != null && pResponse.getsStatus().equals("00")) {
            LogUtil2.info("-------------------调用打印COME IN--------");
            printWithBluetooth(pResponse);
        }
    }

    /**
     * 用蓝牙输出数据
     *
     * @param printResponse 数据格式类
     */
    private void printWithBluetooth(PrintResponse printResponse) {
        // isPrinterReady also reloads the copy count, so it has to run before connectAndPrint.
        if (isPrinterReady()) {
            LogUtil2.debug("蓝牙已开启");
            connectAndPrint(printResponse);
        } else {
            // The Bluetooth prompt goes through the current top activity; this receipt is not
            // printed and the shown code does not retry it.
            BluetoothUtils.openBluetooth(ExitApplication.getInstance().getTopActivity());

        }
    }

    /**
     * 判断手机蓝牙是否开启, 并读取打印份数
     *
     * @return 准备 true 未准备 false
     */
    public boolean isPrinterReady() {

        // The copy count is stored under UserID + "mPrintNumber"; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (!SharedPrefs.getSetting(getApplicationContext(), SharedPrefs.getSetting(getApplicationContext(), "UserID") + "mPrintNumber").isEmpty()) {
            printCopies = Integer.valueOf(SharedPrefs.getSetting(getApplicationContext(), SharedPrefs.getSetting(getApplicationContext(), "UserID") + "mPrintNumber"));
        }
        //Android手机没有开启蓝牙模块
        if (!BluetoothUtils.isBluetoothEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 初始化打印服务, 并启动
     *
     * @param printResponse 数据
     */
    private void connectAndPrint(PrintResponse printResponse) {
        // Same per-user key as in fillPrintResponse, read again here since this step can also be
        // reached on its own.
        String macAddr = SharedPrefs.getSetting(getApplicationContext(), (SharedPrefs.getSetting(getApplicationContext(), "UserID") + "mPrint"));
        if (macAddr != null && !"".equals(macAddr)) {
            // 已连接所有设备扫描
            bluetoothDevices = BluetoothUtils.getBondedDevices();
            findDeviceAndPrint(bluetoothDevices, macAddr, printResponse);
        } else {
            Toast.makeText(getApplicationContext(), "请到“我的”—》“打印设置”设置打印机设备", Toast.LENGTH_SHORT).show();
        }
    }

    private void findDeviceAndPrint(List<BluetoothDevice> mDevices, String macAddr, PrintResponse printResponse) {
        boolean deviceMatch = false;
        // 获取需要连接设备的索引值
        for (int i = 0; i < mDevices.size(); i++) {
            // 获取蓝牙信息
            BluetoothDevice device = mDevices.get(i);
            // MAC comparison is exact and case-sensitive; the first match wins.
            if (device.getAddress().equals(macAddr)) {
                deviceMatch = true;
                selectedDeviceIndex = i;
                break;
            }
        }

        // 已匹配设备
        if (deviceMatch) {
            startPrintTask(printResponse);
        } else {
            String deviceName = SharedPrefs.getSetting(getApplicationContext(), (SharedPrefs.getSetting(getApplicationContext(), "UserID") + "mPrintName"));
            if (passwordDialog == null) {
                // Uses the application context and the main-thread handler because a service has
                // no activity window of its own.
                passwordDialog = new ClerkPasswordDialog(getApplicationContext(), uiHandler);
            }
            passwordDialog.showMessage("“打印设置”中设置的打印机设备“" + deviceName + "”已不在手机适配中，是否去手机设置适配？", getString(R.string.dialog_ts));
            passwordDialog.show();
        }
    }

    private void startPrintTask(PrintResponse printResponse) {
        // 获取蓝牙信息
        BluetoothDevice mDevice = bluetoothDevices.get(selectedDeviceIndex);

        // 创建任务
        if (mDevice != null) {
            // Passing this as the listener makes onConnected the continuation once the task has
            // connected; the task handle is kept in printTask.
            printTask = new BluetoothConnectTask(getApplicationContext(), bluetoothSocket, printResponse, this, uiHandler, false).execute(mDevice);
        } else {
            Toast.makeText(getApplicationContext(), "请到“我的”—》“打印设置”重新设置打印机设备", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 连接成功打印
     *
     * @param socket        蓝牙接口
     * @param printResponse 数据
     */
    @Override
    public void onConnected(BluetoothSocket socket, PrintResponse printResponse) {
        // The scanning flag is set for the whole copy loop, so an onConnected call that arrives
        // while it is set skips printing.
        if (!AppSession.getInstance().isScanning()) {
            LogUtil2.debug("定时服务打印");
            AppSession.getInstance().setScanning(true);
            // The signing key is read once and reused for every copy.
            String signKey = MerchantUtils.getPrintKey(this, "print_key");
            for (int i = 0; i < printCopies; i++) {
                // Code 128 barcode of the order id at 500 by 170 pixels, rebuilt for each copy
                // along with both currency images.
                qrBitmap = BarcodeUtil.encodeCode128(printResponse.getsOderId(), 500, 170, false);
                rmbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rmbb);
                rmbKbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rmb_kb);
                // 打印小票
                ReceiptPrinter.printReceipt(socket, qrBitmap, rmbBitmap, rmbKbBitmap, signKey, printResponse);
            }
            // Cleared after the loop so the next transaction can print.
            AppSession.getInstance().setScanning(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.debug("设置手势密码服务停掉");
        // Unregistering first stops new print broadcasts from reaching a service that is being
        // torn down.
        unregisterReceiver(transactionReceiver);//销毁广播
        // shutdownNow stops further polls and interrupts a running one.
        scheduler.shutdownNow();
        Intent intent = new Intent(getApplicationContext(), TimingServices.class);//销毁时重新启动Service
        // Starts a fresh instance of this service straight away, so stopping it does not end
        // polling.
        startService(intent);
        if (qrBitmap != null) {
            // The other two bitmaps are set in the same loop as qrBitmap, so checking only
            // qrBitmap covers all three.
            qrBitmap.recycle();
            rmbBitmap.recycle();
            rmbKbBitmap.recycle();
        }
    }

    /**
     * 订单查询定时, 执行订单 推送查询事务
     */
    private void queryTransactions() {
        LogUtil2.info("TIMEServer getTransaction----");
        TranstionListRequest request = new TranstionListRequest();
        // Only the first page of 10 records is fetched; the change check below looks only at these
        // records.
        request.setPageNum(1);
        request.setPageNo(1);
        request.setPageSize(10);
        request.setMchtNo(SharedPrefs.getSetting(getApplicationContext(), "MchtID"));
        // The query range runs from DateUtils.getBeginDate(-12, ...) to the offset-0 date, both as
        // yyyyMMdd.
        request.setBeginDate(DateUtils.getBeginDate(-12, "yyyyMMdd"));//开始时间
        request.setEndDate(DateUtils.getOffsetDate(0, "yyyyMMdd"));//结束时间
        request.setTransType("00");//交易类型
        request.setTxnTypeNo("O1300004");
        request.setChlNo("04");
        request.setBusCode("txnListQuery");
        request.addBaseInfo(getApplicationContext());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        // Encrypted with the bus code and "002"; the same bus code is set on the request above.
        RequestBody requestBody =
                RetrofitManager.getInstance()
                        .encryptRequestBody(
                                getApplicationContext(),
                                request,
                                request.getBusCode(),
                                "002");
        // The request runs on a new thread; the last observeOn moves onNext, onError and
        // onComplete onto the main thread, which sendBroadcast and the settings reads then use.
        RetrofitManager.getInstance()
                .getApiService()
                .queryTransactionList(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers
                        .newThread())
                .observeOn(
                        io.reactivex.schedulers.Schedulers
                                .io())
                .observeOn(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(
                        new io.reactivex.observers.DisposableObserver<Object>() {
                            @Override
                            public void onNext(Object o) {
                                try {
                                    String listRequest =
                                            RetrofitManager.getInstance()
                                                    .handleResponseWithLog(MainApplication.getInstance2(), o);
                                    LogUtil2.debug("timingServices-交易列表查询接口:" + listRequest);
                                    if (listRequest != null && !listRequest.isEmpty()) {
                                        JSONObject treqObject = new JSONObject(listRequest);
                                        // getString throws if respCode is missing; the catch below
                                        // swallows that, and no broadcast is sent.
                                        String respCode = treqObject.getString("respCode");
                                        if ("0000".equals(respCode)) {
                                            StatisticsListResponse response = new Gson().fromJson(listRequest, StatisticsListResponse.class);
                                            if (response.getRecList() != null && response.getRecList().size() > 0) {
                                                JSONArray jsonArray = new JSONObject(listRequest).getJSONArray("recList");
                                                // The hash covers the raw recList JSON, so any
                                                // change in order, fields or values counts as new
                                                // data.
                                                String cipherMD5Hex = CryptoUtil.md5(jsonArray.toString());
                                                String settingNew = SharedPrefs.getSetting(getApplicationContext(), "transaction");
                                                LogUtil2.debug("加密后B：" + cipherMD5Hex + "\n保存的加密数据：" + settingNew);
                                                // This method reads the stored hash but never writes
                                                // it, so the broadcast repeats on every poll until
                                                // the stored value matches.
                                                if (!settingNew.equals(cipherMD5Hex)) {
                                                    Intent intent = new Intent();
                                                    intent.setAction("TimeData");
                                                    sendBroadcast(intent);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse and JSON errors end this poll quietly; the next run of
                                    // the scheduler tries again.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network errors are only logged; polling carries on at the next
                                // tick.
                                LogUtil2.debug("getTransaction onError=" + e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                LogUtil2.debug("onComplete");
                            }
                        });
    }
}
