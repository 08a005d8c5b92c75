/*
 * Shows one return transaction taken from AppSession and can print it as a receipt on a saved
 * Bluetooth printer. initView reads the transaction and sets the title, and initData fills two
 * lists and builds a PrintResponse that is shared back through AppSession. Printing runs in this
 * order: the top-right menu, a Bluetooth check, a lookup of the saved printer's address among
 * paired devices, then a BluetoothConnectTask whose onConnected callback prints printNumber
 * copies. Dialog outcomes come back through handler message codes, and isSocket records which
 * follow-up action a confirmation should take. Tapping the return list either closes the screen or
 * queries the related original transaction and opens its detail screen.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.BluetoothConnectListener;
import com.brirevia.ebap.mer.connector.BluetoothConnectTask;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.ui.adapter2.SpinnerAdapter;
import com.brirevia.ebap.mer.ui.adapter2.SpinnerPopupWindow;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.adapter.ListDetailSimpleAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.utils.BarcodeUtil;
import com.brirevia.ebap.mer.utils.BluetoothUtils;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.ReceiptPrinter;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 交易流水_退货详情
 */
public class HomeReturnDetailsActivity extends BaseActivity implements BluetoothConnectListener, SpinnerAdapter.ItemClickListener {
    /**
     * Key under which this screen is registered in ActivityRegistry; every finish here goes
     * through this key, not finish().
     */
    private static String TAG = HomeReturnDetailsActivity.class.getSimpleName();
    private SpinnerPopupWindow sReturn;

    private BluetoothSocket mSocket;
    /**
     * Index into printerDevices of the saved printer, set by refreshButtonText; it stays -1 until
     * a paired device matches.
     */
    private int mSelectedPosition = -1;
    //打印机列表
    private List<BluetoothDevice> printerDevices;
    @BindView(R.id.lsv_datail)
    ListView lsDetail;
    @BindView(R.id.lsv_return)
    ListView lsReturn;
    @BindView(R.id.tv_txnAmt)
    TextView tvTxnAmt;
    @BindView(R.id.tv_type)
    TextView tvZt;
    private ListDetailAdapter2 ltAdapter;
    private ListDetailSimpleAdapter otAdapter;
    /**
     * Caller's ACTIVITY_ACTION value, 1001 when absent; 1011 makes a tap on the return list just
     * close this screen.
     */
    private int activity = 0;
    /**
     * Selects the source of the original-order amounts: 1 uses relatedTrans' first entry, 2 uses
     * relateOrderList's first entry, and other values leave those rows without a right-hand value.
     */
    private int proType;
    /**
     * Rows of the main detail list; coupon rows are appended after its adapter is created.
     */
    private List<ListDetailRequest> rList;
    private List<ListDetailRequest> oList;
    /**
     * Receipt data assembled in initData and handed to the connect task and AppSession.
     */
    private PrintResponse pResponse;
    private AsyncTask mConnectTask;
    /**
     * Pending dialog action: 0 none, 1 open system Bluetooth settings, 2 retry connectDevice; read
     * by handler when message 1004 arrives.
     */
    private int isSocket = 0;
    /**
     * Barcode and the two decoded images from the last printed copy, kept only so onDestroy can
     * recycle them.
     */
    private Bitmap bitmap;
    private Bitmap bitmap2;
    private Bitmap bitmap3;
    /**
     * Created lazily by whichever path first needs a dialog, then reused for all later prompts.
     */
    private ClerkPasswordDialog cDialog;
    /**
     * Transaction shown here, assigned only in initView, so initData depends on initView having
     * run first.
     */
    private TransactionDetailsResponse tResponse;
    /**
     * Number of receipt copies per print; 0 when no per-user setting is stored, in which case
     * onConnected prints nothing.
     */
    private int printNumber = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_retutn_details;
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //初始化当前页面
        ActivityRegistry.getInstance().addActivity(TAG, this);
        // Defaults to 1001 when the caller passes no action.
        activity = getIntent().getIntExtra("ACTIVITY_ACTION", 1001);

