/*
 * Shows the outcome of a payment on a result screen, fills a receipt record and can print it over
 * Bluetooth. initData picks the source: the response passed in the intent's "Message" extra when
 * present, otherwise the transaction result held in AppSession. Either branch sets the status
 * label and amount, builds label/value rows and fills the PrintResponse. getAdapter then binds the
 * rows, publishes the PrintResponse to AppSession and may start the print chain getBluePrinter,
 * fillAdapter, refreshButtonText, connectDevice, ending in onConnected. Dialog answers come back
 * as handler messages, and isSocket records what a confirm should do.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.BluetoothConnectListener;
import com.brirevia.ebap.mer.connector.BluetoothConnectTask;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.GetuiTransactionResultResponse;
import com.brirevia.ebap.mer.respons.home.TransactionResultResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.view.ListviewScorllivew;
import com.brirevia.ebap.mer.utils.BarcodeUtil;
import com.brirevia.ebap.mer.utils.BluetoothUtils;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.ReceiptPrinter;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：交易结果确认页面
 */
public class HomeTransactionResultActivity extends BaseActivity implements BluetoothConnectListener {

    /**
     * Non-scrolling list that shows the detail rows built in rList.
     */
    @BindView(R.id.ls_transaction_result_list)
    ListviewScorllivew lsDetail;
    @BindView(R.id.tv_transaction_result_txAmt)
    TextView tvTxnAmt;
    @BindView(R.id.tv_transaction_result_zt)
    TextView tvZt;

    /**
     * Session transaction result; transactionWait reads it only when no intent extra was given.
     */
    private TransactionResultResponse tResponse;
    /**
     * Response from the intent's "Message" extra; when non-null it takes priority over tResponse
     * in initData.
     */
    private GetuiTransactionResultResponse gResponse;
    /**
     * Label/value rows, rebuilt from scratch by whichever branch runs, then handed to the adapter.
     */
    private List<ListDetailRequest> rList;
    private ListDetailAdapter2 ltAdapter;
    /**
     * Created lazily and shared by the three dialogs in this class; its confirm and cancel buttons
     * come back as handler messages 1004 and 1005.
     */
    private ClerkPasswordDialog cDialog;
    /**
     * Receipt fields, filled across initView, the icon helpers and one data branch, then stored in
     * AppSession and passed to the connect task.
     */
    private PrintResponse pResponse;

    /**
     * Reference to the running BluetoothConnectTask started by connectDevice.
     */
    private AsyncTask mConnectTask;
    private BluetoothSocket mSocket;
    /**
     * Index into printerDevices of the saved printer; stays -1 until refreshButtonText finds a
     * matching address.
     */
    private int mSelectedPosition = -1;

    /**
     * Paired devices captured in fillAdapter; connectDevice indexes into this same list.
     */
    private List<BluetoothDevice> printerDevices;

    /**
     * Tells the 1004 confirm what to do: 1 opens the system Bluetooth settings, 2 connects to the
     * printer, 0 only closes the dialog.
     */
    private int isSocket = 0;
    /**
     * Images from the last printed copy, kept in fields so onDestroy can recycle them.
     */
    private Bitmap bitmap;
    private Bitmap bitmap2;
    private Bitmap bitmap3;

    /**
     * Copies printed per connection; left at 0 when no per-user setting exists, so the print loop
     * in onConnected then runs zero times.
     */
    private int printNumber = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_transaction_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title bar is reused without any right-side action.
        setTitle(getString(R.string.result), null, 0, 0, null);
        // Copied only when present; if it is null and no extra arrives, transactionWait will
        // dereference it.
        if (AppSession.getInstance().getTransactionResult() != null) {
            tResponse = AppSession.getInstance().getTransactionResult();
        }
        // A present extra makes initData take the geTuiWait branch.
        if (getIntent().getSerializableExtra("Message") != null) {
            gResponse = (GetuiTransactionResultResponse) getIntent().getSerializableExtra("Message");
        }
        pResponse = new PrintResponse();
        // The "" prefix turns the stored setting into a String for the receipt shop name.
        if (SharedPrefs.getSetting(getActivity(), "BusinessShopName") != null) {
            pResponse.setsName("" + SharedPrefs.getSetting(getActivity(), "BusinessShopName"));
        }
        // The key is per user: UserID "u1" gives "u1mPrintNumber", and a stored "2" makes
        // printNumber 2. Integer.valueOf throws NumberFormatException on non-numeric text.
        if (!SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrintNumber").isEmpty()) {
            printNumber = Integer.valueOf(SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrintNumber"));
        }
        // With the back arrow hidden, the page's own way out is the btn_carry_out button.
        findViewById(R.id.top_back).setVisibility(View.GONE);//返回键此页面影藏
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        LogUtil2.info("------HomeTransactionResultActivity-------gResponse--->" + gResponse);
        // The extra-based response wins; the session result is used only as a fallback.
        if (gResponse != null) {
            geTuiWait();
        } else {
            transactionWait();
        }
    }

