/*
 * Displays one transaction held in AppSession by turning its amounts and identifiers into rows of
 * a detail list, and fills a PrintResponse with the same values for receipt printing. initView
 * reads the launch mode and the receipt copy count. initData then builds the rows, the status
 * icon, the refund section and the top-right menu, which is shown only for statuses "00" and "02".
 * Choosing print posts message 1001, which runs getBluePrinter, fillAdapter, refreshButtonText and
 * connectDevice, after which BluetoothConnectTask calls back onConnected to print. Choosing refund
 * goes through a gesture or verification screen, or through a risk check that opens the refund
 * amount screen, and every result comes back to onActivityResult under request code 1001; dialog
 * answers come back through handler, where isSocket decides what a confirm does.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brirevia.ebap.mer.request.home.SystemRequest;
import com.brirevia.ebap.mer.request.home.TransactionResultRequest;
import com.brirevia.ebap.mer.respons.PrintResponse;
import com.brirevia.ebap.mer.respons.home.ActiveAmtInfoResponse;
import com.brirevia.ebap.mer.respons.home.ReturnsListResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.ui.adapter2.SpinnerAdapter;
import com.brirevia.ebap.mer.ui.adapter2.SpinnerPopupWindow;
import com.brirevia.ebap.mer.ui.activity.mine.MineGesturePwdActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineVerificationActivity;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.adapter.ReturnsListAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.ui.dialog.ClerkPasswordDialog;
import com.brirevia.ebap.mer.ui.dialog.CommonDialog;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog2;
import com.brirevia.ebap.mer.utils.BarcodeUtil;
import com.brirevia.ebap.mer.utils.BluetoothUtils;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.ReceiptPrinter;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 交易详情
 */
