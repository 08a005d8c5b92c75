/*
 * Drives the merchant app end to end under Robolectric against an in-process loopback gateway:
 * each test seeds orders or refund settings into the gateway's shared state, taps through the real
 * screens, then checks views, toasts and the gateway's ledger. login restarts the servers and the
 * app process and walks the privacy, guide, login and shop-list screens before any test step. The
 * helpers next, start and back stand in for the activity stack: they catch started intents, build
 * each screen with a controller kept in SHOWN, and hand results back to the parent. until and
 * settle pump the main looper because network replies arrive from real threads. restoreLedger
 * takes out the orders in added, with their refunds, and puts back the owner and merchant fields
 * the tests change.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.MainActivity;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnTypeSmsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnVerificationActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopListActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopReturnTypeSetXActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopRturnTypeSetActivity;

import loopback.GatewayState;
import loopback.LoopbackServers;
import loopback.MerchantGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Transactions and refunds from the start, through the app's screens, against the loopback
 * gateway: list, search and paging, details, statistics pages, the refund and its rules, the
 * refund verification settings. Orders a test adds to the gateway's ledger are taken out after it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    /**
     * Written both as the app's saved device id and as the owner's termCode, so the gateway sees
     * the login coming from the owner's usual device.
     */
    private static final String DEVICE = "trans-test-device";
    /**
     * Static, so it keeps counting across the fresh instance JUnit builds for each test: the first
     * instance gets 13900000001, the next 13900000002, and so on.
     */
    private static int phones;
    /**
     * One gateway state shared by every test and the server threads; each write below takes the
     * lock on the gateway object.
     */
    private final GatewayState state = MerchantGateway.get().state;
    private final GatewayState.Staff owner = state.staffByPhone("13800000001");
    /**
     * Kept before login overwrites termCode, so restoreLedger can put it back.
     */
    private final String ownerTerm = owner.termCode;
    /** A phone of the owner's own for each test: the gateway refuses a second SMS to a phone within a minute. */
    private final String phone = String.format("1390000%04d", ++phones);
    /**
     * Orders this test put into the ledger; restoreLedger removes them, order searches them, and
     * their count numbers the next order's serial.
     */
    private final List<GatewayState.Txn> added = new ArrayList<>();

    @After
    public void restoreLedger() {
        // Holds the same lock the test takes for every write, so the gateway's threads do not read
        // the ledger halfway through the cleanup.
        synchronized (MerchantGateway.get()) {
            owner.phone = "13800000001";
            owner.termCode = ownerTerm;
            // Walks a copy because removing from the list being iterated would throw; a refund
            // whose refundOf names an added order goes too, including refunds the gateway made
            // during the test.
            for (GatewayState.Txn t : new ArrayList<>(state.txns)) {
                if (added.contains(t) || t.refundOf != null && added.contains(order(t.refundOf))) {
                    state.txns.remove(t);
                }
            }
            // Puts back the three refund-verification fields that the settings and refund tests
            // set.
            state.merchant.refundVerType = "";
            state.merchant.minAmtConfStatus = "0";
            state.merchant.confAmt = "";
        }
    }

    // ---- jobs

    @Test
    public void listPagesThenSearchFiltersByTypeDateAndAmount() throws Exception {
        // Sales of 1.00 to 25.00 yuan dated 1 to 25 days ago, so newest first the list opens with
        // 1.00 and its first page of 20 ends with 20.00.
        for (int i = 1; i <= 25; i++) {
            sale("M100000002", daysAgo(i), i + ".00", "U1002");
        }
        // The oldest order; it must come last, as row 25 of the second page.
        sale("M100000002", daysAgo(30), "99.00", "U1002");
        // Status "09" is expected to keep this order out of the list, so the full list holds 25 +
        // 1 = 26 rows, not 27.
        sale("M100000002", daysAgo(10), "10.50", "U1002").orderStatus = "09";
        HomeActivity home = login("演示商户一分店");
        home.findViewById(R.id.ll_jy).performClick();
        HomeTransactionActivity list = next(HomeTransactionActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_transaction_list);
        // The first reply fills one page of 20 rows.
        until(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("+ 1.00", text(row(rows, 0), R.id.tv_home_transaction_txAmt));
        // binding the last row asks for the next page; the list leaves failed orders out
        row(rows, 19);
        until(() -> rows.getAdapter().getItemCount() == 26);
        assertEquals("+ 99.00", text(row(rows, 25), R.id.tv_home_transaction_txAmt));

        list.findViewById(R.id.rl_top_right).performClick();
        HomeTransactionSelectActivity select = next(HomeTransactionSelectActivity.class);
        select.findViewById(R.id.tv_select_transaction_type).performClick();
        // Drags the type picker one row from its top entry and commits.
        pick(1); // 消费
        select.findViewById(R.id.tv_select_transaction_status).performClick();
        pick(1); // 交易成功
        select.findViewById(R.id.lv_start_time_choose).performClick();
        pickDate(daysAgo(20));
        select.findViewById(R.id.lv_end_time_choose).performClick();
        pickDate(daysAgo(5));
        // Compares only the day of month: daysAgo puts it at characters 6–7, and the screen's
        // start date is expected to hold it at characters 8–9.
        assertEquals(daysAgo(20).substring(6, 8), text(select, R.id.tv_select_start_date).substring(8, 10));
        ((TextView) select.findViewById(R.id.et_mini_amount)).setText("8");
        ((TextView) select.findViewById(R.id.et_max_amount)).setText("12");
        select.findViewById(R.id.btn_select).performClick();
        // The search screen finishes with its result; back hands it to the list, which reloads.
        back(list, select);
        // successful sales of days 8..12 ago, newest first: 8, 9, 10, 11, 12 yuan
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("+ 12.00", text(row(rows, 4), R.id.tv_home_transaction_txAmt));
        assertEquals("5", text(list, R.id.tv_get_number));
        // 8 + 9 + 10 + 11 + 12 = 50.00; the 10.50 order of day 10 is inside the amount range but
        // the success filter drops it.
        assertEquals("50.00", text(list, R.id.tv_get_value));

        // nothing found: the search screen says so and stays
        list.findViewById(R.id.rl_top_right).performClick();
        HomeTransactionSelectActivity none = next(HomeTransactionSelectActivity.class);
        ((TextView) none.findViewById(R.id.et_mini_amount)).setText("500");
        none.findViewById(R.id.btn_select).performClick();
        // Polls because the empty reply arrives from a background thread before the toast is
        // posted.
        until(() -> none.getString(R.string.go_transaction_data).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.isFinishing());
    }

    @Test
    public void aShopWithoutOrdersShowsTheEmptyView() throws Exception {
        // This shop has no orders in the ledger, and the test adds none.
        HomeActivity home = login("演示商户二分店");
        home.findViewById(R.id.ll_jy).performClick();
        HomeTransactionActivity list = next(HomeTransactionActivity.class);
        until(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.lv_transaction_list)).getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheOrderItsDiscountAndItsRefund() throws Exception {
        // A sale of 20.00 paid with 18.00: the 2.00 gap is what the marketing breakdown shows as
        // the merchant's share.
        GatewayState.Txn sale = sale("M100000001", daysAgo(2), "20.00", "U1002");
        sale.payAmt = "18.00";
        // Marks the sale as partly refunded; the detail screen should show this status's text.
        sale.orderStatus = "02";
        sale.rfdAmtSum = "6.00";
        // Serial "…001" because added already holds the sale; both are taken out after the test.
        GatewayState.Txn refund = sale("M100000001", daysAgo(1), "6.00", "U1001");
        refund.transType = "02";
        // Linking by the sale's serial is what makes the detail screen list this refund and
        // restoreLedger remove it.
        refund.refundOf = sale.origRespSsn;
        HomeActivity home = login("演示商户");
        HomeTransactionDetailsActivity details = openOrder(home, sale);
        assertEquals("20.00", text(details, R.id.tv_transaction_detail_txAmt));
        assertEquals(details.getString(R.string.start_02), text(details, R.id.tv_transaction_detail_zt));
        ListView fields = (ListView) details.findViewById(R.id.ls_transaction_detail_list);
        assertEquals("李店员", right(fields, details.getString(R.string.shop_assistant)));
        assertEquals(sale.origRespSsn, right(fields, details.getString(R.string.orderId_single_number)));
        assertEquals("6.00", text(details, R.id.tv_total_amount));

        // the marketing breakdown
        clickRow(fields, details.getString(R.string.activeAmtInfo_tx));
        HomeTransactionComInfoDetail info = next(HomeTransactionComInfoDetail.class);
        ListView infoRows = (ListView) info.findViewById(R.id.ls_cominfo_list);
        assertEquals(info.getString(R.string.activeAmtInfo_type_01), right(infoRows, info.getString(R.string.activeAmtInfo_type)));
        assertEquals("2.00", right(infoRows, info.getString(R.string.activeAmtInfo_mchtPayAmt)));

        // the refund of it
        ListView refunds = (ListView) details.findViewById(R.id.ls_transaction_return_list);
        // Builds the first refund row from the adapter, since the list view was never laid out,
        // and clicks it.
        refunds.performItemClick(refunds.getAdapter().getView(0, null, refunds), 0, 0);
        HomeReturnDetailsActivity refundDetails = next(HomeReturnDetailsActivity.class);
        assertEquals("6.00", text(refundDetails, R.id.tv_txnAmt));
        // The refund was recorded under a different user than the sale, so the operator shown here
        // must come from the refund itself.
        assertEquals("张店主", right((ListView) refundDetails.findViewById(R.id.lsv_datail), details.getString(R.string.shop_assistant)));
        assertEquals("20.00", right((ListView) refundDetails.findViewById(R.id.lsv_return), details.getString(R.string.transaction_amount)));
    }

    @Test
    public void statisticsShowTheDaysTakingsTheShopsPageAndTheChart() throws Exception {
        // Stamped with the current time, so it counts among the day's takings of the second
        // branch.
        sale("M100000003", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new java.util.Date()), "7.00", "U1002");
        HomeActivity home = login("演示商户二分店");
        // the day's takings on the home screen
        until(() -> "7.00".equals(text(home, R.id.tv_home_transaction_txAmt)));
        // The count is expected between tab characters, as in "\t1\t".
        assertTrue(text(home, R.id.tv_home_number).contains("\t1\t"));
        home.findViewById(R.id.ll_sktz).performClick();
        MineHtmlActivity page = next(MineHtmlActivity.class);
        WebView web = (WebView) page.findViewById(R.id.wv_message_html);
        // The failure message is the loaded URL, so a wrong page shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("tradeStatistic?mchtId=M100000003"));

        // no screen opens the chart screen: started as the manifest declares it
        HomeCollectionStatisticsActivity chart = Robolectric.buildActivity(HomeCollectionStatisticsActivity.class).setup().get();
        WebView chartView = (WebView) chart.findViewById(R.id.wv_statistics);
        assertEquals("file:///android_asset/jsWeb/echart.html", shadowOf(chartView).getLastLoadedUrl());
        // the page, once loaded, calls the bridge
        Object bridge = shadowOf(chartView).getJavascriptInterface("gyBankLine");
        // Called through reflection, because only the object registered under that bridge name is
        // reachable here.
        bridge.getClass().getMethod("onPageLoaded").invoke(bridge);
        // The chart data arrives later from a background call; only the start and end of the
        // passed series are checked.
        until(() -> shadowOf(chartView).getLastLoadedUrl().startsWith("javascript:loadALineChart('8-01,8-02,"));
        assertTrue(shadowOf(chartView).getLastLoadedUrl().endsWith(",129,130')"));
    }

    @Test
    public void refundAfterThePasswordIsRecordedAndShown() throws Exception {
        // A sale made by the owner's own user id.
        GatewayState.Txn sale = sale("M100000001", daysAgo(3), "30.00", "U1001");
        HomeActivity home = login("演示商户");
        HomeTransactionDetailsActivity details = openOrder(home, sale);
        HomeReturnAmountActivity amount = startRefund(details);
        ((TextView) amount.findViewById(R.id.et_amount)).setText("10");
        amount.findViewById(R.id.btn_next).performClick();
        MineReturnVerificationActivity password = next(MineReturnVerificationActivity.class);
        ((TextView) password.findViewById(R.id.ev_dialog_login_password)).setText("a123456");
        password.findViewById(R.id.btn_determine).performClick();
        // The password screen finishes with its result; the amount screen then shows its confirm
        // tip.
        back(amount, password);
        confirmTip();
        HomeTransactionResultActivity result = next(HomeTransactionResultActivity.class);
        assertEquals(result.getString(R.string.return_start_00), text(result, R.id.tv_transaction_result_zt));
        assertEquals("10.00", text(result, R.id.tv_transaction_result_txAmt));
        // The amount screen finishes back to the details screen with result code 1042.
        back(details, amount);
        assertEquals(1042, shadowOf(details).getResultCode());

        // The gateway's ledger itself changed: the sale is now partly refunded with 10.00
        // refunded.
        assertEquals("02", sale.orderStatus);
        assertEquals("10.00", sale.rfdAmtSum);
        // Reopens through the list and search, so the screen reloads from the gateway.
        HomeTransactionDetailsActivity again = openOrder(home, sale);
        assertEquals(again.getString(R.string.start_02), text(again, R.id.tv_transaction_detail_zt));
        assertEquals("10.00", text(again, R.id.tv_total_amount));
        ListView refunds = (ListView) again.findViewById(R.id.ls_transaction_return_list);
        assertEquals(1, refunds.getAdapter().getCount());
    }

    @Test
    public void refundVerificationTypeChangesAfterTheSmsCheckAndIsKept() throws Exception {
        ShopRturnTypeSetActivity settings = refundSettings(login("演示商户"));
        settings.findViewById(R.id.tv_return_type).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Clicks position 1 of the dialog's list without a row view; the screen is expected to
        // open the SMS check before saving the choice.
        types.performItemClick(null, 1, 1); // 短信验证码
        MineReturnTypeSmsActivity sms = next(MineReturnTypeSmsActivity.class);
        passSms(sms);
        back(settings, sms);
        until(() -> "短信验证码".equals(text(settings, R.id.tv_return_type)));
        // Read from the gateway, so the choice was sent and stored, not only shown.
        assertEquals("1", state.merchant.refundVerType);
    }

    @Test
    public void verificationFreeAmountIsCappedAndKeptAfterTheSmsCheck() throws Exception {
        ShopRturnTypeSetActivity settings = refundSettings(login("演示商户"));
        settings.findViewById(R.id.tv_return_type_x).performClick();
        ShopReturnTypeSetXActivity free = next(ShopReturnTypeSetXActivity.class);
        // Turns the verification-free amount on so its field and next button take effect.
        free.findViewById(R.id.iv_return_type_set_x).performClick();
        ((TextView) free.findViewById(R.id.et_return_type_amount)).setText("600");
        Thread.sleep(1100); // the screen drops a second click within one second
        free.findViewById(R.id.bt_return_type_set_min_next).performClick();
        // 600 is above the 500.00 cap.
        assertEquals("免密金额不能大于500.00元", ShadowToast.getTextOfLatestToast());
        ((TextView) free.findViewById(R.id.et_return_type_amount)).setText(".");
        Thread.sleep(1100);
        free.findViewById(R.id.bt_return_type_set_min_next).performClick();
        assertEquals("请输入正确的免验金额！", ShadowToast.getTextOfLatestToast());
        ((TextView) free.findViewById(R.id.et_return_type_amount)).setText("100");
        Thread.sleep(1100);
        free.findViewById(R.id.bt_return_type_set_min_next).performClick();
        MineReturnTypeSmsActivity sms2 = next(MineReturnTypeSmsActivity.class);
        passSms(sms2);
        back(free, sms2);
        // The free-amount screen closes once the SMS check returns.
        until(free::isFinishing);
        assertEquals("1", state.merchant.minAmtConfStatus);
        // The gateway keeps the amount with two decimals: 100 becomes 100.00.
        assertEquals("100.00", state.merchant.confAmt);
    }

    // ---- rules the refund rests on

    @Test
    public void refundAmountIsCheckedOnScreenAndByTheGateway() throws Exception {
        GatewayState.Txn sale = sale("M100000001", daysAgo(4), "12.00", "U1001");
        // A 50.00 verification-free amount, so the 8.00 refund below needs no password or SMS.
        state.merchant.minAmtConfStatus = "1";
        state.merchant.confAmt = "50.00";
        HomeActivity home = login("演示商户");
        HomeReturnAmountActivity amount = startRefund(openOrder(home, sale));
        TextView field = (TextView) amount.findViewById(R.id.et_amount);
        View nextButton = amount.findViewById(R.id.btn_next);
        // The field is still empty.
        nextButton.performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        field.setText("0");
        nextButton.performClick();
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        // One fen above the 12.00 sale.
        field.setText("12.01");
        nextButton.performClick();
        assertEquals("退货金额不能大于可退金额", ShadowToast.getTextOfLatestToast());

        // meanwhile 5.00 was refunded elsewhere: 8.00 is more than the 7.00 left
        synchronized (MerchantGateway.get()) {
            sale.rfdAmtSum = "5.00";
            sale.orderStatus = "02";
        }
        field.setText("8");
        // The screen still checks against what it loaded, so 8 passes here and only the gateway
        // refuses it.
        nextButton.performClick();
        confirmTip(); // within the verification-free amount: no verification screen
        until(() -> "退货金额超过可退金额7.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(amount.isFinishing());
        // The refused refund left the ledger as it was.
        assertEquals("5.00", sale.rfdAmtSum);
    }

    @Test
    public void refundAboveTheFreeAmountAsksTheSmsCodeTheShopSet() throws Exception {
        GatewayState.Txn sale = sale("M100000001", daysAgo(5), "40.00", "U1001");
        // SMS verification with a 5.00 free amount, so 25.50 needs the code.
        state.merchant.refundVerType = "1";
        state.merchant.minAmtConfStatus = "1";
        state.merchant.confAmt = "5.00";
        HomeActivity home = login("演示商户");
        HomeTransactionDetailsActivity details = openOrder(home, sale);
        HomeReturnAmountActivity amount = startRefund(details);
        ((TextView) amount.findViewById(R.id.et_amount)).setText("25.5");
        amount.findViewById(R.id.btn_next).performClick();
        MineSmsActivity sms = next(MineSmsActivity.class);
        passSms(sms);
        back(amount, sms);
        confirmTip();
        next(HomeTransactionResultActivity.class);
        back(details, amount);
        // 25.5 typed on screen is stored as 25.50.
        assertEquals("25.50", sale.rfdAmtSum);
    }

    // ---- the way through the screens

    private HomeTransactionDetailsActivity openOrder(HomeActivity home, GatewayState.Txn order) throws Exception {
        // the home screen drops a tap within a second of the last one it took
        Thread.sleep(1100);
        // Each call walks from the home screen again, so a reopened order shows fresh data.
        home.findViewById(R.id.ll_jy).performClick();
        HomeTransactionActivity list = next(HomeTransactionActivity.class);
        list.findViewById(R.id.rl_top_right).performClick();
        HomeTransactionSelectActivity select = next(HomeTransactionSelectActivity.class);
        ((TextView) select.findViewById(R.id.et_trading_stream)).setText(order.origRespSsn);
        select.findViewById(R.id.btn_select).performClick();
        back(list, select);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lv_transaction_list);
        row(rows, 0).performClick();
        return next(HomeTransactionDetailsActivity.class);
    }

    private HomeReturnAmountActivity startRefund(HomeTransactionDetailsActivity details) throws Exception {
        // Opens the top-right menu; it shows as a popup window, found through the application's
        // shadow.
        details.findViewById(R.id.rl_top_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Fails early if the menu's second entry is not the refund entry.
        assertEquals("退货", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        return next(HomeReturnAmountActivity.class);
    }

    private ShopRturnTypeSetActivity refundSettings(HomeActivity home) throws Exception {
        // Switches to the shop tab; settle lets its views load before the click below.
        home.findViewById(R.id.rb_shop).performClick();
        settle();
        home.findViewById(R.id.lv_return_type_set).performClick();
        ShopRturnTypeSetActivity settings = next(ShopRturnTypeSetActivity.class);
        // Waits for the free-amount row to show its off state, a sign the settings reply has
        // arrived.
        until(() -> "已关闭".equals(text(settings, R.id.tv_return_type_x)));
        return settings;
    }

    private void confirmTip() throws Exception {
        // The tip dialog is shown after a background reply, so its button is polled for.
        until(() -> shown(R.id.tv_commit) != null);
        shown(R.id.tv_commit).performClick();
    }

    /** The view of a showing dialog with the given id. */
    private static View shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog exists or the latest one was dismissed, which lets until keep
        // polling.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    private void passSms(MineSmsActivity sms) throws Exception {
        // Drops any older code for this phone, so the code read below is the new one.
        state.smsOutbox.remove(phone);
        // Clears earlier toasts so an old success message cannot satisfy the wait.
        ShadowToast.reset();
        sms.findViewById(R.id.tb_get_sms_code).performClick();
        // the code is typed once the app has the reply (its smsSeq), not only once the gateway sent it
        until(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) sms.findViewById(R.id.et_sms_code)).setText(state.smsOutbox.get(phone));
        sms.findViewById(R.id.bnt_sure).performClick();
    }

    /** From the app's start to the home screen of the owner logged in at the named shop (on the owner's usual device). */
    private HomeActivity login(String shopName) throws Exception {
        // Runs before every other step of a test, so each test starts from the servers and a new
        // app process.
        LoopbackServers.startAll();
        com.brirevia.ebap.mer.AppRunner.newProcess();
        // Gives the owner this test's phone; the gateway sends the SMS codes to it, and
        // restoreLedger puts back the usual one.
        owner.phone = phone;
        owner.termCode = DEVICE;
        com.brirevia.ebap.mer.utils.SharedPrefs.saveSetting(RuntimeEnvironment.getApplication(), "SP_DEVICES_ID", DEVICE);
        // Drops controllers left by an earlier test, whose screens are gone.
        SHOWN.clear();
        MainActivity main = start(MainActivity.class, null);
        // Takes whichever screen starts next, the privacy tips, without naming its class.
        Activity tips = next(Activity.class);
        tips.findViewById(R.id.btn_privacy_agree).performClick();
        back(main, tips);
        Activity guide = next(Activity.class);
        guide.findViewById(R.id.btn_guide_start).performClick();
        HomeActivity home = next(HomeActivity.class);
        // Recorded because the home screen ignores a second tap within a second of this one.
        long tapped = System.currentTimeMillis();
        home.findViewById(R.id.ll_jy).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText("a123456");
        login.findViewById(R.id.btn_login).performClick();
        ShopListActivity shops = next(ShopListActivity.class);
        RecyclerView list = (RecyclerView) shops.findViewById(R.id.lv_store_list);
        // Binds rows one by one until the named shop's row is found and clicked.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (shopName.equals(text(row, R.id.tv_agent_item))) {
                row.performClick();
                break;
            }
        }
        // The shop list and then the login screen finish in turn, each result handed to its
        // parent.
        back(login, shops);
        back(home, login);
        // the home screen drops a second tap within a second
        Thread.sleep(Math.max(0, tapped + 1100 - System.currentTimeMillis()));
        return home;
    }

    private GatewayState.Txn sale(String mchtId, String time, String amount, String userId) {
        // The serial is the time plus the three-digit count of orders added so far, for example
        // daysAgo(3) at count 0 gives that day's 120000 followed by 000; type "01" marks a sale.
        GatewayState.Txn t = new GatewayState.Txn(time + String.format("%03d", added.size()), time, mchtId, userId, "01", amount, "微信");
        synchronized (MerchantGateway.get()) {
            state.txns.add(t);
        }
        added.add(t);
        return t;
    }

    /**
     * Returns null when the serial is not one this test added, which keeps restoreLedger from
     * removing others' refunds.
     */
    private GatewayState.Txn order(String ssn) {
        for (GatewayState.Txn t : added) {
            if (t.origRespSsn.equals(ssn)) {
                return t;
            }
        }
        return null;
    }

    /** yyyyMMdd120000 of the day n days ago. */
    private static String daysAgo(int n) {
        // Counts back calendar days from now; noon is fixed, so every call for one n gives the
        // same string within a day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime()) + "120000";
    }

    /** Sets the open date-time picker to the day of the time and confirms. */
    private static void pickDate(String time) throws Exception {
        // The picker shows in a popup window, found through the application's shadow.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(4, 6)) - 1, Integer.parseInt(time.substring(6, 8)));
        picker.findViewById(R.id.bt_sure).performClick();
        settle();
    }

    /** Drags the open scroll picker down the given number of rows and commits. */
    private static void pick(int rows) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.findViewById(R.id.ssl_item);
        // Takes a third of the picker's height as one row; the max of 1 keeps the row non-zero
        // while the view has no height, for example 150 pixels gives 50.
        float row = Math.max(1, picker.getHeight()) / 3f;
        touch(picker, MotionEvent.ACTION_DOWN, 100);
        // Lifts the finger rows × row pixels above where it went down: with 50-pixel rows, pick(1)
        // moves from 100 to 50.
        touch(picker, MotionEvent.ACTION_UP, 100 - rows * row);
        dialog.findViewById(R.id.tv_commit).performClick();
        settle();
    }

    private static void touch(View view, int action, float y) {
        // A single-pointer event at x = 10 and times of 0; recycle hands it back once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The bound row view of a list position (laid out tall enough for every row). */
    private static View row(RecyclerView list, int position) throws Exception {
        // Lays the list out 100000 pixels tall, so every row is bound and
        // findViewHolderForAdapterPosition finds it; binding the last row makes the list ask for
        // the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The right text of the detail row with the given left text. */
    private static String right(ListView list, String left) {
        // Builds each row from the adapter, because the list view is not laid out; returns null
        // when no row has that left text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (left.equals(text(row, R.id.tv_left_item))) {
                return text(row, R.id.tv_right_item);
            }
        }
        return null;
    }

    private static void clickRow(ListView list, String left) {
        // Clicks the first row whose left text matches; no match fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (left.equals(text(row, R.id.tv_left_item))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + left);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- screens started, results, waiting

    /** The screen last started (the loading overlay left aside), created and shown; the queue is emptied. */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        // Keeps every intent seen across polls, since the queue is drained on each one.
        List<Intent> seen = new ArrayList<>();
        until(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                seen.add(i);
            }
            for (Intent s : seen) {
                // The loading overlay is started as its own screen and is never the one asked for.
                if (s.getComponent() != null && type.isAssignableFrom(load(s)) && !s.getComponent().getClassName().endsWith("LoadingDialog")) {
                    return true;
                }
            }
            return false;
        });
        Intent intent = null;
        // Takes the last match, so the most recently started screen of the type wins.
        for (Intent s : seen) {
            if (s.getComponent() != null && type.isAssignableFrom(load(s)) && !s.getComponent().getClassName().endsWith("LoadingDialog")) {
                intent = s;
            }
        }
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) load(intent);
        // Builds the screen from the very intent that started it, so its extras reach it.
        return start(cls, intent);
    }

    /**
     * Controllers of the screens built so far, kept so back can pause and resume a parent.
     */
    private static final java.util.Map<Activity, ActivityController<?>> SHOWN = new java.util.HashMap<>();

    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // setup runs the screen through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        SHOWN.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    private static Class<?> load(Intent intent) {
        try {
            // A started component that does not load fails the test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the child screen to finish and hands its result to the screen that started it. */
    private static void back(Activity parent, Activity child) throws Exception {
        // A child that never finishes fails the wait after 15 seconds.
        until(child::isFinishing);
        ActivityController<?> controller = SHOWN.remove(parent);
        // Pauses and resumes the parent around the result, as when a finished screen returns to
        // it.
        controller.pause();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        controller.resume();
        SHOWN.put(parent, controller);
        SHOWN.remove(child);
        settle();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three idle rounds with short sleeps let replies posted from background threads reach
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds (background calls run on real threads). */
    private static void until(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms for 15 seconds at most, then fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