    //个推接口
    private void geTuiWait() {
        // Sets the status label and the receipt's sReturn first; the rest fills the amount, rows
        // and receipt fields.
        getGeIcon();
        // Null or empty amounts show "0.00"; the label text also becomes the receipt amount, so
        // print and screen match.
        if (!(gResponse.getTxnAmt() == null || "".equals(gResponse.getTxnAmt()))) {
            tvTxnAmt.setText(DateUtils.formatAmount(gResponse.getTxnAmt()));
        } else {
            tvTxnAmt.setText(("0.00"));
        }
        //详情列表
        rList = new ArrayList<ListDetailRequest>();
        //蓝牙打印字段
        if (gResponse.getOrderStat() != null) {
            // The status is copied only when present, and getAdapter prints automatically only
            // when it equals "00".
            pResponse.setsStatus(gResponse.getOrderStat());
        }
        pResponse.setsAomunt(tvTxnAmt.getText().toString());//真实金额
        // The amount row is always the first row, even when the amount is missing.
        ListDetailRequest dRequest = new ListDetailRequest();
        dRequest.setListLeft(getString(R.string.transaction_amount));//交易金额
        if (!(gResponse.getTxnAmt() == null || "".equals(gResponse.getTxnAmt()))) {
            dRequest.setListRight(DateUtils.formatAmount(gResponse.getTxnAmt()));
        } else {
            dRequest.setListRight("0.00");
        }

        rList.add(dRequest);
        //蓝牙打印字段
        if (!(gResponse.getPayAmt() == null || "".equals(gResponse.getPayAmt()))) {
            // Receipt market amount is the formatted pay amount, or "0.00" when missing.
            pResponse.setsMarketAmount(DateUtils.formatAmount(gResponse.getPayAmt()));
        } else {
            pResponse.setsMarketAmount("0.00");
        }
        // Running total of the union discount plus every coupon entry; it reaches the receipt only
        // inside the coupon block below, so with no coupon list the active amount is never set.
        Double voucherAmount = 0.00;
        //银联优惠金额合计
        if (gResponse.getUnionActiveAmt() != null && !TextUtils.isEmpty(gResponse.getUnionActiveAmt())) {
            // Zero amounts add no row and nothing to the total.
            if (!DateUtils.isZeroAmount(gResponse.getUnionActiveAmt())) {
                dRequest = new ListDetailRequest();
                dRequest.setListLeft(getString(R.string.union_active_amount));
                String voucherAmt = DateUtils.formatAmount(gResponse.getUnionActiveAmt());
                dRequest.setListRight(voucherAmt);
                // The formatted text is parsed back, so formatAmount output must be readable by
                // Double.parseDouble.
                voucherAmount += Double.parseDouble(voucherAmt);
                rList.add(dRequest);
            }
        }
        //优惠券列表

        if (gResponse.getCouponDesc() != null) {
            // Each active entry yields one negative row; the loop runs only for a non-empty list.
            if (gResponse.getCouponDesc().getActiveList() != null && gResponse.getCouponDesc().getActiveList().size() > 0) {
                for (int i = 0; i < gResponse.getCouponDesc().getActiveList().size(); i++) {
                    Double mchtamount = 0.00;
                    Double unionamount = 0.00;
                    //本次优惠金额合计
                    String strMsg = "";
                    // The label is the type name, plus the settle mode name in brackets when a
                    // budget type exists, e.g. "X(mode)"; both missing gives an empty label.
                    if (gResponse.getCouponDesc().getActiveList().get(i).getActiveTypeNm() != null && !"".equals(gResponse.getCouponDesc().getActiveList().get(i).getActiveTypeNm())) {
                        strMsg = gResponse.getCouponDesc().getActiveList().get(i).getActiveTypeNm();
                    }
                    if (gResponse.getCouponDesc().getActiveList().get(i).getBudgetTp() != null && !"".equals(gResponse.getCouponDesc().getActiveList().get(i).getBudgetTp())) {
                        strMsg += "(" + MerchantUtils.getSettleModeName(gResponse.getCouponDesc().getActiveList().get(i).getBudgetTp()) + ")";
                    }
                    // The bank part and the merchant part of each entry are formatted, parsed and
                    // added; empty text counts as 0.
                    String milchtamount = DateUtils.formatAmount(gResponse.getCouponDesc().getActiveList().get(i).getBankPayAmt());
                    String miunionamount = DateUtils.formatAmount(gResponse.getCouponDesc().getActiveList().get(i).getMchtPayAmt());
                    if (milchtamount != null && !"".equals(milchtamount)) {
                        mchtamount = Double.parseDouble(milchtamount);
                    }
                    if (miunionamount != null && !"".equals(miunionamount)) {
                        unionamount = Double.parseDouble(miunionamount);
                    }
                    // An entry with parts 1.50 and 0.50 adds 2.0 to the total and shows "- " plus
                    // formatDecimal("2.0").
                    voucherAmount += mchtamount + unionamount;
                    dRequest = new ListDetailRequest();
                    dRequest.setListLeft(strMsg);
                    dRequest.setListRight("- " + DateUtils.formatDecimal(String.valueOf(mchtamount + unionamount)));
                    rList.add(dRequest);

                }
                // An exact compare, true only when every part summed to zero; otherwise the
                // receipt gets the formatted total, e.g. union 5.00 plus coupon 2.00 gives
                // formatDecimal("7.0").
                if (voucherAmount == 0.00) {
                    //蓝牙打印字段
                    pResponse.setActiveAmt("0.00");
                } else {

                    pResponse.setActiveAmt(DateUtils.formatDecimal(String.valueOf(voucherAmount)));//优惠金额
                }

            }
        }

        //实际交易金额
        if (gResponse.getPayAmt() != null && !TextUtils.isEmpty(gResponse.getPayAmt())) {
            // The paid amount row appears only for a present, non-zero amount.
            if (!DateUtils.isZeroAmount(gResponse.getPayAmt())) {
                dRequest = new ListDetailRequest();
                dRequest.setListLeft(getString(R.string.transaction_amount_accl));
                dRequest.setListRight(DateUtils.formatAmount(gResponse.getPayAmt()));
                rList.add(dRequest);
            }
        }

        //filterType
        if (gResponse.getTransType() != null) {
            // The raw transaction type is turned into display text by MerchantUtils.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.transaction_type));
            dRequest.setListRight(MerchantUtils.getFilterTypeText(getActivity(), gResponse.getTransType()));
            rList.add(dRequest);


        }
        //蓝牙打印字段
        pResponse.setsPay(gResponse.getAcctTypeDesc());
        // Both receipt fields take the same account type text.
        pResponse.setAcctTypeDesc(gResponse.getAcctTypeDesc());

        //交易时间
        String sTime = "";
        // A missing time leaves an empty string, yet the time row and receipt time are still set.
        if (gResponse.getOrigRespTm() != null) {
            sTime = DateUtils.formatDate(gResponse.getOrigRespTm(), "", "yyyy-MM-dd HH:mm:ss");
        }
        dRequest = new ListDetailRequest();
        dRequest.setListLeft(getString(R.string.time));
        dRequest.setListRight(sTime);
        rList.add(dRequest);
        //蓝牙打印字段
        pResponse.setsTime(sTime);

        //商户流水
        if (gResponse.getOrigReqSsn() != null) {
            // Merchant serial row, shown through formatSerialNo.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.shop_single_number));
            dRequest.setListRight(DateUtils.formatSerialNo(gResponse.getOrigReqSsn()));
            rList.add(dRequest);
        }
        //订单流水
        if (gResponse.getOrigRespSsn() != null) {
            // The order serial also becomes sOderId, which onConnected encodes as the Code128
            // barcode.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.orderId_single_number));
            dRequest.setListRight(DateUtils.formatSerialNo(gResponse.getOrigRespSsn()));
            rList.add(dRequest);
            //蓝牙打印字段
            pResponse.setsOderId(gResponse.getOrigRespSsn());
        }
        //打印备注
        if (gResponse.getOrderRemark() != null && !gResponse.getOrderRemark().isEmpty()) {
            // With no remark there is no row, and the receipt remark is set to "" rather than left
            // unset.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.note));
            dRequest.setListRight("" + gResponse.getOrderRemark());
            rList.add(dRequest);

            //蓝牙打印字段
            pResponse.setOrderRemark(gResponse.getOrderRemark());
        } else {

            pResponse.setOrderRemark("");
        }
        //店员名称
        pResponse.setsUserName(SharedPrefs.getSetting(getActivity(), "userName"));
        // Runs last because it reads the finished receipt status and publishes pResponse.
        getAdapter();

    }

