/*
 * Displays the daily settlement bill for one chosen date under two tabs: the bank tab, and the sz
 * tab whose requests use the Dcep bus codes. Each day shows summary amounts and a paged list of
 * entries. getViewData and the tab listener reset shared state, then call getShopDay or
 * getDcepShopDay; these post an encrypted request for page pagNo, write each total into its
 * TextView, set row visibility from those texts and append entries to bList behind the adapter.
 * Scrolling to the exact bottom fetches the next page while bList is smaller than totalSize, and
 * pull-to-refresh reloads page 1. A date picked in a month dialog comes back through handler as
 * message 1045, and each tab's month totals are cached in AppSession until a reset clears them.
 */
package com.brirevia.ebap.mer.ui.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.config.UrlConfig;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.bill.MonthBillRequest;
import com.brirevia.ebap.mer.request.home.ReceiptTodayRequest;
import com.brirevia.ebap.mer.respons.bill.DayBillListResponse;
import com.brirevia.ebap.mer.respons.bill.DayBillSelectResponse;
import com.brirevia.ebap.mer.respons.bill.MonthBillListResponse;
import com.brirevia.ebap.mer.respons.login.LoginResponse;
import com.brirevia.ebap.mer.ui.activity.bill.BillDetailActivity;
import com.brirevia.ebap.mer.ui.activity.bill.BillSzDetailActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.adapter.BillDetailAdapter;
import com.brirevia.ebap.mer.ui.base.BaseFragment;
import com.brirevia.ebap.mer.ui.dialog.AccountDialog;
import com.brirevia.ebap.mer.ui.dialog.BillDataSelectDialog;
import com.brirevia.ebap.mer.ui.dialog.SigitalYuanBillDataSelectDialog;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The tab choice, page counter, query date and the flags isLoadMore, isStatus and isRz are fields
 * shared by the click handlers, the scroll and refresh listeners and the Rx observers. All of
 * these listeners and observers run on the main thread, so they read and write the fields from one
 * thread in the order events arrive.
 */
public class BillFragment extends BaseFragment {

    @BindView(R.id.rl_bill_totel)
    RelativeLayout llBillTop;
    @BindView(R.id.tv_bill_data)
    TextView tvData;
    @BindView(R.id.ll_bill_TotalTime)
    LinearLayout llTime;
    @BindView(R.id.ll_bill_amount)
    LinearLayout llBillAmount;
    @BindView(R.id.ll_yx_amount)
    LinearLayout llYxAmount;
    @BindView(R.id.rb_sz_bill_bank)
    RadioButton rbBillBank;

    @BindView(R.id.rb_sz_bill_sz)
    RadioButton rbBillSZ;

    /**
     * Header of the entry list; a response shows it when it brings at least one daily entry, and
     * it is hidden when the list stays empty.
     */
    @BindView(R.id.ll_rtzt)
    LinearLayout llRtzt;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    @BindView(R.id.tv_total_commission)
    TextView tvTotalCommission;
    @BindView(R.id.tv_total_two_merchant)
    TextView tvTotalTwoMerchant;
    @BindView(R.id.tv_total_one_merchant)
    TextView tvTotalOneMerchant;
    @BindView(R.id.tv_total_platform_merchant)
    TextView tvTotalPlatformMerchant;
    /**
     * Shows the entry total with the yuan suffix; it is cleared on logout, before each logged-in
     * load and whenever the response lacks the field.
     */
    @BindView(R.id.tv_bill_account_amount_gs)
    TextView tvAccountAmount;
    /**
     * The bank tab fills this from totalInTxnAcctAmt and the sz tab from totalInAcctAmt; neither
     * appends the unit suffix.
     */
    @BindView(R.id.tv_total_in_txn_acct_amt)
    TextView tvTotalInTxnAcctAmt;
    /**
     * Only the bank tab writes a value here; the sz tab always clears it.
     */
    @BindView(R.id.tv_total_incentive_amt)
    TextView tvTotalIncentiveAmt; //推广激励金额