public class HomeTransactionDetailsActivity extends BaseActivity implements BluetoothConnectListener,SpinnerAdapter.ItemClickListener {
	/**
	 * Keys this screen in ActivityRegistry; register in initView and finish(TAG) in both back
	 * paths must use the same value.
	 */
	private static String TAG = HomeTransactionDetailsActivity.class
			.getSimpleName();
	@BindView(R.id.tv_zt)
	TextView tvZt;
	@BindView(R.id.tv_amount)
	TextView tvAmount;
	@BindView(R.id.tv_txnAmt)
	TextView tvTxnAmt;
	@BindView(R.id.ll_return)
	LinearLayout llReturn;
	@BindView(R.id.ls_return)
	ListView lsReturn;
	@BindView(R.id.ls_detail)
	ListView lsDetail;
	@BindView(R.id.iv_tm)
	ImageView ivTm;
	@BindView(R.id.tv_tips)
	TextView tv_tips;
	/**
	 * Refund entries related to this transaction, set only in the 1010 launch mode.
	 */
	private List<ReturnsListResponse> rrList;
	/**
	 * Rows shown in lsDetail in the order they are added; the click listener finds its special
	 * rows by their left label text.
	 */
	private List<ListDetailRequest> rList;
	private ListDetailAdapter2 ltAdapter;
	/**
	 * Transaction read once from AppSession in initData; all rows, menu choices and refund extras
	 * are taken from it.
	 */
	private TransactionDetailsResponse tResponse;
	private ReturnsListAdapter rAdapter;
	private SpinnerPopupWindow sReturn;
	/**
	 * Launch mode from the "ACTIVITY_ACTION" extra, 1009 when the extra is absent; 1010 shows the
	 * refund section and 1012 makes the top back button return RESULT_OK.
	 */
	private int activity = 0;
	// 蓝牙---------
	private PrintResponse pResponse;
	/**
	 * Index into printerDevices of the saved printer, set by refreshButtonText; it stays -1 until
	 * a paired device matches.
	 */
	private int mSelectedPosition = -1;
	// 蓝牙设备集合
	private List<BluetoothDevice> printerDevices;
	private CommonDialog commonDialog;
	private LoadingDialog2 loadingReturnDialog;
	// 蓝牙连接任务
	private AsyncTask mConnectTask;
	private BluetoothSocket mSocket;
	/**
	 * The three receipt images are rebuilt for each printed copy and recycled together in
	 * onDestroy.
	 */
	private Bitmap bitmap;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	private ClerkPasswordDialog cDialog;
	private int isSocket = 0;//0是正常 1是手机适配中没有打印机  2是打印的是否要重试弹框

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_transaction_details;
	}


	@Override
	protected Activity getActivity() {
		return HomeTransactionDetailsActivity.this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView(Bundle savedInstanceState) {
		// Registering first lets the top back button and the back key close this screen through
		// ActivityRegistry.finish(TAG).
		ActivityRegistry.getInstance().register(TAG, HomeTransactionDetailsActivity.this);
		activity = getIntent().getIntExtra("ACTIVITY_ACTION", 1009);
		findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the 1012 launch mode reports RESULT_OK to the caller; the other modes
				// finish without setting a result.
				if (1012 == activity) {
					setResult(RESULT_OK);
				}
				ActivityRegistry.getInstance().finish(TAG);
			}
		});
		// pResponse has to exist before initData runs, because initData fills it and getIcon
		// writes its status into it.
		pResponse = new PrintResponse();
		// The copy count is stored per user under the user id followed by "mPrintNumber"; when
		// that value is empty, printNumber stays 0 and the print loop in onConnected runs zero
		// times.
		String printNumbers = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID")+"mPrintNumber");
		if(!printNumbers.isEmpty()) {
			printNumber = Integer.valueOf(SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID") + "mPrintNumber"));
		}
	}

	@Override
	protected void initData() {
		// Every row and print field below is derived from this transaction object.
		tResponse = AppSession.getInstance().getTransactionDetails();
		// getIcon writes the status text into pResponse, so it has to run before pResponse is
		// published at the end of this method.
		if (tResponse.getOrderStatus() != null) {
			getIcon();
		}
		if (SharedPrefs.getSetting(getActivity(), "BusinessShopName") != null) {
			pResponse.setsName(SharedPrefs.getSetting(getActivity(), "BusinessShopName") + "");
		} else {
			pResponse.setsName("示例商户");
		}
		// The menu icon appears only for statuses "00" and "02"; any other status gets a title
		// with no right-hand action.
		if ("00".equals(tResponse.getOrderStatus()) || "02".equals(tResponse.getOrderStatus())) {
			setTitle(getString(R.string.transaction_details), null, R.mipmap.more, 0, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With rfdFlag "0" the menu can include refund; any other flag shows only the
					// print list.
					if("0".equals(tResponse.getRfdFlag())) {//rfdFlag:退货标识
						// For userType "1" the refund entry depends on the login authorities saved
						// as JSON under "loginAuth"; other user types get the refund list here.
						if ("1".equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
							String authJson = SharedPrefs.getSetting(getActivity(), "loginAuth");
							Gson gson2 = new Gson();
							LoginResponse mResponse = gson2.fromJson(authJson, LoginResponse.class);
							boolean visibilityState = false;
							if (mResponse.getAuthList().size() > 0) {
								visibilityState = true;
								// The scan stops at the first authority whose id is "01"; if none
								// matches, or the list is empty, visibilityState ends false and
								// only print is offered.
								for (int i = 0; i < mResponse.getAuthList().size(); i++) {//遍历权限集合 是否有退货权限
									if ("01".equals(mResponse.getAuthList().get(i).getAuthId())) {
										visibilityState = true;
										break;
									} else {
										visibilityState = false;
									}
								}
							}
							if (visibilityState && ("00".equals(tResponse.getOrderStatus()) || "02".equals(tResponse.getOrderStatus()))) {//用户显示退货权限
								getSpiner(R.id.tv_top_right, R.array.detail_return, tvTopRight);
							} else {//无退货权限 只显示打印
								getSpiner(R.id.tv_top_right, R.array.detail, tvTopRight);
							}
						}else{
							if ("00".equals(tResponse.getOrderStatus()) || "02".equals(tResponse.getOrderStatus())) {//用户显示退货权限
								getSpiner(R.id.tv_top_right, R.array.detail_return, tvTopRight);
							} else {//无退货权限 只显示打印
								getSpiner(R.id.tv_top_right, R.array.detail, tvTopRight);
							}
						}
					}else{
						getSpiner(R.id.tv_top_right, R.array.detail, tvTopRight);
					}

				}
			});
		}else{
			setTitle(getString(R.string.transaction_details), null, 0, 0, null);
		}
		rList = new ArrayList<>();
		pResponse.setsReturn("1");
		if (tResponse.getTxnAmt() != null && !tResponse.getTxnAmt().isEmpty()) {
			tvTxnAmt.setText(DateUtils.formatAmount(tResponse.getTxnAmt()));
		}
		// The shown txnAmt goes to tvTxnAmt, while payAmt goes to the receipt as sMarketAmount.
		pResponse.setsMarketAmount(DateUtils.formatAmount(tResponse.getPayAmt()));
		ListDetailRequest reque1 = new ListDetailRequest();
		reque1.setListLeft(getString(R.string.pay_amount));
		reque1.setListRight(DateUtils.formatAmount(tResponse.getTxnAmt()));
		rList.add(reque1);
		// Copies whatever tvTxnAmt shows, which is the formatted txnAmt when one was given above.
		pResponse.setsAomunt(tvTxnAmt.getText().toString());
		// The merchant-funded promotion amount. couponInfo takes precedence, and activeAmtInfo
		// entries are summed only when couponInfo is null. For example, entries "1.00" and "0.50"
		// give 1.5, which is shown as one "-" row.
		Double mchtPayAmtDouble =0.00d;
		if (tResponse.getCouponInfo()!=null) {
			if (!TextUtils.isEmpty(tResponse.getCouponInfo().getMchtPayAmt()) && !DateUtils.isZeroAmount(tResponse.getCouponInfo().getMchtPayAmt())) {
				mchtPayAmtDouble = Double.parseDouble(tResponse.getCouponInfo().getMchtPayAmt());
				ListDetailRequest reque = new ListDetailRequest();
				reque.setListLeft("-" + getString(R.string.union_active_amount_match));
				reque.setListRight(DateUtils.formatAmount(tResponse.getCouponInfo().getMchtPayAmt()));
				rList.add(reque);
			}
		} else  if (tResponse.getActiveAmtInfo() != null) {
			for (int j=0; j<tResponse.getActiveAmtInfo().size(); j++) {
				ActiveAmtInfoResponse resp = tResponse.getActiveAmtInfo().get(j);
				if (!TextUtils.isEmpty(resp.getMchtPayAmt()) && !DateUtils.isZeroAmount(resp.getMchtPayAmt())) {
					mchtPayAmtDouble = mchtPayAmtDouble + Double.parseDouble(resp.getMchtPayAmt());
				}
			}
			// The row is added only when the sum is non-zero, so a list of empty or zero entries
			// adds nothing.
			if (mchtPayAmtDouble != 0) {
				ListDetailRequest reque = new ListDetailRequest();
				reque.setListLeft("-" + getString(R.string.union_active_amount_match));
				reque.setListRight(DateUtils.formatAmount(mchtPayAmtDouble+""));
				rList.add(reque);
			}
		}

		// unionActiveAmtDouble totals every discount for the receipt, while activeAmtMatch keeps
		// only the union amount that enters the received-amount formula.
		Double unionActiveAmtDouble = 0.00d;
		Double activeAmtMatch = 0.00d; //扣减银联营销的总金额
		if (tResponse.getUnionActiveAmt() != null && !TextUtils.isEmpty(tResponse.getUnionActiveAmt()) && !DateUtils.isZeroAmount(tResponse.getUnionActiveAmt())) {
			ListDetailRequest reque = new ListDetailRequest();
			reque.setListLeft("-" + getString(R.string.union_active_amount));
			String uAmount = DateUtils.formatAmount(tResponse.getUnionActiveAmt());
			reque.setListRight(uAmount);
			// This value is parsed from the formatted text with commas removed, whereas
			// activeAmtMatch parses the raw field.
			unionActiveAmtDouble += Double.parseDouble(uAmount.replaceAll(",",""));
			activeAmtMatch = Double.parseDouble(tResponse.getUnionActiveAmt());
			rList.add(reque);
		}

		Double reduceAmt;//优惠金额
		// Adds one row per coupon activity. Its label is the activity type name, plus the budget
		// type name in parentheses when present, and its value is bankPayAmt plus mchtPayAmt. For
		// example, "2.00" and "1.50" give 3.5, which is added both to this row and to the receipt
		// discount total.
		if(tResponse.getCouponInfo()!=null && tResponse.getCouponInfo().getActiveList() != null && tResponse.getCouponInfo().getActiveList().size() >0) {
			for (int i = 0; i < tResponse.getCouponInfo().getActiveList().size(); i++) {
				String activeTypeNm = "";
				reduceAmt = 0.00d;
				if (tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm()!=null && !"".equals(tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm())) {
					activeTypeNm = tResponse.getCouponInfo().getActiveList().get(i).getActiveTypeNm();
				}
				if (tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp()!=null && !"".equals(tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp())) {
					activeTypeNm = activeTypeNm +"(" + MerchantUtils.getBudgetTypeName(tResponse.getCouponInfo().getActiveList().get(i).getBudgetTp()) + ")";
				}
				String bankPayAmt = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(i).getBankPayAmt());
				// Commas are stripped from both bankPayAmt and mchtPayAmt before they are parsed.
				String mchtPayAmt = DateUtils.formatAmount(tResponse.getCouponInfo().getActiveList().get(i).getMchtPayAmt()).replaceAll(",", "");
				if (bankPayAmt!=null && !"".equals(bankPayAmt)){
					reduceAmt = Double.parseDouble(bankPayAmt.replaceAll(",", ""));
				}
				if (mchtPayAmt!=null && !"".equals(mchtPayAmt)){
					reduceAmt += Double.parseDouble(mchtPayAmt);
				}
				LogUtil2.debug("金额："+reduceAmt);
				unionActiveAmtDouble += reduceAmt;
				ListDetailRequest reque = new ListDetailRequest();
				reque.setListLeft(activeTypeNm);
				reque.setListRight(DateUtils.formatAmountPlain(String.valueOf(reduceAmt)));
				rList.add(reque);
			}
		}

		// The receipt discount is "0.00" when nothing accumulated, otherwise the formatted sum.
		// For example, a union amount of "3.00" plus a 3.5 activity passes 6.5 to
		// formatAmountPlain.
		if(unionActiveAmtDouble == 0.00d){
			pResponse.setActiveAmt("0.00");
		} else {
			pResponse.setActiveAmt(DateUtils.formatAmountPlain(String.valueOf(unionActiveAmtDouble)));
		}


		// The incentive comes from couponInfo when that exists, otherwise from the top-level
		// mchtIncentiveAmt; only a non-empty, non-zero value adds a "+" row.
		Double mchtIncAmtDouble =0.00d;
		if (tResponse.getCouponInfo()!=null) {
			if (!TextUtils.isEmpty(tResponse.getCouponInfo().getMchtIncAmt()) && !DateUtils.isZeroAmount(tResponse.getCouponInfo().getMchtIncAmt())) {
				ListDetailRequest reque = new ListDetailRequest();
				reque.setListLeft("+" + getString(R.string.reward_amount));
				String mchtIncentiveAmt = tResponse.getCouponInfo().getMchtIncAmt();
				mchtIncAmtDouble = Double.parseDouble(mchtIncentiveAmt);
				reque.setListRight(DateUtils.formatAmount(mchtIncentiveAmt));
				rList.add(reque);
			}
		}else if (tResponse.getMchtIncentiveAmt() != null && !TextUtils.isEmpty(tResponse.getMchtIncentiveAmt()) && !DateUtils.isZeroAmount(tResponse.getMchtIncentiveAmt())) {
			ListDetailRequest reque = new ListDetailRequest();
			reque.setListLeft("+" + getString(R.string.reward_amount));
			String mchtIncentiveAmt = tResponse.getMchtIncentiveAmt();
			mchtIncAmtDouble = Double.parseDouble(mchtIncentiveAmt);
			reque.setListRight(DateUtils.formatAmount(mchtIncentiveAmt));
			rList.add(reque);
		}

		// An empty or zero txnAmt leaves the base of the formula at 0.
		Double txnAmtDouble =0.00d;
		if(!TextUtils.isEmpty(tResponse.getTxnAmt()) && !DateUtils.isZeroAmount(tResponse.getTxnAmt())){
			txnAmtDouble = Double.parseDouble(tResponse.getTxnAmt());
		}

		LogUtil2.info("txnAmtDouble----->"+txnAmtDouble);
		LogUtil2.info("mchtPayAmtDouble----->"+mchtPayAmtDouble);

		LogUtil2.info("activeAmtMatch----->"+activeAmtMatch);


		LogUtil2.info("mchtIncAmtDouble----->"+mchtIncAmtDouble);
		// Received amount = transaction − merchant-funded promotion − union marketing + incentive.
		// For example, 100.00 − 5.00 − 3.00 + 1.00 = 93.0, which is shown through formatAmount;
		// amounts from the coupon activity list do not enter this formula.
		Double mchtGetAmtDouble = txnAmtDouble - mchtPayAmtDouble - activeAmtMatch + mchtIncAmtDouble;
		LogUtil2.info("mchtGetAmtDouble----->"+mchtGetAmtDouble);
		// The text of a Double is never empty, so only isZeroAmount decides whether the
		// received-amount row appears.
		if (!TextUtils.isEmpty(mchtGetAmtDouble+"") && !DateUtils.isZeroAmount(mchtGetAmtDouble+"")) {
			ListDetailRequest reque = new ListDetailRequest();
			LogUtil2.info("1----->");
			reque.setListLeft(getString(R.string.transaction_amount_accl));
			reque.setListRight(DateUtils.formatAmount(mchtGetAmtDouble+""));   //实收金额=交易金额-商户出资-银联营销+奖励
			rList.add(reque);
			LogUtil2.info("2----->");
		}