    /**
     * Same steps as geTuiWait over the session result; it reads getCouponInfo, checks two status
     * fields and differs in the amount row and remark fallback.
     */
    private void transactionWait() {
        getIcon();

        // Null or empty amounts display "0.00", and that text becomes the receipt amount.
        if (!(tResponse.getTxnAmt() == null || "".equals(tResponse.getTxnAmt()))) {
            tvTxnAmt.setText(DateUtils.formatAmount(tResponse.getTxnAmt()));
        } else {
            tvTxnAmt.setText(("0.00"));
        }
        pResponse.setsAomunt(tvTxnAmt.getText().toString());//真实金额
        //详情列表
        rList = new ArrayList<ListDetailRequest>();

        //蓝牙打印字段
        if (tResponse.getTxnStat() != null) {
            // When both are present, the order status set below overwrites the transaction status.
            pResponse.setsStatus(tResponse.getTxnStat());
        }
        if (tResponse.getOrderStat() != null) {
            pResponse.setsStatus(tResponse.getOrderStat());
        }


        //蓝牙打印字段
        if (!(tResponse.getPayAmt() == null || "".equals(tResponse.getPayAmt()))) {
            // Receipt market amount, defaulting to "0.00".
            pResponse.setsMarketAmount(DateUtils.formatAmount(tResponse.getPayAmt()));
        } else {
            pResponse.setsMarketAmount("0.00");
        }

        ListDetailRequest dRequest = new ListDetailRequest();
        dRequest.setListLeft(getString(R.string.transaction_amount));//交易金额
        // Unlike the label above, the raw amount is formatted here with no empty check.
        dRequest.setListRight(DateUtils.formatAmount(tResponse.getTxnAmt()));
        rList.add(dRequest);
        //优惠金额
        //蓝牙打印字段
        Double voucherAmount = 0.00;
        //银联优惠金额合计
        if (tResponse.getUnionActiveAmt() != null && !TextUtils.isEmpty(tResponse.getUnionActiveAmt())) {
            // A non-zero union discount adds a row and counts toward the discount total.
            if (!DateUtils.isZeroAmount(tResponse.getUnionActiveAmt())) {
                dRequest = new ListDetailRequest();
                dRequest.setListLeft(getString(R.string.union_active_amount));
                String voucherAmt = DateUtils.formatAmount(tResponse.getUnionActiveAmt());
                dRequest.setListRight(voucherAmt);
                voucherAmount += Double.parseDouble(voucherAmt);
                rList.add(dRequest);
            }
        }
        //优惠券列表

        if (tResponse.getCouponInfo() != null) {
            // Coupon rows and totals follow the same rules as geTuiWait.
            if (tResponse.getCouponInfo().getActiveList() != null && tResponse.getCouponInfo().getActiveList().size() > 0) {
                for (int i = 0; i < tResponse.getCouponInfo().getActiveList().size(); i++) {
                    //本次优惠金额合计
                    Double mchtamount = 0.00;
                    Double unionamount = 0.00;
                    //本次优惠金额合计
                    String strMsg = "";
                    if (tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm() != null && !"".equals(tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm())) {
                        strMsg = tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm();
                    }
                    if (tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp() != null && !"".equals(tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp())) {
                        strMsg += "(" + MerchantUtils.getSettleModeName(tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp()) + ")";
                    }
                    // Bank and merchant parts are parsed from formatted text; empty text counts as
                    // 0.
                    String milchtamount = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(i).getBankPayAmt());
                    String miunionamount = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(i).getMchtPayAmt());
                    if (milchtamount != null && !"".equals(milchtamount)) {
                        mchtamount = Double.parseDouble(milchtamount);
                    }
                    if (miunionamount != null && !"".equals(miunionamount)) {
                        unionamount = Double.parseDouble(miunionamount);
                    }
                    voucherAmount += mchtamount + unionamount;
                    dRequest = new ListDetailRequest();
                    dRequest.setListLeft(strMsg);
                    dRequest.setListRight("- " + DateUtils.formatDecimal(String.valueOf(mchtamount + unionamount)));
                    rList.add(dRequest);

                }
                // The exact zero compare selects "0.00"; otherwise the formatted total goes on the
                // receipt.
                if (voucherAmount == 0.00) {
                    //蓝牙打印字段
                    pResponse.setActiveAmt("0.00");
                } else {
                    //蓝牙打印字段
                    pResponse.setActiveAmt(DateUtils.formatDecimal(String.valueOf(voucherAmount)));
                }
            }
        }

        //实际交易金额
        if (tResponse.getPayAmt() != null && !TextUtils.isEmpty(tResponse.getPayAmt())) {
            // Paid amount row only for a present, non-zero value.
            if (!DateUtils.isZeroAmount(tResponse.getPayAmt())) {
                dRequest = new ListDetailRequest();
                dRequest.setListLeft(getString(R.string.transaction_amount_accl));
                dRequest.setListRight(DateUtils.formatAmount(tResponse.getPayAmt()));
                rList.add(dRequest);
            }
        }

        //filterType
        if (tResponse.getTransType() != null) {
            // Transaction type row through MerchantUtils.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.transaction_type));
            dRequest.setListRight(MerchantUtils.getFilterTypeText(getActivity(), tResponse.getTransType()));
            rList.add(dRequest);


        }

        //蓝牙打印字段
        pResponse.setsPay(tResponse.getAcctTypeDesc());
        // Both receipt fields take the account type text.
        pResponse.setAcctTypeDesc(tResponse.getAcctTypeDesc());


        //交易时间
        String sTime = "";
        // Time stays empty when missing, but the row is still added.
        if (tResponse.getOrigRespTm() != null) {
            sTime = DateUtils.formatDate(tResponse.getOrigRespTm(), "", "yyyy-MM-dd HH:mm:ss");
        }
        dRequest = new ListDetailRequest();
        dRequest.setListLeft(getString(R.string.time));
        dRequest.setListRight(sTime);
        rList.add(dRequest);
        //蓝牙打印字段
        pResponse.setsTime(sTime);

        //商户流水
        if (tResponse.getOrigReqSsn() != null) {
            // Merchant serial row.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.shop_single_number));
            dRequest.setListRight(DateUtils.formatSerialNo(tResponse.getOrigReqSsn()));
            rList.add(dRequest);
        }
        //订单流水
        if (tResponse.getOrigRespSsn() != null) {
            // The order serial also feeds the receipt barcode.
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.orderId_single_number));
            dRequest.setListRight(DateUtils.formatSerialNo(tResponse.getOrigRespSsn()));
            rList.add(dRequest);
            //蓝牙打印字段
            pResponse.setsOderId(tResponse.getOrigRespSsn());
        }
        // Remark row only for non-empty text.
        if (tResponse.getOrderRemark() != null && !tResponse.getOrderRemark().isEmpty()) {
            dRequest = new ListDetailRequest();
            dRequest.setListLeft(getString(R.string.note));
            dRequest.setListRight("" + tResponse.getOrderRemark());
            rList.add(dRequest);

            //蓝牙打印字段
            pResponse.setOrderRemark(tResponse.getOrderRemark());
        } else {

            // Here the fallback passes the response's own value, so the receipt remark may be null
            // or empty.
            pResponse.setOrderRemark(tResponse.getOrderRemark());
        }

        //蓝牙打印店员
        pResponse.setsUserName(SharedPrefs.getSetting(getActivity(), "userName"));

        // Runs last so the print check sees the final status.
        getAdapter();
    }

    private void getAdapter() {
        // Rows render with the home_transaction_detail item layout.
        ltAdapter = new ListDetailAdapter2(getActivity(), rList, R.layout.home_transaction_detail);
        lsDetail.setAdapter(ltAdapter);

        //蓝牙打印
        AppSession.getInstance().setPrintResponse(pResponse);
        // Auto-print needs three things: this stored boolean is true, a printer address is saved
        // under UserID + "mPrint", and the receipt status is "00".
        if (SharedPrefs.getBoolean2(getActivity(), "")) {
            String mPrint = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrint");
            if (mPrint != null && !"".equals(mPrint) && pResponse.getsStatus() != null && pResponse.getsStatus().equals("00")) {
                getBluePrinter();
            }
        }
    }

    @Override
    protected void handler(Message msg) {
        // Confirm: with isSocket 1 it opens the Bluetooth settings, with 2 it reconnects to the
        // saved printer, with 0 it only closes the dialog.
        if (msg.what == 1004) {//跳转绑定
            if (isSocket == 1) {
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            } else if (isSocket == 2) {
                connectDevice();
            }
            cDialog.dismiss();
        } else if (msg.what == 1005) {//取消
            // Cancel closes the dialog and starts no action.
            cDialog.dismiss();
        } else if (msg.what == 1032) {//请确保手机已开启蓝牙并且与打印机打开蓝牙适配连接成功，是否确定打印？

            // The dialog below has a cancel button, and a confirm triggers connectDevice.
            isSocket = 2;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showMessage("", getString(R.string.dialog_ts));
            cDialog.show();
        } else if (msg.what == 1033) {//请先开启设备

            // The dialog has no cancel choice, and isSocket 0 makes a confirm only close it.
            isSocket = 0;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showWithoutCancel("", getString(R.string.dialog_ts));
            cDialog.show();
        }
    }

    @OnClick
    public void onClick(View v) {
        // Only the finish button is handled; it closes the page.
        switch (v.getId()) {
            case R.id.btn_carry_out:
                finish();
                break;
        }


    }

    private void getBluePrinter() {
        // When Bluetooth is off, this call only asks to enable it and goes no further with
        // printing.
        if (checkBluetoothState()) {
            LogUtil2.debug("");
            fillAdapter();
        } else {
            BluetoothUtils.openBluetooth(this);
        }
    }


    /**
     * 功能：检查蓝牙设备状态
     */
    public boolean checkBluetoothState() {
        // Returns BluetoothUtils.isBluetoothEnabled directly.
        if (BluetoothUtils.isBluetoothEnabled()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 功能：获取已经与手机进行连接的所有蓝牙设备
     */
    private void fillAdapter() {
        // The saved value is compared with device addresses, so it must hold an address; if none
        // is saved, a toast points the user to the print settings.
        String mPrintMac = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrint");
        if (mPrintMac == null || mPrintMac.isEmpty()) {
            showToast("请到“我的”—》“打印设置”设置打印机设备");
        } else {
            // The list is kept in the field because connectDevice later picks an entry by index.
            printerDevices = BluetoothUtils.getPairedDevices();
            refreshButtonText(printerDevices, mPrintMac);
        }
    }

    /**
     * 功能：判断蓝牙设备是否存在
     */
    private void refreshButtonText(List<BluetoothDevice> printerDevices, String deviceName) {
        // Linear search by address that keeps the first match: paired [A, B] with saved B gives
        // mSelectedPosition 1 and a connect.
        boolean found = false;
        for (int i = 0; i < printerDevices.size(); i++) {
            if (printerDevices.get(i).getAddress().equals(deviceName)) {
                mSelectedPosition = i;
                found = true;
                break;
            }
        }

        if (found) {

            connectDevice();
        } else {
            // No paired match: the saved display name goes into the prompt, and isSocket 1 makes a
            // confirm open the Bluetooth settings.
            String DeviceName = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrintName");
            isSocket = 1;
            if (cDialog == null) {
                cDialog = new ClerkPasswordDialog(getActivity(), handler);
            }
            cDialog.showMessage("“打印设置”中设置的打印机设备“" + DeviceName + "”已不在手机适配中，是否去手机设置适配？", getString(R.string.dialog_ts));
            cDialog.show();

        }
    }

    /**
     * 功能：AsyncTask连接机器进行打印
     */
    private void connectDevice() {

        // Uses the index from the last successful search; the null check only covers a null entry
        // in the list.
        BluetoothDevice mDevice = printerDevices.get(mSelectedPosition);
        if (mDevice != null) {
            // This activity is passed as the listener, so a successful connection calls back
            // onConnected with the socket and receipt.
            mConnectTask = new BluetoothConnectTask(this, mSocket, pResponse, HomeTransactionResultActivity.this, handler, true).execute(mDevice);

        } else {
            showToast("请到“我的”—》“打印设置”重新设置打印机设备");
        }
    }

    /**
     * 功能：蓝牙连接成功回调方法,在这个回调方法里进行打印小票
     */
    @Override
    public void onConnected(BluetoothSocket socket, PrintResponse pResponse) {
        // The shared scanning flag blocks a second print run while one is running and is reset
        // after the loop.
        if (!AppSession.getInstance().isScanning()) {
            AppSession.getInstance().setScanning(true);
            // The print key is read once and reused for every copy.
            String print_key = MerchantUtils.getPrintKey(this, "print_key");
            // Each copy rebuilds a 500x170 Code128 barcode from the order serial and decodes both
            // images again, overwriting the fields; printNumber 2 prints two receipts.
            for (int i = 0; i < printNumber; i++) {
                bitmap = BarcodeUtil.encodeCode128(pResponse.getsOderId(), 500, 170, false);
                bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmbb);
                bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmb_kb);
                ReceiptPrinter.printReceipt(socket, bitmap, bitmap2, bitmap3, print_key, pResponse);
            }
            AppSession.getInstance().setScanning(false);

        }
    }

    @Override
    protected void onDestroy() {
        // Only bitmap is checked, because all three bitmaps are set together in the print loop.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap2.recycle();
            bitmap3.recycle();
        }
    }

    //展示图标
    private void getIcon() {
        // ACTIVITY_ACTION defaults to 1001; 1042 picks the return_start texts and sReturn "0", any
        // other value picks the start texts and "1". A response code of "0000" shows the success
        // icon.
        if (1042 == getIntent().getIntExtra("ACTIVITY_ACTION", 1001)) {
            if ("0000".equals(tResponse.getOrigRespCode())) {
                tvZt.setText(R.string.return_start_00);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null, null);
            } else {
                tvZt.setText(R.string.return_start_09);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null, null);
            }
            pResponse.setsReturn("0");
        } else {
            if ("0000".equals(tResponse.getOrigRespCode())) {
                tvZt.setText(R.string.start_00);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null, null);
            } else {
                tvZt.setText(R.string.start_09);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null, null);
            }
            pResponse.setsReturn("1");
        }

    }

    //个推展示图标
    private void getGeIcon() {
        // Same choice as getIcon, but success is an order status of "00" instead of a response
        // code.
        if (1042 == getIntent().getIntExtra("ACTIVITY_ACTION", 1001)) {
            if ("00".equals(gResponse.getOrderStat())) {
                tvZt.setText(R.string.return_start_00);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null, null);
            } else {
                tvZt.setText(R.string.return_start_09);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null, null);
            }
            pResponse.setsReturn("0");
        } else {
            pResponse.setsReturn("1");
            if ("00".equals(gResponse.getOrderStat())) {
                tvZt.setText(R.string.start_00);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null, null);
            } else {
                tvZt.setText(R.string.start_09);
                tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null, null);
            }

        }

    }
}