    @BindView(R.id.tv_credit_amount)
    TextView tvCreditAmount;
    @BindView(R.id.tv_market)
    TextView tvMarket;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_bill_other_fee)
    TextView tvBillOtherFee;
    @BindView(R.id.tv_th_fee)
    TextView tvThFee;
    /**
     * Holds the entry time from the response, or the query date when the response has none.
     * getStatus requires this text to be non-empty before it lets the status row toggle.
     */
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * Its displayed text, not a stored code, drives later decisions: onClick compares it with
     * no_account, getStatus and getVisibilityStatus compare it with ok, and isLogin searches it
     * for no_account.
     */
    @BindView(R.id.tv_bill_account_status)
    TextView tvStatus;
    @BindView(R.id.rv_details)
    RecyclerView rvDetails;
    /**
     * Its spinner is stopped by whichever callback of a refresh request first sees isLoadMore
     * true.
     */
    @BindView(R.id.sl_bill_layout)
    SwipeRefreshLayout mSLayout;
    /**
     * Scroll container around the whole bill; reaching its exact bottom triggers the next page in
     * the listener set up in initData.
     */
    @BindView(R.id.sv_bill_layout)
    NestedScrollView svLogin;
    @BindView(R.id.ll_merchant_record)
    LinearLayout llMerchantRz;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.ll_fee)
    LinearLayout llFee;
    @BindView(R.id.ll_other_fee)
    LinearLayout llOtherSkFee;
    @BindView(R.id.ll_tk_fee)
    LinearLayout llTkFee;
    @BindView(R.id.ll_secondary)
    LinearLayout llSecondary;
    @BindView(R.id.ll_first_tiee)
    LinearLayout llFirstTiee;
    @BindView(R.id.ll_platform_shop)
    LinearLayout llPlatformShop;
    @BindView(R.id.ll_anti_commission)
    LinearLayout llAntiCommission;
    @BindView(R.id.ll_credit_amount)
    LinearLayout llCreditAmount;
    @BindView(R.id.ll_yx_tk_fee)
    LinearLayout llYxTkFee;
    /**
     * Only getVisibilityStatus shows llBranches or llTotal; isLogin and a collapse hide them.
     */
    @BindView(R.id.ll_branches)
    LinearLayout llBranches;
    @BindView(R.id.ll_total)
    LinearLayout llTotal;
    @BindView(R.id.ll_bill_layout)
    LinearLayout llBill;
    @BindView(R.id.rl_bill)
    RelativeLayout rlBill;
    @BindView(R.id.ll_statistics)
    LinearLayout llStatistics;
    @BindView(R.id.tv_home_name)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Shown instead of the bill when logged out, or when isLogin finds no permission, in which
     * case it carries the clerk_shop_bill text.
     */
    @BindView(R.id.tv_bill_no)
    TextView tvNo;

    /**
     * Id of the selected tab button, rb_sz_bill_bank or rb_sz_bill_sz. Every load, refresh, paging
     * step, detail screen and date dialog branches on it; getViewData sets it to the bank tab.
     */
    private int checkId;
    /**
     * Backing list handed to bAdapter in initData. Responses clear it on page 1 and append on
     * later pages, then getLoading notifies the adapter; both tabs share this one list.
     */
    private List<DayBillListResponse> bList;
    private BillDetailAdapter bAdapter;
    /**
     * Page to request, starting at 1. The scroll listener increments it before a request and
     * failed responses decrement it when above 1, so a failed page is asked for again on the next
     * bottom scroll.
     */
    private Integer pagNo = 1;
    /**
     * Query date sent with every daily request. intDate sets it from DateUtils.getOffsetDate(0,
     * ...), handler replaces it with the dialog's choice, and the item click copies it into the
     * tapped entry.
     */
    private String date = "";
    /**
     * Created lazily on the bank tab and kept until intDate sets it to null; it receives handler,
     * so its date choice returns as message 1045.
     */
    private BillDataSelectDialog bDialong; //日期弹窗
    /**
     * Same role as bDialong for the sz tab, fed from the month map in AppSession extraParams.
     */
    private SigitalYuanBillDataSelectDialog dcepBDialong;
    /**
     * Built with the checkId current at creation, so intDate drops it on each reset and the next
     * one matches the selected tab.
     */
    private AccountDialog aDilaog; //对账弹窗
    /**
     * Set true only by pull-to-refresh. The first callback of that request that sees it true
     * clears it and stops the spinner; the scroll path, handler and isLogin set it false so their
     * requests leave the spinner alone.
     */
    private boolean isLoadMore = false;
    /**
     * Total entry count from the last successful daily response, compared with bList.size() to
     * decide whether another page exists. Example: totalSize 25 with 20 entries loaded allows one
     * more page of 10.
     */
    private int totalSize = 0;
    /**
     * True while the status detail rows are expanded. Tapping tvStatus toggles it, and a response
     * whose status code equals the compared literal clears it.
     */
    private boolean isStatus = false;
    /**
     * When true, tapping tvStatus does nothing. getStatus sets it when the status is not ok or the
     * date line is empty, and a response sets it when it locks the section.
     */
    private boolean isRz = false;
    private View mView;

    /**
     * Returns the root view kept by setView; it stays null until setView has been called.
     */
    @Override
    protected View View() {
        return this.mView;
    }

    @Override
    protected void setView(View view) {
        this.mView = view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill;
    }

    /**
     * Wires the list, item clicks, paging, refresh and tab listeners, then calls getViewData for
     * the first load. The adapter and bList must exist before getViewData runs, because its
     * response appends into bList and notifies bAdapter.
     */
    @Override
    protected void initData() {

        bList = new ArrayList<>();
        // The adapter is given bList itself; the response handlers change that list and getLoading
        // notifies, so no new adapter is ever created.
        bAdapter = new BillDetailAdapter(getActivity(), R.layout.adapter_bill_item, bList);
        bAdapter.openLoadAnimation(4);
        rvDetails.setAdapter(bAdapter);
        rvDetails.setHasFixedSize(false);
        rvDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        bAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stamps the tapped entry with the current query date, reformatted by
                // DateUtils.formatDate, before passing it on; this writes into the shared list
                // item itself.
                bList.get(position).setTxnDate(DateUtils.formatDate(date, "", "yyyy-MM-dd"));
                Intent intent = new Intent();
                // The detail screen follows the selected tab: the sz tab opens
                // BillSzDetailActivity, and any other id opens BillDetailActivity.
                if (checkId == R.id.rb_sz_bill_sz) {
                    intent.setClass(getActivity(), BillSzDetailActivity.class);
                } else {
                    intent.setClass(getActivity(), BillDetailActivity.class);
                }

                // The entry travels as a Serializable extra under ORDER_ACTION; the cast requires
                // DayBillListResponse to implement Serializable at runtime.
                intent.putExtra("ORDER_ACTION", (Serializable) bList.get(position));
                startActivity(intent);
            }
        });

        svLogin.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The largest reachable scrollY is the content height minus the viewport height.
                // Example: content of 2400 px in a 1600 px viewport gives 800, so only scrollY 800
                // counts as the bottom.
                int javScrollY = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                // Paging starts only at that exact bottom and only while fewer entries are loaded
                // than totalSize. Example: with 20 of 25 loaded, pagNo goes from 2 to 3 and the
                // current tab's loader runs for the same date.
                if (scrollY == javScrollY && bList.size() < totalSize) {
                    log.debug("");

                    pagNo++;
                    // Paging requests keep isLoadMore false, so their callbacks do not touch the
                    // refresh spinner.
                    isLoadMore = false;
                    if (checkId == R.id.rb_sz_bill_sz) {
                        getDcepShopDay(date);
                    } else {
                        getShopDay(date);
                    }
                } else {
                    log.debug("");
                }
            }
        });


        // Spinner colour only; it has no effect on loading.
        mSLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                log.debug("");
                // Refresh restarts at page 1, so the response clears bList before adding. Setting
                // isLoadMore true makes the callbacks stop the spinner.
                pagNo = 1;
                isLoadMore = true;
                if (checkId == R.id.rb_sz_bill_sz) {
                    getDcepShopDay(date);
                } else {
                    getShopDay(date);
                }
            }
        });

        // Starts with no spinner; the first load below runs without it.
        mSLayout.setRefreshing(false);


        // Must come after the adapter is set, because the first response appends to bList and
        // notifies bAdapter.
        getViewData();

        // Both tab buttons share radioButtonClic, which reads the tapped view's id to know the
        // tab.
        rbBillBank.setOnClickListener(radioButtonClic);
        rbBillSZ.setOnClickListener(radioButtonClic);


    }

    /**
     * Switches tabs. A tap on the tab already selected, or while getLogin() returns false, changes
     * nothing. Otherwise both cached month maps are cleared, intDate resets the date and the
     * dialogs, and page 1 of the chosen tab is requested; the two radio states are set here by
     * hand.
     */
    private View.OnClickListener radioButtonClic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int resId = v.getId();
            if (resId == checkId) {
                return;
            }
            if (!getLogin()) {
                return;
            }
            checkId = resId;
            // Clearing both maps forces the next date tap on either tab to fetch month totals
            // again.
            AppSession.getInstance().setExtraParams(null);
            AppSession.getInstance().setLoginParams(null);
            //回到初始化
            intDate();
            switch (resId) {
                case R.id.rb_sz_bill_bank:
                    rbBillBank.setChecked(true);
                    rbBillSZ.setChecked(false);
                    pagNo = 1;
                    getShopDay(date);
                    break;

                case R.id.rb_sz_bill_sz:
                    rbBillBank.setChecked(false);
                    rbBillSZ.setChecked(true);
                    // Page 1 makes the response clear the entries left from the other tab before
                    // adding its own.
                    pagNo = 1;
                    getDcepShopDay(date);
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Resets the query date to DateUtils.getOffsetDate(0, ...) and shows it, dismisses a visible
     * account dialog, and drops all three dialogs so each is rebuilt on next use. It also sets two
     * AppSession flags to false. Tab switches and getViewData call it.
     */
    private void intDate() {
        date = DateUtils.getOffsetDate(0, "");
        tvDate.setText(DateUtils.formatDate(date, "", ""));
        // The dialog is dismissed before its reference is dropped, so a showing dialog is not left
        // on screen with no field pointing to it.
        if (aDilaog != null) {
            if (aDilaog.isShowing()) {
                aDilaog.dismiss();
            }
        }
        aDilaog = null;
        dcepBDialong = null;
        bDialong = null;
        AppSession.getInstance().setVipUser(false);
        AppSession.getInstance().setHasNewMessage(false);

    }

    /**
     * Receives the date picked in either month dialog, since both are built with this fragment's
     * handler. For message 1045 it closes any open dialog, takes msg.obj as the new date and
     * reloads page 1 of the current tab; other messages are ignored.
     */
    @Override
    protected void handler(Message msg) {
        if (msg.what == 1045) {
            if (bDialong != null && bDialong.isShowing()) {
                bDialong.dismiss();
            }

            if (dcepBDialong != null && dcepBDialong.isShowing()) {
                dcepBDialong.dismiss();
            }

            // String.valueOf turns a null obj into the text null, which would then be sent as the
            // query date.
            date = String.valueOf(msg.obj);
            log.debug("" + date);
            isLoadMore = false;
            pagNo = 1;
            if (checkId == R.id.rb_sz_bill_sz) {
                getDcepShopDay(date);
            } else {
                getShopDay(date);
            }


        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty; this fragment does its setup in initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Updates the header for the login state. When logged in it shows the shop name and checks
     * whether the account may see bills; if it may, and fragmentLogin.Interface(R.id.rb_bill)
     * returns true, it requests page 1 of the bank bill. When logged out it shows the plain bill
     * title and hides the bill.
     */
    private void isLogin(boolean state) {
        if (state) {

            String shopName = SharedPrefs.getSetting(getActivity(), "BusinessName");
            // Names longer than 18 characters are cut to their first 18; a 25-character name shows
            // characters 0 to 17. A null name reaches setText unchanged.
            if (shopName != null && !shopName.isEmpty() && shopName.length() > 18) {   //截取字符串
                tvTitle.setText(shopName.substring(0, 18) + "");
            } else {
                tvTitle.setText(shopName);
            }

            // The dropdown icon appears only in the logged-in state; the logged-out branch removes
            // it.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.xiala), null);


            // statTs starts true, so the permission check runs only when the stored userType
            // equals the literal compared here; other user types keep access.
            boolean statTs = true;
            String authId = "";
            if (("").equals(SharedPrefs.getSetting(getActivity(), "userType"))) {
                String defaultAuth = SharedPrefs.getSetting(getActivity(), "loginAuth");
                Gson gson = new Gson();
                LoginResponse defaultr = gson.fromJson(defaultAuth, LoginResponse.class);
                // The stored loginAuth JSON is parsed with Gson and its auth list scanned. statTs
                // ends true only if some authId equals the compared literal, because the loop
                // stops at the first match; an empty list or no match gives false. Example: three
                // entries where only the last matches set false, false, then true and stop.
                if (defaultr.getAuthList().size() > 0) {
                    for (int i = 0; i < defaultr.getAuthList().size(); i++) {
                        authId = defaultr.getAuthList().get(i).getAuthId();
                        if (("").equals(authId)) {
                            statTs = true;
                            break;
                        } else {
                            statTs = false;
                        }
                    }
                } else {
                    statTs = false;
                }
            }

            // Without permission the scroll view, the bill area and the statistics entry are
            // hidden, tvNo shows clerk_shop_bill, the backgrounds are recoloured, and the method
            // returns before any request.
            if (!statTs) {
                tvNo.setVisibility(View.VISIBLE);
                svLogin.setVisibility(View.GONE);
                llBill.setVisibility(View.GONE);
                llStatistics.setVisibility(View.GONE);
                rlBill.setBackgroundColor(getResources().getColor(R.color.gray_main_two));
                llTitle.setBackgroundColor(getResources().getColor(R.color.top_color));
                tvNo.setText(R.string.clerk_shop_bill);
                llBillTop.setBackgroundColor(getResources().getColor(R.color.gray_main_two));
                log.debug("");
                return;
            } else {
                // With permission the summary texts are cleared before the new response fills
                // them. Unless the status text contains no_account, the expandable rows are
                // collapsed.
                svLogin.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);
                tvAmount.setText("");//应结账交易金额
                tvAccountAmount.setText("");
                if (tvStatus.getText().toString().indexOf(getString(R.string.no_account)) == -1) {
                    llBranches.setVisibility(View.GONE);
                    llTotal.setVisibility(View.GONE);
                    llYxTkFee.setVisibility(View.GONE);
                }
            }

            // 判断哪个界面显示
            boolean isCheck = fragmentLogin.Interface(R.id.rb_bill);
            // isLoadMore false keeps this first request from touching the refresh spinner.
            if (isCheck) {
                isLoadMore = false;
                getShopDay(date);
            }
        } else {
            // Logged out: plain bill title with no dropdown icon, tvNo replaces the scroll view,
            // and no request is made.
            tvTitle.setText(getString(R.string.bill));
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvNo.setVisibility(View.VISIBLE);
            svLogin.setVisibility(View.GONE);
            tvAmount.setText("");//应结账交易金额
            tvAccountAmount.setText("");
        }


    }

    //加载更多

    private void getLoading(int totalSize) {
        // Records the server total and tells the adapter whether paging can continue: with 20 of
        // 25 loaded it marks the load complete, and with 25 of 25 it marks the end. The final
        // notify redraws bList after the response changed it.
        this.totalSize = totalSize;
        if (bList.size() < totalSize) {
            bAdapter.loadMoreComplete();
        } else {
            bAdapter.loadMoreEnd();
        }
        bAdapter.notifyDataSetChanged();
    }


    //触发事件
    @Override
    @OnClick({R.id.tv_bill_date, R.id.tv_bill_account_gs, R.id.tv_bill_account_status, R.id.tv_home_name, R.id.ll_statistics})
    public void onClick(View view) {
        // Handles the five views listed in @OnClick, and does nothing while getLogin() returns
        // false.
        if (!getLogin()) {
            return;
        }
        //对账单
        if (view.getId() == R.id.tv_bill_account_gs) {

            // Reused while it exists; intDate sets it to null on resets, so after a tab switch a
            // new dialog receives the new checkId.
            if (aDilaog == null) {
                aDilaog = new AccountDialog(getActivity(), checkId);
            }
            aDilaog.showDialog(getActivity());
        }
        //日期
        else if (view.getId() == R.id.tv_bill_date) {
            // Date tap: if the current tab's month map is already in AppSession, the dialog opens
            // at once. Otherwise the range from 12 months back to today is fetched first and the
            // response opens the dialog. The sz tab uses extraParams and the bank tab uses
            // loginParams.
            if (checkId == R.id.rb_sz_bill_sz) {
                if (AppSession.getInstance().getExtraParams() != null) {
                    if (dcepBDialong == null) {
                        dcepBDialong = new SigitalYuanBillDataSelectDialog(getActivity(), handler);
                        // Creating the dialog also sets the VipUser flag of AppSession to false,
                        // as intDate does.
                        AppSession.getInstance().setVipUser(false);
                    }
                    dcepBDialong.showFullScreen();
                } else {
                    //获取月份账单
                    String start = DateUtils.getOffsetMonthDate(-12, "");
                    String end = DateUtils.getOffsetDate(0, "");
                    getDcepShopMonth(start, end);
                }
            } else {
                if (AppSession.getInstance().getLoginParams() != null) {
                    if (bDialong == null) {
                        bDialong = new BillDataSelectDialog(getActivity(), handler);
                        // Creating the bank dialog sets the HasNewMessage flag to false, matching
                        // intDate.
                        AppSession.getInstance().setHasNewMessage(false);
                    }
                    bDialong.showFullScreen();
                } else {
                    //获取月份账单
                    String start = DateUtils.getOffsetMonthDate(-12, "");
                    String end = DateUtils.getOffsetDate(0, "");
                    getShopMonth(start, end);
                }
            }

        }
        //首页标题文字更换
        else if (view.getId() == R.id.tv_home_name) {
            // When the stored account number is longer than 11 characters the tap has no effect;
            // otherwise ShopListActivity opens with request code 1007, whose result
            // onActivityResult handles.
            String no = SharedPrefs.getSetting(getActivity(), "account_number");
            if (no.length() > 11) {

            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShopListActivity.class);
                intent.putExtra("ACTIVITY_ACTION", 1007);
                startActivityForResult(intent, 1007);
            }
        } else if (view.getId() == R.id.ll_statistics) { //账单统计
            Intent intent = new Intent();
            intent.setClass(getActivity(), MineHtmlActivity.class);
            // AppConfig.productionMode picks the production or the test statistics URL, each
            // followed by a stored setting. The page opens in MineHtmlActivity with a title and
            // is_load_local set to true.
            if (AppConfig.productionMode) {
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.billsStatisticUrl +
                        SharedPrefs.getSetting(getActivity(), ""));
            } else {
                intent.putExtra("ACTIVITY_ACTION", UrlConfig.testBillsStatisticUrl +
                        SharedPrefs.getSetting(getActivity(), ""));
            }
            intent.putExtra("title", getString(R.string.bill_statistics));
            intent.putExtra("is_load_local", true);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_bill_account_status) {
            // Status tap toggles the detail rows, but not when the text is empty, equals
            // no_account, or isRz is set. Expanding shows the rows and the collapse icon,
            // collapsing hides them and shows the expand icon, and isStatus records which state is
            // shown.
            String rtzt = tvStatus.getText().toString();
            if (rtzt.isEmpty()) {
                return;
            }
            if (getString(R.string.no_account).equals(rtzt)) {
                return;
            }
            if (isRz) return;

            String appShop = SharedPrefs.getSetting(getActivity(), "App_ShopType");
            if (!isStatus) {
                getVisibilityStatus(true, appShop);
                isStatus = true;
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.shouqi), null);
            } else {
                getVisibilityStatus(false, appShop);
                isStatus = false;
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.zhankai), null);
            }

        }
    }

    /**
     * When the fragment becomes visible while LoginState is true and AppSession.isShowTips() is
     * false, isLoadMore is cleared; no request is made here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean state = SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false);
        if (!hidden && state) {
            if (!AppSession.getInstance().isShowTips()) {
                isLoadMore = false;
            }
        }
    }

    /**
     * Called by the response handlers after the status text is set; statu is true when every
     * amount checked there is zero. With statu true the rows may toggle only if the status text
     * equals ok and tvDate has text; otherwise isRz blocks toggling and the arrow is removed. With
     * statu false toggling is always allowed. When allowed, an expanded section is laid out again
     * and a collapsed one shows the expand icon.
     */
    private void getStatus(boolean statu, String shopType) {
        if (statu) {

            if (getString(R.string.ok).equals(tvStatus.getText().toString()) && !"".equals(tvDate.getText().toString())) {
                isRz = false;
                if (!isStatus) {
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.zhankai), null);
                } else {
                    getVisibilityStatus(true, shopType);
                }
            } else {
                isRz = true;
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        } else {
            isRz = false;
            if (!isStatus) {
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.mipmap.zhankai), null);
            } else {
                getVisibilityStatus(true, shopType);
            }
        }
    }

    /**
     * Expands the status detail rows when statu is true and collapses them otherwise. Expanding
     * shows llYxTkFee and llBillAmount, and also llTotal in place of llBranches when shopType
     * matches the compared literal. Collapsing hides llYxTkFee and llBillAmount, and hides both
     * llTotal and llBranches for a matching shopType. llTime ends GONE on every path.
     */
    private void getVisibilityStatus(boolean statu, String shopType) {
        if (statu) {
            if ("".equals(shopType)) {
                llTotal.setVisibility(View.VISIBLE);
                llBranches.setVisibility(View.GONE);
            } else {
                if ("".equals(shopType)) {
                    llBranches.setVisibility(View.VISIBLE);
                    llTotal.setVisibility(View.GONE);
                }
            }
            llYxTkFee.setVisibility(View.VISIBLE);
            llBillAmount.setVisibility(View.VISIBLE);
            if (getString(R.string.ok).equals(tvStatus.getText().toString())) {
                llTime.setVisibility(View.GONE);
            } else {
                llTime.setVisibility(View.GONE);
            }
        } else {
            if ("".equals(shopType)) {
                llTotal.setVisibility(View.GONE);
                llBranches.setVisibility(View.GONE);
            } else {
                if ("".equals(shopType)) {
                    llTotal.setVisibility(View.GONE);
                    llBranches.setVisibility(View.GONE);
                }
            }
            llYxTkFee.setVisibility(View.GONE);
            if (getString(R.string.no_account).equals(tvStatus.getText().toString())) {
                llTime.setVisibility(View.GONE);
                llBillAmount.setVisibility(View.GONE);
            } else {
                llBillAmount.setVisibility(View.GONE);
                llTime.setVisibility(View.GONE);
            }

        }
    }


    /*****************
     * 获取账单
     ******************/
    private void getShopDay(String bData) {

        // Loads one page of the bank daily bill for bData. The same pagNo goes into both pageNum
        // and pageNo, with 10 entries per page. RetrofitManager encrypts the request with its bus
        // code before posting. The last observeOn puts every callback on the main thread, so they
        // write views and fields directly.
        ReceiptTodayRequest request = new ReceiptTodayRequest();
        request.setPageNum(pagNo);
        request.setPageNo(pagNo);
        request.setPageSize(10);
        request.setQryDate(bData);
        request.setBusCode("699.QueryDailyBill");
        request.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body =
                RetrofitManager.getInstance().encryptRequestBody(getActivity(),
                        request, request.getBusCode(), "");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            // A refresh spinner is stopped first, so it stops even when the body
                            // turns out empty or reports an error.
                            if (isLoadMore) {
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                            }
                            String str = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug(str + "");
                            // An empty decoded body ends the handling with the list and pagNo
                            // unchanged.
                            if (str == null || str.isEmpty()) {
                                return;
                            }
                            JSONObject ob = new JSONObject(str);
                            String code = ob.getString("respCode");
                            // A respCode other than 0000 counts as failure. A later page is rolled
                            // back so the next bottom scroll asks for it again (pagNo 3 becomes 2,
                            // then 3 on retry), an empty list shows tvData, and respMsg is shown
                            // as a toast.
                            if (!"0000".equals(code)) {
                                if (pagNo > 1) {
                                    pagNo--;
                                }
                                if (bList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }
                                //如果错误提示错误信息
                                String errmsg = ob.getString("respMsg");
                                showToast(errmsg);
                                return;
                            }
                            Gson gson = new Gson();
                            DayBillSelectResponse response = gson.fromJson(str, DayBillSelectResponse.class);
                            // Page 1 replaces the list; later pages append to the entries already
                            // there.
                            if (pagNo == 1) {
                                bList.clear();
                            }
                            String shopType = SharedPrefs.getSetting(getActivity(), "App_ShopType");
                            log.debug("");
                            // Each total below follows one pattern. When present, it is formatted
                            // by DateUtils, given the yuan suffix and its row is shown or hidden;
                            // when absent, its row is hidden or its text cleared. The zero checks
                            // further down read these texts back, so these steps must come first.
                            if (response.getTotalTxnAmt() != null) {
                                tvAmount.setText(DateUtils.formatAmount(String.valueOf(response.getTotalTxnAmt())) + getString(R.string.yuan));//应结账交易金额
                                // The transaction row is hidden when the raw total is a zero
                                // amount according to DateUtils.isZeroAmount.
                                if (DateUtils.isZeroAmount(String.valueOf(response.getTotalTxnAmt()))) {
                                    llBillAmount.setVisibility(View.GONE);
                                } else {
                                    llBillAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvAmount.setText("");
                            }

                            log.debug("");
                            if (response.getTotalInAcctAmt() != null) {
                                tvAccountAmount.setText(DateUtils.formatAmount(String.valueOf(response.getTotalInAcctAmt())) +
                                        getString(R.string.yuan));  //入账金额
                            } else {
                                tvAccountAmount.setText("");
                            }

                            if (response.getTotalInTxnAcctAmt() != null) {
                                tvTotalInTxnAcctAmt.setText(DateUtils.formatAmount(String.valueOf(response.getTotalInTxnAcctAmt())));
                            } else {
                                tvTotalInTxnAcctAmt.setText("");
                            }

                            if (response.getTotalIncentiveAmt() != null) {
                                tvTotalIncentiveAmt.setText(DateUtils.formatAmount(String.valueOf(response.getTotalIncentiveAmt())));
                            } else {
                                tvTotalIncentiveAmt.setText("");
                            }


                            log.debug("");
                            // For the marketing, refund, fee, other fee and return fee rows,
                            // visibility follows whether the assembled text equals the compared
                            // literal. The other fee uses formatFeeAmount instead of formatAmount.
                            if (response.getTotalDiscountAmt() != null) {
                                tvMarket.setText("" + DateUtils.formatAmount(response.getTotalDiscountAmt()) +
                                        getString(R.string.yuan)); //营销优惠金额
                                if ("".equals(tvMarket.getText().toString())) {
                                    llYxAmount.setVisibility(View.GONE); //营销优惠金额
                                } else {
                                    llYxAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llYxAmount.setVisibility(View.GONE); //营销优惠金额
                            }

                            log.debug("");
                            if (response.getTotalRefundAmt() != null) {
                                tvRefund.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalRefundAmt()))
                                        + getString(R.string.yuan));  //退货金额金额
                                if ("".equals(tvRefund.getText().toString())) {
                                    llRefund.setVisibility(View.GONE);
                                } else {
                                    llRefund.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llRefund.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getTotalReceiptFeeAmt() != null) {
                                tvFee.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalReceiptFeeAmt())) + getString(R.string.yuan));
                                if ("".equals(tvFee.getText().toString())) {
                                    llFee.setVisibility(View.GONE);
                                } else {
                                    llFee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llFee.setVisibility(View.GONE);
                            }

                            log.debug("" + response.getOtherSetlFee());
                            if (response.getOtherSetlFee() != null) {
                                tvBillOtherFee.setText("" + DateUtils.formatFeeAmount(String.valueOf(response.getOtherSetlFee())) + getString(R.string.yuan));  //其他手续费
                                if ("".equals(tvBillOtherFee.getText().toString())) {
                                    llOtherSkFee.setVisibility(View.GONE);
                                } else {
                                    llOtherSkFee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llOtherSkFee.setVisibility(View.GONE);
                            }

                            log.debug("");
                            if (response.getTotalReturnFeeAmt() != null) {
                                tvThFee.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalReturnFeeAmt())) + getString(R.string.yuan));
                                if ("".equals(tvThFee.getText().toString())) {
                                    llTkFee.setVisibility(View.GONE);
                                } else {
                                    llTkFee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llTkFee.setVisibility(View.GONE);
                            }

                            log.debug("");
                            // For the commission and merchant amounts, text that
                            // DateUtils.skipAmountPrefix rejects gets a literal prefix; for this
                            // commission the prefix is added only when shopType matches. Each row
                            // is hidden when its final displayed text is a zero amount.
                            if (response.getTwoMchtOutCommissionAmt() != null) {
                                String twoCo = DateUtils.formatAmount(String.valueOf(response.getTwoMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(twoCo)) {
                                    if ("".equals(shopType)) {
                                        twoCo = "" + twoCo;
                                    }
                                }

                                tvTotalCommission.setText(twoCo + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalCommission.getText().toString())) {
                                    llSecondary.setVisibility(View.GONE);
                                } else {
                                    llSecondary.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llSecondary.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getTwoMchtInTxnAmt() != null) {

                                String twoMera = DateUtils.formatAmount(String.valueOf(response.getTwoMchtInTxnAmt()));
                                if (!DateUtils.skipAmountPrefix(twoMera)) {
                                    twoMera = "" + twoMera;
                                }

                                tvTotalTwoMerchant.setText(twoMera + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalTwoMerchant.getText().toString())) {
                                    llFirstTiee.setVisibility(View.GONE);
                                } else {
                                    llFirstTiee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llFirstTiee.setVisibility(View.GONE);
                            }

                            log.debug("");

                            // The one-to-two entry amount is shown without the prefix step.
                            if (response.getOneToTwoInAcctAmt() != null) {

                                String oneToMera = DateUtils.formatAmount(String.valueOf(response.getOneToTwoInAcctAmt()));

                                tvTotalOneMerchant.setText(oneToMera + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalOneMerchant.getText().toString())) {
                                    llMerchantRz.setVisibility(View.GONE);
                                } else {
                                    llMerchantRz.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llMerchantRz.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getPlatMchtOutCommissionAmt() != null) {
                                String platformCom = DateUtils.formatAmount(String.valueOf(response.getPlatMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(platformCom)) {
                                    platformCom = "" + platformCom;
                                }
                                tvTotalPlatformMerchant.setText(platformCom + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalPlatformMerchant.getText().toString())) {
                                    llPlatformShop.setVisibility(View.GONE);
                                } else {
                                    llPlatformShop.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llPlatformShop.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getOneMchtOutCommissionAmt() != null) {
                                String oneCom = DateUtils.formatAmount(String.valueOf(response.getOneMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(oneCom)) {
                                    oneCom = "" + oneCom;
                                }

                                tvCommission.setText(oneCom + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvCommission.getText().toString())) {
                                    llAntiCommission.setVisibility(View.GONE);
                                } else {
                                    llAntiCommission.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llAntiCommission.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getOneMchtInTxnAmt() != null) {
                                String onepos = DateUtils.formatAmount(String.valueOf(response.getOneMchtInTxnAmt()));
                                if (!DateUtils.skipAmountPrefix(onepos)) {
                                    onepos = "" + onepos;
                                }
                                tvCreditAmount.setText(onepos + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvCreditAmount.getText().toString())) {
                                    llCreditAmount.setVisibility(View.GONE);
                                } else {
                                    llCreditAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llCreditAmount.setVisibility(View.GONE);
                            }

                            log.debug("");
                            // The entry time replaces the date line when present, otherwise the
                            // query date is shown, so tvDate is rewritten on every successful
                            // page.
                            if (response.getIncctime() != null) {
                                tvDate.setText(DateUtils.formatDate(response.getIncctime(), "", "")); //设置入账时间
                            } else {
                                tvDate.setText(DateUtils.formatDate(date, "", ""));
                            }

                            log.debug("");
                            // Runs only when the response carries a status. MerchantUtils turns
                            // the code into display text. Unless the code equals the compared
                            // literal, zero checks over the displayed amounts choose the argument
                            // to getStatus. The amounts checked depend on which compared literal
                            // shopType matches; with no match, getStatus(true, ...) is called
                            // without checks.
                            if (response.getInAcctStat() != null) {
                                tvStatus.setText(MerchantUtils.getInAcctStatText(getActivity(), response.getInAcctStat())); //设置状态
                                if (!"".equals(response.getInAcctStat())) {
                                    log.debug("" + shopType);
                                    if ("".equals(shopType)) {
                                        // All nine displayed amounts must be zero for
                                        // getStatus(true, ...). A row whose field was absent keeps
                                        // its earlier text, and these checks still read that text.
                                        if (DateUtils.isZeroAmount(tvTotalCommission.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalTwoMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalOneMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalPlatformMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvMarket.getText().toString())
                                                && DateUtils.isZeroAmount(tvRefund.getText().toString())
                                                && DateUtils.isZeroAmount(tvFee.getText().toString())
                                                && DateUtils.isZeroAmount(tvThFee.getText().toString())
                                                && DateUtils.isZeroAmount(tvAmount.getText().toString())

                                                ) {
                                            getStatus(true, shopType);
                                        } else {
                                            getStatus(false, shopType);
                                        }
                                    } else {
                                        if ("".equals(shopType)) {
                                            if (DateUtils.isZeroAmount(tvCreditAmount.getText().toString())
                                                    && DateUtils.isZeroAmount(tvCreditAmount.getText().toString())
                                                    && DateUtils.isZeroAmount(tvMarket.getText().toString())
                                                    && DateUtils.isZeroAmount(tvRefund.getText().toString())
                                                    && DateUtils.isZeroAmount(tvFee.getText().toString())
                                                    && DateUtils.isZeroAmount(tvThFee.getText().toString())
                                                    && DateUtils.isZeroAmount(tvAmount.getText().toString())
                                                    ) {
                                                getStatus(true, shopType);
                                            } else {
                                                getStatus(false, shopType);
                                            }
                                        } else {
                                            getStatus(true, shopType);
                                        }
                                    }

                                } else {
                                    // A status code equal to the compared literal locks the
                                    // section: isRz blocks tapping, isStatus is cleared, the arrow
                                    // is removed and the rows collapse.
                                    isRz = true;
                                    isStatus = false;
                                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    getVisibilityStatus(false, shopType);
                                }
                            }


                            // When entries are present the header is shown and the empty text
                            // hidden. The bill amount row appears only if the section is expanded
                            // and the status is not no_account. Every entry of this page is then
                            // appended to bList.
                            if (response.getDailyBill() != null && response.getDailyBill().size() > 0) {
                                llRtzt.setVisibility(View.VISIBLE);
                                tvData.setVisibility(View.GONE);
                                llTime.setVisibility(View.GONE);
                                if (getString(R.string.no_account).equals(tvStatus.getText().toString()) || !isStatus) {
                                    llBillAmount.setVisibility(View.GONE);
                                } else {
                                    llBillAmount.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < response.getDailyBill().size(); i++) {

                                    bList.add(response.getDailyBill().get(i));
                                }

                            } else {
                                // An empty page leaves earlier pages on screen; only when nothing
                                // is loaded at all does the empty text replace the header and
                                // rows.
                                if (bList.size() == 0) {
                                    //日期下没数据
                                    llRtzt.setVisibility(View.GONE);
                                    llTime.setVisibility(View.GONE);
                                    llBillAmount.setVisibility(View.GONE);
                                    tvData.setVisibility(View.VISIBLE);

                                }

                            }
                            // Stores the server total that the scroll listener compares with
                            // bList.size(), and notifies the adapter of the new entries.
                            getLoading(response.getTotalSize());
                            // Clears the ShowTips flag that onHiddenChanged reads.
                            AppSession.getInstance().setShowTips(false);

                        } catch (Exception e) {
                            // Any failure while parsing or filling views is printed and not passed
                            // on, so onError does not run for it.
                            e.printStackTrace();
                        }


                    }


                    @Override
                    public void onError(Throwable e) {
                        // Transport failure: a later page is rolled back, the adapter is told the
                        // load failed, tvData shows if nothing is loaded, and
                        // DeviceInfo.handleNetworkError gets the error. A refresh spinner is
                        // stopped.
                        log.debug("" + e.getMessage());
                        if (pagNo > 1) {
                            pagNo--;
                        }
                        bAdapter.loadMoreFail();
                        if (bList.size() == 0) {
                            tvData.setVisibility(View.VISIBLE);
                        }
                        DeviceInfo.handleNetworkError(e);
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Stops a refresh spinner that onNext did not already stop.
                        log.debug("");
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }
                    }
                });

    }


    /*******************************************月账单**********************************************/
    private void getShopMonth(String beginTime, String endTime) {

        // Fetches bank month totals from beginTime to endTime, which onClick sets from 12 months
        // back to today, and then opens the bank date dialog. respCode is not checked. The dialog
        // opens after any decoded response and also after a transport error.
        MonthBillRequest request = new MonthBillRequest();
        request.setStartDate(beginTime);
        request.setEndDate(endTime);
        request.setBusCode("699.QueryMonthBill");
        request.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body =
                RetrofitManager.getInstance().encryptRequestBody(getActivity(),
                        request, request.getBusCode(), "");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {

                            String str = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug(str + "");
                            if (str == null || str.isEmpty()) {
                                return;
                            }
                            JSONObject ob = new JSONObject(str);
                            Gson gson = new Gson();
                            MonthBillListResponse response = gson.fromJson(str, MonthBillListResponse.class);

                            // Each month's txnTime maps to its formatted entry amount, and a
                            // repeated txnTime keeps the later value. The map goes to AppSession
                            // loginParams, where onClick finds it next time and skips this
                            // request. An empty result stores nothing, so the next date tap
                            // fetches again.
                            if (response.getMonthlyBill() != null && response.getMonthlyBill().size() > 0) {
                                HashMap<String, String> map = new HashMap<>();
                                for (int i = 0; i < response.getMonthlyBill().size(); i++) {
                                    map.put(response.getMonthlyBill().get(i).getTxnTime(),
                                            DateUtils.formatAmount(response.getMonthlyBill().get(i).getInAcctAmt()));
                                }
                                AppSession.getInstance().setLoginParams(map);
                            }

                            // The dialog gets handler, so the chosen date returns as message 1045.
                            if (bDialong == null) {
                                bDialong = new BillDataSelectDialog(getActivity(), handler);
                            }
                            bDialong.showFullScreen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                    @Override
                    public void onError(Throwable e) {
                        // Even on failure the dialog opens, so a date can still be picked.
                        log.debug("" + e.getMessage());
                        //直接加载月账单空的界面
                        if (bDialong == null) {
                            bDialong = new BillDataSelectDialog(getActivity(), handler);
                        }
                        bDialong.showFullScreen();
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("");
                    }
                });

    }


    //数字账单

    /*****************
     * 获取账单
     ******************/
    private void getDcepShopDay(String bData) {

        // Same flow as getShopDay for the sz tab, with bus code 699.DcepQueryDailyBill. It differs
        // in three places: tvTotalInTxnAcctAmt shows totalInAcctAmt, the incentive amount is
        // always cleared, and the fee row's visibility depends on the response's brno rather than
        // on the fee text.
        ReceiptTodayRequest request = new ReceiptTodayRequest();
        request.setPageNum(pagNo);
        request.setPageNo(pagNo);
        request.setPageSize(10);
        request.setQryDate(bData);
        request.setBusCode("699.DcepQueryDailyBill");
        request.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body =
                RetrofitManager.getInstance().encryptRequestBody(getActivity(),
                        request, request.getBusCode(), "");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            // A refresh spinner is stopped before anything else, as in the bank
                            // loader.
                            if (isLoadMore) {
                                isLoadMore = false;
                                mSLayout.setRefreshing(false);
                            }

                            String str = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug(str + "");
                            if (str == null || str.isEmpty()) {
                                return;
                            }
                            JSONObject ob = new JSONObject(str);
                            String code = ob.getString("respCode");
                            // Failure handling matches the bank loader: a later page is rolled
                            // back, tvData shows if the list is empty, and respMsg is shown as a
                            // toast.
                            if (!"0000".equals(code)) {
                                if (pagNo > 1) {
                                    pagNo--;
                                }
                                if (bList.size() == 0) {
                                    tvData.setVisibility(View.VISIBLE);
                                }
                                //如果错误提示错误信息
                                String errmsg = ob.getString("respMsg");
                                showToast(errmsg);
                                return;
                            }
                            Gson gson = new Gson();
                            DayBillSelectResponse response = gson.fromJson(str, DayBillSelectResponse.class);
                            // Page 1 replaces the list shared with the bank tab, which is why a
                            // tab switch always requests page 1.
                            if (pagNo == 1) {
                                bList.clear();
                            }
                            String shopType = SharedPrefs.getSetting(getActivity(), "App_ShopType");
                            log.debug("");
                            if (response.getTotalTxnAmt() != null) {
                                log.debug("");
                                tvAmount.setText(DateUtils.formatAmount(String.valueOf(response.getTotalTxnAmt())) + getString(R.string.yuan));//应结账交易金额
                                if (DateUtils.isZeroAmount(String.valueOf(response.getTotalTxnAmt()))) {
                                    log.debug("");
                                    llBillAmount.setVisibility(View.GONE);
                                } else {
                                    llBillAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvAmount.setText("");
                            }

                            log.debug("");
                            if (response.getTotalInAcctAmt() != null) {
                                tvAccountAmount.setText(DateUtils.formatAmount(String.valueOf(response.getTotalInAcctAmt())) +
                                        getString(R.string.yuan));  //入账金额
                                // Both entry-amount views take the same field on this tab.
                                tvTotalInTxnAcctAmt.setText(DateUtils.formatAmount(String.valueOf(response.getTotalInAcctAmt())));
                            } else {
                                tvAccountAmount.setText("");
                                tvTotalInTxnAcctAmt.setText("");
                            }

                            // This tab never shows an incentive amount.
                            tvTotalIncentiveAmt.setText("");

                            log.debug("");
                            if (response.getTotalDiscountAmt() != null) {
                                tvMarket.setText("" + DateUtils.formatAmount(response.getTotalDiscountAmt()) +
                                        getString(R.string.yuan)); //营销优惠金额
                                if ("".equals(tvMarket.getText().toString())) {
                                    llYxAmount.setVisibility(View.GONE); //营销优惠金额
                                } else {
                                    llYxAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llYxAmount.setVisibility(View.GONE); //营销优惠金额
                            }

                            log.debug("");
                            if (response.getTotalRefundAmt() != null) {
                                tvRefund.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalRefundAmt()))
                                        + getString(R.string.yuan));  //退货金额金额
                                if ("".equals(tvRefund.getText().toString())) {
                                    llRefund.setVisibility(View.GONE);
                                } else {
                                    llRefund.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llRefund.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getTotalReceiptFeeAmt() != null) {
                                tvFee.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalReceiptFeeAmt())) + getString(R.string.yuan));
                                // The fee row is shown only when brno equals the compared literal,
                                // whatever the fee text holds.
                                if ("".equals(response.getBrno())) {
                                    llFee.setVisibility(View.VISIBLE);
                                } else {
                                    llFee.setVisibility(View.GONE);
                                }
                            } else {
                                llFee.setVisibility(View.GONE);
                            }

                            log.debug("" + response.getOtherSetlFee());
                            if (response.getOtherSetlFee() != null) {
                                tvBillOtherFee.setText("" + DateUtils.formatFeeAmount(String.valueOf(response.getOtherSetlFee())) + getString(R.string.yuan));  //其他手续费
                                if ("".equals(tvBillOtherFee.getText().toString())) {
                                    llOtherSkFee.setVisibility(View.GONE);
                                } else {
                                    llOtherSkFee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llOtherSkFee.setVisibility(View.GONE);
                            }

                            log.debug("");
                            if (response.getTotalReturnFeeAmt() != null) {
                                tvThFee.setText("" + DateUtils.formatAmount(String.valueOf(response.getTotalReturnFeeAmt())) + getString(R.string.yuan));
                                if ("".equals(tvThFee.getText().toString())) {
                                    llTkFee.setVisibility(View.GONE);
                                } else {
                                    llTkFee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llTkFee.setVisibility(View.GONE);
                            }

                            log.debug("");
                            if (response.getTwoMchtOutCommissionAmt() != null) {
                                String twoCo = DateUtils.formatAmount(String.valueOf(response.getTwoMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(twoCo)) {
                                    if ("".equals(shopType)) {
                                        twoCo = "" + twoCo;
                                    }
                                }

                                tvTotalCommission.setText(twoCo + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalCommission.getText().toString())) {
                                    llSecondary.setVisibility(View.GONE);
                                } else {
                                    llSecondary.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llSecondary.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getTwoMchtInTxnAmt() != null) {

                                String twoMera = DateUtils.formatAmount(String.valueOf(response.getTwoMchtInTxnAmt()));
                                if (!DateUtils.skipAmountPrefix(twoMera)) {
                                    twoMera = "" + twoMera;
                                }

                                tvTotalTwoMerchant.setText(twoMera + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalTwoMerchant.getText().toString())) {
                                    llFirstTiee.setVisibility(View.GONE);
                                } else {
                                    llFirstTiee.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llFirstTiee.setVisibility(View.GONE);
                            }

                            log.debug("");

                            if (response.getOneToTwoInAcctAmt() != null) {

                                String oneToMera = DateUtils.formatAmount(String.valueOf(response.getOneToTwoInAcctAmt()));

                                tvTotalOneMerchant.setText(oneToMera + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalOneMerchant.getText().toString())) {
                                    llMerchantRz.setVisibility(View.GONE);
                                } else {
                                    llMerchantRz.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llMerchantRz.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getPlatMchtOutCommissionAmt() != null) {
                                String platformCom = DateUtils.formatAmount(String.valueOf(response.getPlatMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(platformCom)) {
                                    platformCom = "" + platformCom;
                                }
                                tvTotalPlatformMerchant.setText(platformCom + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvTotalPlatformMerchant.getText().toString())) {
                                    llPlatformShop.setVisibility(View.GONE);
                                } else {
                                    llPlatformShop.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llPlatformShop.setVisibility(View.GONE);
                            }



                            log.debug("");
                            if (response.getOneMchtOutCommissionAmt() != null) {
                                String oneCom = DateUtils.formatAmount(String.valueOf(response.getOneMchtOutCommissionAmt()));
                                if (!DateUtils.skipAmountPrefix(oneCom)) {
                                    oneCom = "" + oneCom;
                                }

                                tvCommission.setText(oneCom + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvCommission.getText().toString())) {
                                    llAntiCommission.setVisibility(View.GONE);
                                } else {
                                    llAntiCommission.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llAntiCommission.setVisibility(View.GONE);
                            }
                            log.debug("");
                            if (response.getOneMchtInTxnAmt() != null) {
                                String onepos = DateUtils.formatAmount(String.valueOf(response.getOneMchtInTxnAmt()));
                                if (!DateUtils.skipAmountPrefix(onepos)) {
                                    onepos = "" + onepos;
                                }
                                tvCreditAmount.setText(onepos + getString(R.string.yuan));
                                if (DateUtils.isZeroAmount(tvCreditAmount.getText().toString())) {
                                    llCreditAmount.setVisibility(View.GONE);
                                } else {
                                    llCreditAmount.setVisibility(View.VISIBLE);
                                }
                            } else {
                                llCreditAmount.setVisibility(View.GONE);
                            }

                            log.debug("");
                            if (response.getIncctime() != null) {
                                tvDate.setText(DateUtils.formatDate(response.getIncctime(), "", "")); //设置入账时间
                            } else {
                                tvDate.setText(DateUtils.formatDate(date, "", ""));
                            }

                            log.debug("");
                            // Same status and zero-check logic as the bank loader, reading the
                            // texts this handler has just written.
                            if (response.getInAcctStat() != null) {
                                tvStatus.setText(MerchantUtils.getInAcctStatText(getActivity(), response.getInAcctStat())); //设置状态
                                if (!"".equals(response.getInAcctStat())) {
                                    log.debug("" + shopType);
                                    if ("".equals(shopType)) {
                                        if (DateUtils.isZeroAmount(tvTotalCommission.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalTwoMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalOneMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvTotalPlatformMerchant.getText().toString())
                                                && DateUtils.isZeroAmount(tvMarket.getText().toString())
                                                && DateUtils.isZeroAmount(tvRefund.getText().toString())
                                                && DateUtils.isZeroAmount(tvFee.getText().toString())
                                                && DateUtils.isZeroAmount(tvThFee.getText().toString())
                                                && DateUtils.isZeroAmount(tvAmount.getText().toString())

                                                ) {
                                            getStatus(true, shopType);
                                        } else {
                                            getStatus(false, shopType);
                                        }
                                    } else {
                                        if ("".equals(shopType)) {
                                            if (DateUtils.isZeroAmount(tvCreditAmount.getText().toString())
                                                    && DateUtils.isZeroAmount(tvCreditAmount.getText().toString())
                                                    && DateUtils.isZeroAmount(tvMarket.getText().toString())
                                                    && DateUtils.isZeroAmount(tvRefund.getText().toString())
                                                    && DateUtils.isZeroAmount(tvFee.getText().toString())
                                                    && DateUtils.isZeroAmount(tvThFee.getText().toString())
                                                    && DateUtils.isZeroAmount(tvAmount.getText().toString())
                                                    ) {
                                                getStatus(true, shopType);
                                            } else {
                                                getStatus(false, shopType);
                                            }
                                        } else {
                                            getStatus(true, shopType);
                                        }
                                    }

                                } else {
                                    isRz = true;
                                    isStatus = false;
                                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    getVisibilityStatus(false, shopType);
                                }
                            }


                            // Entries handling matches the bank loader: the header and rows are
                            // shown and this page is appended to bList.
                            if (response.getDailyBill() != null && response.getDailyBill().size() > 0) {
                                llRtzt.setVisibility(View.VISIBLE);
                                tvData.setVisibility(View.GONE);
                                llTime.setVisibility(View.GONE);
                                if (getString(R.string.no_account).equals(tvStatus.getText().toString()) || !isStatus) {
                                    llBillAmount.setVisibility(View.GONE);
                                } else {
                                    llBillAmount.setVisibility(View.VISIBLE);
                                }

                                for (int i = 0; i < response.getDailyBill().size(); i++) {

                                    bList.add(response.getDailyBill().get(i));
                                }

                            } else {
                                if (bList.size() == 0) {
                                    //日期下没数据
                                    llRtzt.setVisibility(View.GONE);
                                    llTime.setVisibility(View.GONE);
                                    llBillAmount.setVisibility(View.GONE);
                                    tvData.setVisibility(View.VISIBLE);

                                }

                            }
                            // Stores the total for the scroll listener's paging test and notifies
                            // the adapter.
                            getLoading(response.getTotalSize());
                            AppSession.getInstance().setShowTips(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                    @Override
                    public void onError(Throwable e) {
                        // Same transport-failure handling as the bank loader, including the page
                        // rollback and the spinner stop.
                        log.debug("" + e.getMessage());
                        if (pagNo > 1) {
                            pagNo--;
                        }
                        bAdapter.loadMoreFail();
                        if (bList.size() == 0) {
                            tvData.setVisibility(View.VISIBLE);
                        }
                        DeviceInfo.handleNetworkError(e);
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onComplete() {
                        log.debug("");
                        if (isLoadMore) {
                            isLoadMore = false;
                            mSLayout.setRefreshing(false);
                        }
                    }
                });

    }


    /*******************************************月数字账单**********************************************/
    private void getDcepShopMonth(String beginTime, String endTime) {

        // Month totals for the sz tab. It works like getShopMonth but uses 699.DcepQueryMonthBill,
        // caches the map in AppSession extraParams and opens dcepBDialong.
        MonthBillRequest request = new MonthBillRequest();
        request.setStartDate(beginTime);
        request.setEndDate(endTime);
        request.setBusCode("699.DcepQueryMonthBill");
        request.addBaseInfo(getActivity());
        DateUtils.getCurrentTime();
        request.addBaseMSG("EBAP_OPAY_0150");
        RequestBody body =
                RetrofitManager.getInstance().encryptRequestBody(getActivity(),
                        request, request.getBusCode(), "");
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String str = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            log.debug(str + "");
                            if (str == null || str.isEmpty()) {
                                return;
                            }
                            JSONObject ob = new JSONObject(str);
                            Gson gson = new Gson();
                            MonthBillListResponse response = gson.fromJson(str, MonthBillListResponse.class);

                            if (response.getMonthlyBill() != null && response.getMonthlyBill().size() > 0) {
                                HashMap<String, String> map = new HashMap<>();
                                for (int i = 0; i < response.getMonthlyBill().size(); i++) {
                                    map.put(response.getMonthlyBill().get(i).getTxnTime(),
                                            DateUtils.formatAmount(response.getMonthlyBill().get(i).getInAcctAmt()));
                                }
                                // extraParams is the key onClick checks on the sz tab before
                                // fetching again.
                                AppSession.getInstance().setExtraParams(map);
                            }

                            if (dcepBDialong == null) {
                                dcepBDialong = new SigitalYuanBillDataSelectDialog(getActivity(), handler);
                            }
                            dcepBDialong.showFullScreen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                    @Override
                    public void onError(Throwable e) {
                        // Opens the dialog even when the request fails.
                        log.debug("" + e.getMessage());
                        //直接加载月账单空的界面
                        if (dcepBDialong == null) {
                            dcepBDialong = new SigitalYuanBillDataSelectDialog(getActivity(), handler);
                        }
                        dcepBDialong.showFullScreen();
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        log.debug("");
                    }
                });

    }


    /**
     * Full reset to page 1 of the bank tab. It clears both month caches, resets the date and
     * dialogs through intDate, and passes the stored LoginState to isLogin, which makes the
     * request if allowed. initData and onActivityResult call it.
     */
    private void getViewData() {
        pagNo = 1;
        checkId = R.id.rb_sz_bill_bank;
        rbBillBank.setChecked(true);
        AppSession.getInstance().setExtraParams(null);
        AppSession.getInstance().setLoginParams(null);
        //回到初始化
        intDate();
        // LoginState defaults to false, so a missing setting is treated as logged out.
        boolean state = SharedPrefs.getBooleanOrDefault(getActivity(), "LoginState", false);
        isLogin(state);
    }

    /**
     * Result of the shop list opened from the title. For request 1007 with resultCode -1, which is
     * Activity.RESULT_OK, the whole bill reloads on the bank tab; any other result leaves the
     * screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.info("requestCode-2-->" + requestCode + " resultCode--->" + resultCode);
        if (1007 == requestCode) {
            if (-1 == resultCode) {
                getViewData();
            }
        }

    }
}