        // Created here because initData and getIcon write into it.
        pResponse = new PrintResponse();

        // The print count is stored per user under the UserID value followed by "mPrintNumber"; a
        // non-numeric stored value makes Integer.valueOf throw.
        if (!SharedPrefs.getString(getActivity(), SharedPrefs.getString(getActivity(), "UserID") + "mPrintNumber").isEmpty()) {
            printNumber = Integer.valueOf(SharedPrefs.getString(getActivity(), SharedPrefs.getString(getActivity(), "UserID") + "mPrintNumber"));
        }

        tResponse = AppSession.getInstance().getTransactionDetails();
        // Only order status "00" or "02" gets the "more" icon that opens the print menu; any other
        // status shows a plain title.
        if (!"00".equals(tResponse.getOrderStatus())
                && !"02".equals(tResponse.getOrderStatus())) {

            setTitle(getString(R.string.transaction_details), null, 0, 0, null);
        } else {

            setTitle(getString(R.string.transaction_details), null, R.mipmap.more, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Anchors the popup to the title bar's right-hand view and fills it from
                    // R.array.detail.
                    getSpiner(R.id.tv_top_right, R.array.detail, tvTopRight);
                }
            });

        }


    }

    @Override
    protected void initData() {
        proType = getIntent().getIntExtra("proType", 1);

        // getIcon runs only for a non-empty status, so a missing status leaves the status view and
        // sStatus unset.
        if (tResponse.getOrderStatus() != null && !tResponse.getOrderStatus().isEmpty()) {
            getIcon();
        }


        if (SharedPrefs.getString(getActivity(), "BusinessShopName") != null) {
            log.debug("店铺名字：" + SharedPrefs.getString(getActivity(), "BusinessShopName"));
            pResponse.setsName(SharedPrefs.getString(getActivity(), "BusinessShopName") + "");
        }


        // Marks the receipt data as a return.
        pResponse.setsReturn("0");

        // Displayed amount falls back from TxnAmt to PayAmt, then to "0.00".
        if (tResponse.getTxnAmt() != null && !tResponse.getTxnAmt().isEmpty()) {
            tvTxnAmt.setText(DateUtils.formatAmount(tResponse.getTxnAmt()));

        } else if (tResponse.getPayAmt() != null && !tResponse.getPayAmt().isEmpty()) {
            tvTxnAmt.setText(DateUtils.formatAmount(tResponse.getPayAmt()));
        } else {
            tvTxnAmt.setText("0.00");
        }

        if (tResponse.getPayAmt() != null && !tResponse.getPayAmt().isEmpty()) {

            pResponse.setsMarketAmount(DateUtils.formatAmount(tResponse.getPayAmt()));
        } else {
            pResponse.setsMarketAmount(DateUtils.formatAmount("0.00"));
        }

        // Copies the formatted text just set on tvTxnAmt, so this must stay after the amount
        // branches above.
        pResponse.setsAomunt(tvTxnAmt.getText().toString());


        rList = new ArrayList<>();

        ListDetailRequest ltDetailRequest7 = new ListDetailRequest();
        ltDetailRequest7.setListLeft(getString(R.string.transaction_type));
        ltDetailRequest7.setListRight(MerchantUtils.getTransTypeName(getActivity(), tResponse.getTransType()));
        rList.add(ltDetailRequest7);
        // sPay is filled from the transaction type only while it is still null or the text "null".
        if (pResponse.getsPay() == null || "null".equals(pResponse.getsPay())) {
            pResponse.setsPay(MerchantUtils.getTransTypeName(getActivity(), tResponse.getTransType()));
        }

        // For access types "0419" and "1904" neither the clerk row nor sUserName is set.
        if (!"0419".equals(tResponse.getAccessType())
                && !"1904".equals(tResponse.getAccessType())) {
            if (tResponse.getUserName() != null && !"".equals(tResponse.getUserName())) {
                ListDetailRequest ltDetailRequest8 = new ListDetailRequest();
                ltDetailRequest8.setListLeft(getString(R.string.shop_assistant));
                ltDetailRequest8.setListRight(tResponse.getUserName());
                rList.add(ltDetailRequest8);
                pResponse.setsUserName(tResponse.getUserName());
            } else {
                // With no clerk name on the transaction, the receipt uses the logged-in userName
                // from preferences but the list gets no row.
                pResponse.setsUserName(SharedPrefs.getString(getActivity(), "userName"));
            }
        }

        String ti = "";
        // Converts the compact yyyyMMddHHmmss form to yyyy-MM-dd HH:mm:ss; a null date leaves both
        // the row and sTime empty.
        if (tResponse.getTransDate() != null) {
            ti = DateUtils.convertDateFormat(tResponse.getTransDate(),
                    "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
        }

        ListDetailRequest ltDetailRequest3 = new ListDetailRequest();
        ltDetailRequest3.setListLeft(getString(R.string.time));
        ltDetailRequest3.setListRight(ti);
        rList.add(ltDetailRequest3);
        pResponse.setsTime(ti);

        ListDetailRequest ltDetailRequest5 = new ListDetailRequest();
        ltDetailRequest5.setListLeft(getString(R.string.shop_single_number));
        ltDetailRequest5.setListRight(DateUtils.safeText(tResponse.getOrigReqSsn()));
        rList.add(ltDetailRequest5);

        ListDetailRequest ltDetailRequest6 = new ListDetailRequest();
        ltDetailRequest6.setListLeft(getString(R.string.orderId_single_number));
        ltDetailRequest6.setListRight(DateUtils.safeText(tResponse.getOrigRespSsn()));
        rList.add(ltDetailRequest6);
        // The receipt order id is the raw OrigRespSsn, not the safeText version shown in the row;
        // onConnected encodes it as the barcode.
        pResponse.setsOderId(tResponse.getOrigRespSsn());

        // Adds a tappable row only when commission info exists; the click handler finds it again
        // by its label text.
        if (tResponse.getComInfos() != null && tResponse.getComInfos().size() != 0) {


            ListDetailRequest ld = new ListDetailRequest();
            ld.setListLeft(getString(R.string.comInfos_tx));
            ld.setListRight(getString(R.string.click_info));
            rList.add(ld);
        }

        if (tResponse.getActiveAmtInfo() != null && tResponse.getActiveAmtInfo().size() != 0) {


            ListDetailRequest ld = new ListDetailRequest();
            ld.setListLeft(getString(R.string.activeAmtInfo_tx));
            ld.setListRight(getString(R.string.click_info));
            rList.add(ld);
        }

        // An empty remark is stored as "" on the receipt and gets no row.
        if (tResponse.getOrderRemark() == null || "".equals(tResponse.getOrderRemark())) {
            pResponse.setOrderRemark("");
        } else {
            ListDetailRequest ltDetailRequest = new ListDetailRequest();
            ltDetailRequest.setListLeft(getString(R.string.note));
            ltDetailRequest.setListRight(tResponse.getOrderRemark());
            rList.add(ltDetailRequest);
            pResponse.setOrderRemark(tResponse.getOrderRemark());
        }

        // Status "09" adds a failure-reason row.
        if ("09".equals(tResponse.getOrderStatus())) {
            ListDetailRequest ltDetailRequest2 = new ListDetailRequest();
            ltDetailRequest2.setListLeft(getString(R.string.failure_reason));
            ltDetailRequest2.setListRight(DateUtils.safeText(tResponse.getFailDesc()));
            rList.add(ltDetailRequest2);
        }
        ltAdapter = new ListDetailAdapter2(getActivity(), rList, R.layout.home_transaction_detail);
        lsDetail.setAdapter(ltAdapter);
        lsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows are matched by comparing their left label with the resource strings, so
                // infoType 1 opens commission info and infoType 2 opens activity-amount info.
                if (rList.get(i).getListLeft().equals(getString(R.string.comInfos_tx))) {

                    Intent intent = new Intent(HomeReturnDetailsActivity.this, HomeTransactionComInfoDetail.class);
                    intent.putExtra("infoType", 1);
                    startActivity(intent);

                }
                if (rList.get(i).getListLeft().equals(getString(R.string.activeAmtInfo_tx))) {

                    Intent intent = new Intent(HomeReturnDetailsActivity.this, HomeTransactionComInfoDetail.class);
                    intent.putExtra("infoType", 2);
                    startActivity(intent);
                }
            }
        });

        // Second list with two rows, transaction amount and amount received, both taken from the
        // original order chosen by proType.
        oList = new ArrayList<>();
        ListDetailRequest lDetailRequest = new ListDetailRequest();
        lDetailRequest.setListLeft(getString(R.string.transaction_amount));
        if (proType == 1) {
            if (tResponse.getRelatedTrans() != null && tResponse.getRelatedTrans().getRelatedList() != null && tResponse.getRelatedTrans().getRelatedList().size() != 0) {
                lDetailRequest.setListRight(DateUtils.formatAmount(tResponse.getRelatedTrans().getRelatedList().get(0).getTxnAmt()));
            } else {
                lDetailRequest.setListRight("0.00");
            }
        } else if (proType == 2) {
            if (tResponse.getRelateOrderList() != null && tResponse.getRelateOrderList().size() != 0) {
                lDetailRequest.setListRight(DateUtils.formatAmount(tResponse.getRelateOrderList().get(0).getTxnAmt()));
            } else {
                lDetailRequest.setListRight("0.00");
            }


        }

        oList.add(lDetailRequest);


        // Running total of all coupon activity amounts, used for the receipt's activeAmt.
        Double d = 0.00;
        if (tResponse.getCouponInfo() != null) {
            if (tResponse.getCouponInfo().getActiveList() != null && tResponse.getCouponInfo().getActiveList().size() > 0) {
                for (int n = 0; n < tResponse.getCouponInfo().getActiveList().size(); n++) {


                    // Row label is the activity type name, followed by the budget type name in
                    // parentheses when one is present.
                    String name = "";
                    Double c = 0.00;
                    if (tResponse.getCouponInfo().getActiveList().get(n).getActiveTypeNm() != null
                            && !"".equals(tResponse.getCouponInfo().getActiveList().get(n).getActiveTypeNm())) {
                        name = tResponse.getCouponInfo().getActiveList().get(n).getActiveTypeNm();
                    }
                    if (tResponse.getCouponInfo().getActiveList().get(n).getBudgetTp() != null
                            && !"".equals(tResponse.getCouponInfo().getActiveList().get(n).getBudgetTp())) {
                        name = name + "(" + MerchantUtils.getBudgetTypeName(tResponse.getCouponInfo().getActiveList().get(n).getBudgetTp()) + ")";
                    }

                    // Bank and merchant shares are formatted first and then parsed back into
                    // doubles; an empty result skips that share.
                    String bToal = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(n).getBankPayAmt());
                    String mToal = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(n).getMchtPayAmt());

                    if (bToal != null && !"".equals(bToal)) {
                        c = Double.parseDouble(bToal);

                    }

                    if (mToal != null && !"".equals(mToal)) {

                        // Example: bank share "1.50" and merchant share "0.50" give c = 2.0, a row
                        // showing formatDecimal("2.0"), and 2.0 added to d.
                        c = c + Double.parseDouble(mToal);
                    }
                    log.debug("金额：" + c);

                    d = d + c;
                    ListDetailRequest lt = new ListDetailRequest();
                    lt.setListLeft(name);
                    lt.setListRight(DateUtils.formatDecimal(String.valueOf(c)));
                    // Coupon rows are added to rList, the list given to ltAdapter, after that
                    // adapter was set on lsDetail.
                    rList.add(lt);
                }
            }


        }

        // An exact zero total is stored as "0.00" without going through formatDecimal.
        if (d == 0.00) {
            pResponse.setActiveAmt("0.00");
        } else {
            pResponse.setActiveAmt(DateUtils.formatDecimal(String.valueOf(d)));
        }


        ListDetailRequest lDetailRequest1 = new ListDetailRequest();
        lDetailRequest1.setListLeft(getString(R.string.amount_received));
        if (proType == 1) {
            if (tResponse.getRelatedTrans() != null && tResponse.getRelatedTrans().getRelatedList() != null && tResponse.getRelatedTrans().getRelatedList().size() != 0) {
                lDetailRequest1.setListRight(DateUtils.formatAmount(tResponse.getRelatedTrans().getRelatedList().get(0).getPayAmt()));
            } else {
                lDetailRequest1.setListRight("0.00");
            }


        } else if (proType == 2) {
            if (tResponse.getRelateOrderList() != null && tResponse.getRelateOrderList().size() != 0) {
                lDetailRequest1.setListRight(DateUtils.formatAmount(tResponse.getRelateOrderList().get(0).getPayAmt()));
            } else {
                lDetailRequest1.setListRight("0.00");
            }


        }

        oList.add(lDetailRequest1);
        otAdapter = new ListDetailSimpleAdapter(getActivity(), oList, R.layout.home_transaction_detail);
        lsReturn.setAdapter(otAdapter);
        lsReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When opened with action 1011, a tap simply closes this screen.
                if (1011 == activity) {
                    ActivityRegistry.getInstance().finishActivity(TAG);
                } else {

                    // The query always reads relatedTrans whatever proType is, and nothing happens
                    // when that list is empty.
                    if (tResponse.getRelatedTrans() != null && tResponse.getRelatedTrans().getRelatedList() != null && tResponse.getRelatedTrans().getRelatedList().size() != 0) {
                        getTransactionDetatils(tResponse.getRelatedTrans().getRelatedList().get(0).getOrigRespSsn(), tResponse.getRelatedTrans().getRelatedList().get(0).getOrigRespTm());
                    }


                }
            }
        });

        log.debug("优惠金额：" + pResponse.getActiveAmt() + "\t\t" + pResponse.getsMarketAmount() + "\t\t" + pResponse.getsAomunt() + "\t\t" + pResponse.getsPay());

        // The popup adapter shares sList with getSpiner, which refills it before each display.
        spinerlistAdapter = new SpinnerAdapter(getActivity(), sList, handler);
        spinerlistAdapter.setItems(sList, 0);

        sReturn = new SpinnerPopupWindow(getActivity());
        sReturn.setAdapter(spinerlistAdapter);
        // Publishes the finished receipt data so other screens can read it from AppSession.
        AppSession.getInstance().setPrintResponse(pResponse);

    }

    @Override
    protected void handler(Message msg) {
        // 1004 runs the action recorded in isSocket and then closes the dialog; 1005 only closes
        // it.
        if (msg.what == 1004) {
            if (isSocket == 1) {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            } else if (isSocket == 2) {
                connectDevice();
            }
            cDialog.dismiss();
        } else if (msg.what == 1005) {
            cDialog.dismiss();
        } else if (msg.what == 1032) {

            // A failed connection arms a retry, so a following 1004 calls connectDevice again.
            isSocket = 2;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showMessage("连接打印机失败，是否重新打印？", getString(R.string.dialog_ts));
            cDialog.show();


        } else if (msg.what == 1033) {


            // After a successful print, isSocket is cleared so a later 1004 does nothing but close
            // the dialog.
            isSocket = 0;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showWithoutCancel("打印成功", getString(R.string.dialog_ts));
            cDialog.show();
        }
    }

    /**
     * Refills the shared sList from string array s, sizes the popup to three times the anchor's
     * width, and shows it 15 pixels below the anchor.
     */
    private void getSpiner(int id, int s, TextView t) {
        // The view id is passed as the tag that onItemClick later receives.
        sReturn.setOnItemClickListener(this, id);
        sList.clear();
        String[] l = getResources().getStringArray(s);

        for (int i = 0; i < l.length; i++) {
            sList.add(l[i]);
        }
        spinerlistAdapter.notifyDataSetChanged();
        sReturn.setWidth(t.getWidth() * 3);
        sReturn.showAsDropDown(t, 0, 15);


    }

    @Override
    public void onItemClick(int position, int tag) {
        // Only the first menu entry does anything, which is starting the print flow.
        if (position == 0) {
            getBluePrinter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen opened by getTransactionDetatils uses request 1001; an OK result from
        // it closes this screen as well.
        if (1001 == requestCode &&
                RESULT_OK == resultCode) {
            ActivityRegistry.getInstance().finishActivity(TAG);
        }


    }

    private void getBluePrinter() {
        // When Bluetooth is off, it is only switched on and nothing prints, so the user must pick
        // print again.
        if (checkBluetoothState()) {
            log.debug("蓝牙已开启");
            fillAdapter();
        } else {
            //蓝牙未开启  自动打开

            BluetoothUtils.enableBluetooth(this);
        }
    }

    /**
     * 获取蓝牙适配器，并判断蓝牙是否开启
     * 返回true 或者false
     */
    public boolean checkBluetoothState() {
        // Just passes on BluetoothUtils.isBluetoothEnabled().
        if (BluetoothUtils.isBluetoothEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 读取已保存的打印机，在已配对设备中查找并连接
     */
    private void fillAdapter() {
        // The saved printer's MAC address is stored per user under the UserID value followed by
        // "mPrint".
        String mPrint = SharedPrefs.getString(getActivity(), SharedPrefs.getString(getActivity(), "UserID") + "mPrint");
        if (mPrint == null || mPrint.isEmpty()) {

            showToast("请到“我的”—》“打印设置”设置打印机设备");


        } else {
            // Searches only devices already paired with the phone.
            printerDevices = BluetoothUtils.getPairedDevices();
            refreshButtonText(printerDevices, mPrint);
        }
    }

    /**
     * Finds the first paired device whose address equals macAddress; a match connects at once,
     * otherwise the user is offered the system pairing settings.
     */
    private void refreshButtonText(List<BluetoothDevice> printerDevices,
                                          String macAddress) {
        boolean isDevice = false;
        for (int i = 0; i < printerDevices.size(); i++) {
            if (printerDevices.get(i).getAddress().equals(macAddress)) {
                mSelectedPosition = i;
                isDevice = true;
                break;
            }
        }
        if (isDevice) {
            connectDevice();
        } else {
            String mPrintName = SharedPrefs.getString(getActivity(), SharedPrefs.getString(getActivity(), "UserID") + "mPrintName");
            // Marks the next 1004 confirmation as a request to open Bluetooth settings.
            isSocket = 1;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showMessage("“打印设置”中设置的打印机设备“" + mPrintName + "”已不在手机适配中，是否去手机设置适配？", getString(R.string.dialog_ts));
            cDialog.show();


        }

    }

    // 连接打印机
    private void connectDevice() {
        // Relies on printerDevices and mSelectedPosition from the last refreshButtonText match,
        // which a retry from handler reuses.
        BluetoothDevice bd = printerDevices.get(mSelectedPosition);
        if (bd != null) {
            // Connects in the background; onConnected on this listener is called with the socket
            // and receipt data, and the task also receives handler.
            mConnectTask = new BluetoothConnectTask(getActivity(), mSocket, pResponse, this, handler, true)
                    .execute(bd);
        } else {
            showToast("请到“我的”—》“打印设置”重新设置打印机设备");

        }
    }

    @Override
    public void onConnected(BluetoothSocket s, PrintResponse pResponse) {
        // The shared scanning flag in AppSession keeps a second print run from starting while one
        // is in progress, and it is cleared after the loop.
        if (!AppSession.getInstance().isScanning()) {
            AppSession.getInstance().setScanning(true);
            String des = MerchantUtils.getConfigValue(HomeReturnDetailsActivity.this, "print_key");
            // The parameter pResponse hides the field here; each copy rebuilds the barcode from
            // the order id at 500x170 and decodes both images again.
            for (int n = 0; n < printNumber; n++) {
                bitmap = BarcodeUtil.encodeCode128(pResponse.getsOderId(), 500, 170, false);// 条码
                bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmbb);
                bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmb_kb);
                ReceiptPrinter.printReceipt(s, bitmap, bitmap2, bitmap3, des, pResponse);

            }
            AppSession.getInstance().setScanning(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three bitmaps are assigned together in onConnected, so checking the first one is
        // enough for the other two.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap2.recycle();
            bitmap3.recycle();
        }
    }

    private void getIcon() {
        // Status "00" shows success, "09" shows failure, and any other value shows the in-progress
        // text with a wait icon; each branch also sets the receipt's sStatus.
        if ("00".equals("" + tResponse.getOrderStatus())) {
            tvZt.setText(R.string.start_15);
            tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null, null);
            pResponse.setsStatus("退货成功");
        } else if ("09".equals("" + tResponse.getOrderStatus())) {
            tvZt.setText(R.string.return_start_09);
            tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null, null);
            pResponse.setsStatus("退货失败");

        } else {
            tvZt.setText("退货受理中");
            tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.wait), null, null);
            pResponse.setsStatus("退货受理中");

        }
    }

    /**
     * Queries one transaction by its original response serial s and, when t is non-empty, its
     * time; the user and merchant come from preferences and the other fields are fixed.
     */
    private void getTransactionDetatils(String s, String t) {
        TransactionResultRequest transactionResultRequest = new TransactionResultRequest();
        transactionResultRequest.setOrigRespSsn(s);
        if (t != null && !t.isEmpty()) {
            transactionResultRequest.setOrigRespTm(t);
        }
        transactionResultRequest.setUserId(SharedPrefs.getString(getActivity(), "UserID"));
        transactionResultRequest.setMchtNo(SharedPrefs.getString(getActivity(), "MchtID"));
        transactionResultRequest.setTxnTypeNo("O1300005");
        transactionResultRequest.setChlNo("04");
        transactionResultRequest.setBusCode("txnDetailQuery");
        transactionResultRequest.addBaseInfo(getActivity());
        DateUtils.prepareRequest();
        transactionResultRequest.addBaseMSG("EBAP_OPAY_0150");
        RequestBody requestBody = RetrofitManager.getInstance().buildRequestBody(getActivity(), transactionResultRequest, transactionResultRequest.getBusCode(), "002");
        // The request runs on a new thread, and the last observeOn moves the callbacks to the main
        // thread so they can update the UI and start activities.
        RetrofitManager.getInstance().getApiService().postRequest(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())//观察者的回调在主线程中 观察者的回调是在业务操作后执行
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object responseBody) {
                        try {
                            String result = RetrofitManager.getInstance().parseResponse(getActivity(), responseBody);
                            log.debug("交易详情查询接口:" + result);
                            if (result != null && result.isEmpty()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result);
                            // On respCode "0000" the parsed details replace the ones in
                            // AppSession, which the next screen reads; this.tResponse is not
                            // changed because the local variable hides it.
                            if ("0000".equals(jsonObject.getString("respCode"))) {
                                Gson gson = new Gson();
                                TransactionDetailsResponse tResponse = gson.fromJson(result, TransactionDetailsResponse.class);
                                AppSession.getInstance().setTransactionDetails(tResponse);

                                Intent intent = new Intent();
                                intent.setClass(getActivity(), HomeTransactionDetailsActivity.class);
                                intent.putExtra("ACTIVITY_ACTION", 1012);
                                startActivityForResult(intent, 1001);
                            } else {
                                // Any other code shows the server's respMsg as a toast.
                                Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Parse and JSON errors are only printed, so a malformed reply leaves
                            // the screen unchanged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        log.debug("onError=" + e.getMessage());
                        // Network failures are passed to DeviceInfo.handleNetworkError.
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("onComplete");
                    }
                });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press removes this screen through ActivityRegistry, and the key is then also passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityRegistry.getInstance().finishActivity(TAG);
        }
        return super.onKeyDown(keyCode, event);
    }
}