//		交易类型
		ListDetailRequest reque = new ListDetailRequest();
		reque.setListLeft(getString(R.string.transaction_type));
		reque.setListRight(MerchantUtils.getTransTypeName(getActivity(), tResponse.getTransType()));
		rList.add(reque);
		// sPay is filled from the transaction type name only when it has no value yet.
		if (pResponse.getsPay() == null || "null".equals(pResponse.getsPay())) {
			pResponse.setsPay(MerchantUtils.getTransTypeName(getActivity(), tResponse.getTransType()));
		}

		//用户名称
		LogUtil2.info("tResponse.getUserName()-----------》"+tResponse.getUserName());
		// Access types "0419" and "1904" skip both the clerk row and the receipt clerk name. Other
		// access types use the transaction's userName, and fall back to the logged-in "userName"
		// setting for the receipt only.
		if (!"0419".equals(tResponse.getAccessType()) && !"1904".equals(tResponse.getAccessType())){
			if (tResponse.getUserName() != null && !"".equals(tResponse.getUserName())) {
				ListDetailRequest requeUser = new ListDetailRequest();
				requeUser.setListLeft(getString(R.string.shop_assistant));
				requeUser.setListRight(tResponse.getUserName());
				rList.add(requeUser);
				pResponse.setsUserName(tResponse.getUserName());
			}else{
				pResponse.setsUserName(SharedPrefs.getSetting(getActivity(), "userName"));
			}
		}

		pResponse.setAcctTypeDesc(tResponse.getAcctTypeDesc());
		LogUtil2.info("pResponse.getsUserName()-----------》"+pResponse.getsUserName());
		String reqDateStr = "";
		if (tResponse.getTransDate() != null) {
			// transDate is converted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss; without a date
			// the time row and the receipt time are empty.
			reqDateStr = DateUtils.convertDateFormat(tResponse.getTransDate(), "yyyyMMddHHmmss","yyyy-MM-dd HH:mm:ss");
		}
		ListDetailRequest reque2 = new ListDetailRequest();
		reque2.setListLeft(getString(R.string.time));
		reque2.setListRight(reqDateStr);
		rList.add(reque2);
		pResponse.setsTime(reqDateStr);

		if (tResponse.getOrigReqSsn() != null) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.shop_single_number));
			reque3.setListRight(DateUtils.emptyIfNull(tResponse.getOrigReqSsn()));
			rList.add(reque3);
		}

		// Only this id goes to the receipt as the order number, and onConnected encodes it as the
		// barcode.
		if (tResponse.getOrigRespSsn() != null) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.orderId_single_number));
			reque3.setListRight(DateUtils.emptyIfNull(tResponse.getOrigRespSsn()));
			rList.add(reque3);
			// 订单号用于打印
			pResponse.setsOderId(tResponse.getOrigRespSsn());
		}

		String pagyTxnSsn = tResponse.getPagyTxnSsn();
		if (pagyTxnSsn != null && !"".equals(pagyTxnSsn)) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.string_trading_order));
			reque3.setListRight(DateUtils.emptyIfNull(tResponse.getPagyTxnSsn()));
			rList.add(reque3);
		}
		String tpamTxnSsn = tResponse.getTpamTxnSsn();
		if (tpamTxnSsn != null && !"".equals(tpamTxnSsn)) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.string_trading_order_jy));
			reque3.setListRight(DateUtils.emptyIfNull(tResponse.getTpamTxnSsn()));
			rList.add(reque3);
		}
		// This row and the next show click_info text; the list click listener opens
		// HomeTransactionComInfoDetail for them, with infoType 1 or 2.
		if (tResponse.getComInfos() != null && tResponse.getComInfos().size()!=0) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.comInfos_tx));
			reque3.setListRight(getString(R.string.click_info));
			rList.add(reque3);
		}
		if (tResponse.getActiveAmtInfo() != null && tResponse.getActiveAmtInfo().size()!=0) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.activeAmtInfo_tx));
			reque3.setListRight(getString(R.string.click_info));
			rList.add(reque3);
		}
		// The receipt remark is set to "" when there is none, so the printer gets a non-null
		// remark in both branches.
		if (tResponse.getOrderRemark() != null && !"".equals(tResponse.getOrderRemark())) {
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.note));
			reque3.setListRight(tResponse.getOrderRemark());
			rList.add(reque3);
			pResponse.setOrderRemark(tResponse.getOrderRemark());
		}else{
			pResponse.setOrderRemark("");
		}
		// Status "09" adds the failure reason row, with an empty value when failDesc is null.
		if("09".equals(tResponse.getOrderStatus())){
			ListDetailRequest reque3 = new ListDetailRequest();
			reque3.setListLeft(getString(R.string.failure_reason));
			reque3.setListRight(DateUtils.emptyIfNull(tResponse.getFailDesc()));
			rList.add(reque3);
		}

		ltAdapter = new ListDetailAdapter2(getActivity(), rList, R.layout.home_transaction_detail);
		lsDetail.setAdapter(ltAdapter);
		lsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Rows are matched by label text, so any row whose left text equals one of these
				// strings triggers navigation.
				if (rList.get(position).getListLeft().equals(getString(R.string.comInfos_tx))) {
					Intent intent = new Intent(HomeTransactionDetailsActivity.this, HomeTransactionComInfoDetail.class);
					intent.putExtra("infoType", 1);
					startActivity(intent);
				}
				if (rList.get(position).getListLeft().equals(getString(R.string.activeAmtInfo_tx))) {
					Intent intent = new Intent(HomeTransactionDetailsActivity.this, HomeTransactionComInfoDetail.class);
					intent.putExtra("infoType", 2);
					startActivity(intent);
				}
			}
		});

		// In mode 1010 the refund section is shown. With relatedTrans it lists each refund and the
		// refunded total; otherwise the total reads "0.00".
		if (1010 == activity) {
			tvAmount.setVisibility(View.VISIBLE);
			llReturn.setVisibility(View.VISIBLE);
			if (tResponse.getRelatedTrans() != null) {
				tvAmount.setText(DateUtils.formatAmount(tResponse.getRelatedTrans().getTotalRefundAmt()));
				rrList = tResponse.getRelatedTrans().getRelatedList();
				rAdapter = new ReturnsListAdapter(getActivity(), rrList);
				lsReturn.setAdapter(rAdapter);
				//退货快捷单号
				lsReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Tapping a refund row fetches that refund's full details, using its
						// response serial and time, before opening it.
						getTransactionDetatils(tResponse.getRelatedTrans().getRelatedList().get(position).getOrigRespSsn(),tResponse.getRelatedTrans().getRelatedList().get(position).getOrigRespTm());
					}
				});
			} else {
				tvAmount.setText("0.00");
			}
		}
		LogUtil2.debug("优惠金额："+pResponse.getActiveAmt()+"\t\t"+pResponse.getsMarketAmount()+"\t\t"+pResponse.getsAomunt()+"\t\t"+pResponse.getsPay());
		// Publishes the finished pResponse to AppSession; the same object is also handed to
		// BluetoothConnectTask in connectDevice.
		AppSession.getInstance().setPrintResponse(pResponse);

		// 下拉弹框
		spinerlistAdapter = new SpinnerAdapter(getActivity(), sList, handler);
		spinerlistAdapter.setItems(sList, 0);
		sReturn = new SpinnerPopupWindow(getActivity());
		sReturn.setAdapter(spinerlistAdapter);
	}

	/**
	 * 弹框加载
	 */
	private void getSpiner(int id, int array, TextView view) {
		// Rebinding with the anchor id lets onItemClick receive which spinner fired.
		sReturn.setOnItemClickListener(this, id);
		// Clearing before refilling stops entries from a previous opening from being duplicated.
		sList.clear();
		String[] types = getResources().getStringArray(array);
		for (int i = 0; i < types.length; i++) {
			sList.add(types[i]);
		}
		spinerlistAdapter.notifyDataSetChanged();
		// The popup is three times the anchor width and drops 15 px below it; for example, a 120
		// px anchor gives a 360 px popup.
		sReturn.setWidth(view.getWidth() * 3);
		sReturn.showAsDropDown(view, 0, 15);
	}

	@Override
	protected void handler(Message msg) {
		// On 1004 with arg1 10014, the answer to the consent dialog, the flag is stored and
		// Bluetooth is turned on. Otherwise isSocket chooses between opening system Bluetooth
		// settings (1) and reconnecting (2), while 0 only closes cDialog.
		if (msg.what == 1004) {
			if(msg.arg1 == 10014){//蓝牙权限
				// Saving this flag makes later getBluePrinter calls skip the consent dialog and
				// enable Bluetooth directly.
				SharedPrefs.saveBoolean(getActivity(), "AppIsFirstBlueTool", true);
				dissCommonDilog();
				BluetoothUtils.openBluetooth(this);
			} else {
				if(isSocket ==1){
					startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
				}else if(isSocket ==2){
					// A retry reuses printerDevices and mSelectedPosition from the last scan in
					// fillAdapter.
					connectDevice();
				}
				cDialog.dismiss();
			}

		} else if (msg.what == 1005) {
			// On 1005 either the consent dialog or cDialog is closed, with no Bluetooth action
			// afterwards.
			if(msg.arg1 == 10014) {//蓝牙权限
				dissCommonDilog();
			}else {
				cDialog.dismiss();
			}
		} else if (msg.what == 1032) {
			// isSocket 2 makes a later 1004 reconnect to the same device.
			isSocket = 2;
			if (cDialog == null) {
				cDialog = new ClerkPasswordDialog(getActivity(), handler);
			}
			cDialog.showMessage("连接打印机失败，是否重新打印？", getString(R.string.dialog_ts));
			cDialog.show();
		} else if (msg.what == 1033) {
			// Resetting to 0 means that confirming the success dialog only closes it.
			isSocket = 0;
			if (cDialog == null) {
				cDialog = new ClerkPasswordDialog(getActivity(), handler);
			}
			cDialog.showWithoutCancel("打印成功",getString(R.string.dialog_ts));
			cDialog.show();
		} else if (msg.what == 1001) {
			// onItemClick posts 1001 when any entry other than refund is chosen.
			LogUtil2.debug("调用蓝牙");
			getBluePrinter();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every startActivityForResult in this screen uses 1001, so results from verification, the
		// refund amount screen and refund details all arrive here.
		if (1001 == requestCode) {
			if (RESULT_OK == resultCode) {
				// RESULT_OK passes 1042 up to this screen's caller and closes this screen.
				setResult(1042);
				finish();
			} else if (1039 == resultCode) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HomeReturnAmountActivity.class);
				intent.putExtra("txAmt", tResponse.getRfdAmtSum());
				intent.putExtra("Time", tResponse.getTransDate());
				intent.putExtra("NUMBER", tResponse.getOrigRespSsn());
				startActivityForResult(intent, 1001);
			}
		}
	}

	@Override
	public void onItemClick(int position, int spinnerId) {
		// The choice is recognised by the entry text "退货" from the string arrays; any other entry
		// is treated as print.
		if(sList.get(position).equals("退货")){
			if("0".equals(tResponse.getRfdFlag())) {//rfdFlag:退货标识
				// When isScanning is set, refund goes to the gesture password screen if the
				// account has one enabled, otherwise to verification, with the transaction sent as
				// "ORDER_ACTION"; when it is not set, a risk check decides.
				if(AppSession.getInstance().isScanning()) {
					String index = SharedPrefs.getSetting(getActivity(), "account_number");
					// The gesture setting is keyed by the account number followed by
					// "login_gesture" and defaults to false.
					boolean gesturePwd = SharedPrefs.getBooleanOrDefault(getActivity(), SharedPrefs.getSetting(getActivity(), "account_number") + "login_gesture", false);
					Intent intent = new Intent();
					if (index != null && !"".equals(index) && gesturePwd) {
						intent.setClass(getActivity(), MineGesturePwdActivity.class);
					} else {
						intent.setClass(getActivity(), MineVerificationActivity.class);
					}
					intent.putExtra("ORDER_ACTION", tResponse);//tResponse:交易详情属性
					startActivityForResult(intent, 1001);
				}else{
					isCustRiskCheck();
				}
			}
		}else{//如果是打印的话就走打印
			handler.sendEmptyMessage(1001);//判断蓝牙是否开启 若开启 则直接进行打印 若无 则弹框
		}

	}

	/**
	 * 进行蓝牙检测及判断
	 */
	private void getBluePrinter() {
		// With Bluetooth on, printing continues at fillAdapter. With it off, the consent dialog
		// appears until consent has been saved, and after that Bluetooth is enabled directly.
		if (checkBluetoothState()) {
			LogUtil2.debug("蓝牙已开启");
			fillAdapter();
		} else {
			if (!SharedPrefs.getBooleanOrDefault(getActivity(), "AppIsFirstBlueTool", false)) {
				showCommDialog();
			} else {
				BluetoothUtils.openBluetooth(this);
			}
		}
	}
	/**
	 * 弹出蓝牙弹框
	 */
	private void showCommDialog() {
		// handler treats arg1 10014 as an answer to this consent dialog and any other arg1 as an
		// answer to cDialog.
		commonDialog = new CommonDialog(getActivity(), 10014,handler);
		commonDialog.updateContent("系统提示",
				"惠支付商户版需要获取蓝牙权限，用于连接打印机进行小票打印，拒绝授权后，相关功能将无法使用！",
				"同意", "取消");
		// Neither an outside tap nor the back key closes this dialog, so the user must choose an
		// answer.
		commonDialog.setCanceledOnTouchOutside(false);
		commonDialog.setCancelable(false);
		commonDialog.show();

	}
	/**
	 * 检查蓝牙状态
	 */
	public boolean checkBluetoothState() {
		if (BluetoothUtils.isEnabled()) {
			return true;
		}
		return false;
	}

	/**
	 * 步骤2：匹配设计打印机设备
	 */
	private void fillAdapter() {
		LogUtil2.debug("检查用户是否设置过打印机");
		//1.检查用户是否设置过打印机
		String mPrint = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID")+"mPrint");
		if (mPrint == null || mPrint.isEmpty()) {//判断
			showToast("请到“我的”—》“打印设置”设置打印机设备");
		}else {
			//2.扫描搜索打印机设备
			printerDevices = BluetoothUtils.getPairedDevices();
			//3.判断是否有设置打印机设备(是否还在手机适配中)
			refreshButtonText(printerDevices, mPrint);
		}
	}
	private void refreshButtonText(List<BluetoothDevice> devices, String address) {
		boolean flag = false;
		// The first device whose address equals the saved one, compared as an exact string, wins,
		// and its index becomes mSelectedPosition for connectDevice.
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getAddress().equals(address)) {
				flag = true;
				mSelectedPosition = i;
				break;
			}
		}
		LogUtil2.debug("检测用户设置的打印机是否还在手机适配中");
		//4.判断是否有设置打印机设备(是否还在手机适配中)
		if (flag) {
			//5.连接打印机并打印小票
			connectDevice();
		} else {
			// The printer name shown in the dialog is saved under the user id followed by
			// "mPrintName"; isSocket 1 makes a confirm open system Bluetooth settings.
			String pName = SharedPrefs.getSetting(getActivity(), SharedPrefs.getSetting(getActivity(), "UserID")+"mPrintName");
			isSocket = 1;
			if (cDialog == null) {
				cDialog = new ClerkPasswordDialog(getActivity(), handler);
			}
			cDialog.showMessage("“打印设置”中设置的打印机设备“"+pName+"”已不在手机适配中，是否去手机设置适配？", getString(R.string.dialog_ts));
			cDialog.show();
		}
	}

	/**
	 * 连接打印机设备
	 */
	private void connectDevice() {
		// This relies on refreshButtonText having left mSelectedPosition pointing into the current
		// printerDevices.
		BluetoothDevice device = printerDevices.get(mSelectedPosition);
		LogUtil2.debug("进行蓝牙连接");
		if (device != null) {
				// The task receives pResponse, this listener and handler; the successful path of
				// printing is onConnected.
				mConnectTask =  new BluetoothConnectTask(getActivity(), mSocket, pResponse, this, handler,
						true).execute(device);
		} else {
			showToast("请到“我的”—》“打印设置”重新设置打印机设备");
		}
	}

	@Override
	public void onConnected(BluetoothSocket socket, PrintResponse pResponse) {
		LogUtil2.debug("蓝牙打印连接成功打印");
		// The AppSession printing flag stops a second callback from printing while a loop runs; it
		// is cleared after all copies.
		if (!AppSession.getInstance().isPrinting()) {
			AppSession.getInstance().setPrinting(true);
			// The receipt setting read under "print_key" is passed unchanged to ReceiptPrinter for
			// each copy.
			String index = MerchantUtils.getValue(this, "print_key");
			for(int j=0;j<printNumber;j++ ) {//按设置的份数打印
				// Each copy rebuilds the order id barcode at 500 by 170 and decodes the two
				// images, so the fields keep only the last copy's bitmaps; with printNumber 2 the
				// loop prints two receipts.
				bitmap = BarcodeUtil.createBarcode(pResponse.getsOderId(), 500, 170, false);
				bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmbb);
				bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.rmb_kb);
				ReceiptPrinter.print(socket, bitmap,bitmap2,bitmap3, index, pResponse);
			}
			AppSession.getInstance().setPrinting(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All three bitmaps are assigned together in onConnected, so checking bitmap alone covers
		// them; it is null when nothing was printed.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap2.recycle();
			bitmap3.recycle();
		}
	}


	private void getIcon() {
		//根据交易状态设置状态文字和图标
		if ("00".equals(tResponse.getOrderStatus())) {
			tvZt.setText(R.string.start_00);
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null,
					null);
			pResponse.setsStatus("交易成功");
		}else if ("02".equals(tResponse.getOrderStatus())) {
			tvZt.setText(R.string.start_02);
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.result), null,
					null);
			pResponse.setsStatus(getString(R.string.start_02));
		} else if ("01".equals(tResponse.getOrderStatus())||"03".equals(tResponse.getOrderStatus())||"13".equals(tResponse.getOrderStatus())) {
			tvZt.setText(R.string.start_03);
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null,
					null);
			pResponse.setsStatus(getString(R.string.start_03));
		} else if ("12".equals(tResponse.getOrderStatus())||"14".equals(tResponse.getOrderStatus())) {
			tvZt.setText("等待支付");
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.wait), null,
					null);
			pResponse.setsStatus("等待支付");
		}else if ("09".equals(tResponse.getOrderStatus())) {
			tvZt.setText(R.string.start_09);
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.fail), null,
					null);
			pResponse.setsStatus("交易失败");
		}else if ("10".equals(tResponse.getOrderStatus()) || "11".equals(tResponse.getOrderStatus())) {
			String statusName=MerchantUtils.getOrderStatusName(getActivity(), tResponse.getOrderStatus());
			// The tips line appears only when the status name from MerchantUtils equals start_11.
			if (getActivity().getString(R.string.start_11).equals(statusName)){
				tv_tips.setVisibility(View.VISIBLE);
			}else{
				tv_tips.setVisibility(View.GONE);
			}
			tvZt.setText(statusName);
			tvZt.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.wait), null,
					null);
			pResponse.setsStatus(MerchantUtils.getOrderStatusName(getActivity(),
					tResponse.getOrderStatus()));
		}
	}


	private void getTransactionDetatils(String origRespSsn,String origRespTm) {
		// Queries one transaction by its response serial, adding the response time only when it is
		// non-empty.
		TransactionResultRequest request = new TransactionResultRequest();
		request.setOrigRespSsn(origRespSsn);
		if(origRespTm != null && !origRespTm.isEmpty()) {
			request.setOrigRespTm(origRespTm);
		}
		request.setUserId(SharedPrefs.getSetting(getActivity(), "UserID"));
		request.setMchtNo(SharedPrefs.getSetting(getActivity(), "MchtID"));
		request.setTxnTypeNo("O1300005");
		request.setChlNo("04");
		request.setBusCode("txnDetailQuery");
		request.addBaseInfo(getActivity());
		DateUtils.createReqSsn();
		request.addBaseMSG("EBAP_OPAY_0150");
		// The body is encrypted with the request's bus code and "002"; isCustRiskCheck passes
		// "001" instead.
		RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "002");
		// The last observeOn moves callbacks to the main thread, so onNext can start activities
		// and show toasts.
		RetrofitManager.getInstance().getApiService().queryTransaction(requestBody).subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.observers.DisposableObserver() {
					@Override
					public void onNext(Object o) {
						try {
							String responseStr = RetrofitManager.getInstance().handleResponse(getActivity(), o);
							LogUtil2.debug("交易详情查询接口:" + responseStr);
							// An empty response ends handling silently; text that is not JSON or
							// has no respCode throws inside the try and is only printed.
							if (responseStr != null && responseStr.isEmpty())
								return;
							JSONObject jsonObject = new JSONObject(responseStr);
							String respCode = jsonObject.getString("respCode");
							if("0000".equals(respCode)) {
								Gson gson = new Gson();
								TransactionDetailsResponse mResponse = gson.fromJson(responseStr, TransactionDetailsResponse.class);
								// Replaces the transaction in AppSession with the fetched one,
								// which the opened screen reads; this screen keeps its own
								// tResponse.
								AppSession.getInstance().setTransactionDetails(mResponse);
								Intent intent = new Intent();
								intent.setClass(getActivity(), HomeReturnDetailsActivity.class);
								intent.putExtra("ACTIVITY_ACTION", 1011);
								startActivityForResult(intent, 1001);
							}else{
								// Any code other than "0000" shows the server's respMsg as a short
								// toast.
								Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("respMsg"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError=" + e.getMessage());
						DeviceInfo.handleError(e);
					}

					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
					}
				});
	}
	/**
	 * 关闭弹框
	 */
	private void dissCommonDilog() {
		// Each dialog is dismissed and cleared only while it is showing; a hidden dialog object
		// stays referenced.
		if (commonDialog != null) {
			if (commonDialog.isShowing()) {
				commonDialog.dismiss();
				commonDialog = null;
			}
		}
		if (loadingReturnDialog != null) {
			if (loadingReturnDialog.isShowing()) {
				loadingReturnDialog.dismiss();
				loadingReturnDialog = null;
			}
		}
	}

	/**
	 * Number of receipt copies per print, loaded in initView; it is 0 when nothing is saved.
	 */
	private int printNumber=0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes this screen through the registry without setting a result, unlike
		// the top back button in mode 1012, and super still handles the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			ActivityRegistry.getInstance().finish(TAG);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退货洗钱名单查询
	 */
	private void isCustRiskCheck() {
		if (getActivity() == null)
			return;
		// The loading dialog shown here is closed by whichever of onNext, onError or onComplete
		// runs.
		showDialog();
		SystemRequest request = new SystemRequest();
		request.setMchtId(SharedPrefs.getSetting(getActivity(), "MchtID"));
		request.setBusCode("001.custRiskCheck");
		request.addBaseInfo(getActivity());
		DateUtils.createReqSsn();
		request.addBaseMSG("EBAP_OPAY_0150");
		RequestBody requestBody = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");
		RetrofitManager.getInstance().getApiService().querySystem(requestBody).subscribeOn(Schedulers.newThread())
				.observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.observers.DisposableObserver() {
					@Override
					public void onNext(Object o) {
						dissCommonDilog();
						try {
							String responseStr = RetrofitManager.getInstance().handleResponse(getActivity(), o);
							LogUtil2.debug("退货-洗钱黑名单查询:" + responseStr);
							if (responseStr == null || responseStr.isEmpty())
								return;
							JSONObject jsonObject = new JSONObject(responseStr);
							String respCode = jsonObject.getString("respCode");
							// Non-success codes, and responses without custRiskFlag, end with the
							// dialog closed and nothing else shown.
							if (!"0000".equals(respCode))
								return;
							if (jsonObject.has("custRiskFlag")) {

								String custRiskFlag = jsonObject.getString("custRiskFlag");
								// Only flag "0" opens the refund amount screen; any other value
								// shows a centred toast and stops the refund.
								if ("0".equals(custRiskFlag)) {//绿名单
									Intent intent = new Intent();
									intent.setClass(getActivity(), HomeReturnAmountActivity.class);
									intent.putExtra("txAmt", tResponse.getRfdAmtSum());
									intent.putExtra("Time", tResponse.getTransDate());
									intent.putExtra("NUMBER", tResponse.getOrigRespSsn());
									startActivityForResult(intent, 1001);
								} else {//黑名单
									Toast toast = Toast.makeText(getActivity(), "商户异常，暂不允许交易", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil2.debug("onError公告=" + e.getMessage());
						if (getActivity() == null)
							return;
						dissCommonDilog();
						DeviceInfo.handleError(e);
					}

					@Override
					public void onComplete() {
						LogUtil2.debug("onComplete");
						dissCommonDilog();

					}
				});
	}
	/**
	 * 显示加载框
	 */
	private void showDialog() {
		// Closing any open dialog first keeps loadingReturnDialog pointing at the one now shown.
		dissCommonDilog();
		loadingReturnDialog = new LoadingDialog2(getActivity());
		loadingReturnDialog.show();
	}
}
