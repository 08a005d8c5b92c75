package com.brirevia.ebap.mer.ui.digitalyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.home.CollectTest;
import com.brirevia.ebap.mer.ui.activity.home.HomeSzMoneyReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionResultActivity;
import com.brirevia.ebap.mer.ui.activity.login.PrivacyTipsInfoActivity;
import com.brirevia.ebap.mer.ui.lvcalendar.SigitalYuanSimpleMonthView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import loopback.CollectBusCodes;
import loopback.GatewayState;
import loopback.MerchantGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-CNY wallet's jobs: tips, opening with the owner's personal wallet, wallet records. */
@RunWith(RobolectricTestRunner.class)
public class DigitalYuanTest {

    /**
     * The gateway state is one shared instance, so anything a test changes in it must be undone in
     * restore() or it carries over into the next test.
     */
    private final GatewayState state = MerchantGateway.get().state;
    private final List<GatewayState.Txn> added = new ArrayList<>();

    /**
     * This puts the merchant back to no wallet, e-CNY off and account type "0". It also drops the
     * records this class added and the SMS code sent to the test phone.
     */
    @After
    public void restore() {
        state.merchant.walletId = "";
        state.merchant.ecnyFlag = false;
        state.merchant.setAccType = "0";
        state.txns.removeAll(added);
        state.smsOutbox.remove("13800000001");
    }

    /**
     * The tips page; opening is refused for a settlement account of another bank; the owner's
     * wallet is compared with the phone typed (a wrong one refused), the agreement opens, a wrong
     * SMS code is refused, the right one binds the wallet as the shop's receiving wallet. Its
     * records from the shop information (income and payment totals, pages of 10 by the last
     * record's number, a day picked on the calendar), a branch's merchant wallet from the branch
     * details.
     */
    @Test
    public void tipsOpenWithOwnersWalletAndWalletRecords() throws Exception {
        // the calendar takes days up to today (the 1st of this month always), records of that day and the day before
        Calendar first = Calendar.getInstance();
        // Setting the day to the 1st and stepping back one day gives the last day of the previous
        // month as dayBefore. The calendar then holds one day of records in each of two months.
        first.set(Calendar.DAY_OF_MONTH, 1);
        String picked = new SimpleDateFormat("yyyyMMdd").format(first.getTime());
        first.add(Calendar.DAY_OF_MONTH, -1);
        String dayBefore = new SimpleDateFormat("yyyyMMdd").format(first.getTime());
        // This moves back to the 1st so that pickDay looks for the same day that picked names.
        first.add(Calendar.DAY_OF_MONTH, 1);
        // Shop totals: income is 30.00 + 20.00 + 9 × 1.00 = 59.00, and payment is E3's 5.00. That
        // makes 12 records. E4 belongs to M100000003 and so counts only in the branch's records.
        ecny("E1", picked + "101500", state.merchant.mchtId, "01", "30.00");
        ecny("E2", dayBefore + "093000", state.merchant.mchtId, "01", "20.00");
        ecny("E3", dayBefore + "100000", state.merchant.mchtId, "02", "5.00");
        ecny("E4", picked + "120000", "M100000003", "01", "66.00");
        for (int i = 10; i < 19; i++) {
            // i runs from 10 to 18, so the times are 0810 to 0818: valid two-digit minutes and
            // nine distinct ids.
            ecny("E" + i, dayBefore + "08" + i + "00", state.merchant.mchtId, "01", "1.00");
        }

        AppRunner app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        app.click("数字人民币说明");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanTipActivity);
        app.top().findViewById(R.id.top_back).performClick();
        app.settle();

        // Account type "1" must make the app refuse to open the wallet, which leaves the home
        // screen in place.
        state.merchant.setAccType = "1";
        app.click("开通数字人民币");
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("暂不能开通数字人民币收款"));
        state.merchant.setAccType = "0";
        // Each repeated tap on the same button comes after the clock has moved on by 1.1 s.
        SystemClock.sleep(1100);
        app.click("开通数字人民币");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanOpenInfoActivity);
        app.click("立即开通");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanPersionInfoActivity);
        assertEquals("张**", text(app, R.id.tv_right_name));
        assertEquals("5101**********1234", text(app, R.id.tv_right_id));

        TextView agreement = app.top().findViewById(R.id.tv_agrent);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        app.settle();
        assertTrue(app.screen(), app.top() instanceof PrivacyTipsInfoActivity);
        WebView page = app.top().findViewById(R.id.wv_message_html);
        assertEquals("file:///android_asset/szrmbGrAgreement.html", shadowOf(page).getLastLoadedUrl());
        app.top().onBackPressed();
        app.settle();

        ((TextView) app.top().findViewById(R.id.et_phone)).setText("13800000002");
        app.top().findViewById(R.id.cb_login_privacy).performClick();
        app.click("提交");
        assertEquals("数字人民币钱包信息与商户负责人信息不一致，请核实后重新提交", ShadowToast.getTextOfLatestToast());
        // the gateway out of reach (404): the loading dialog closes
        loopback.GatewayServer.setBusinessHandler(null);
        SystemClock.sleep(1100);
        app.click("提交");
        // The handler is put back right after the tap, before any assertion, so a failed assertion
        // cannot leave the gateway unreachable for the rest of the run.
        loopback.GatewayServer.setBusinessHandler(MerchantGateway.get());
        assertTrue(app.screen(), app.top() instanceof SigitalYuanPersionInfoActivity);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) app.top().findViewById(R.id.et_phone)).setText("13800000001");
        SystemClock.sleep(1100);
        app.click("提交");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanPersionApplyActivity);

        app.click("获取验证码");
        String code = state.smsOutbox.get("13800000001");
        ((TextView) app.top().findViewById(R.id.et_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        agreeTo(app);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof SigitalYuanPersionApplyActivity);
        // A wrong code must not bind any wallet.
        assertEquals("", state.merchant.walletId);

        ((TextView) app.top().findViewById(R.id.et_sms_code)).setText(code);
        agreeTo(app);
        assertEquals("0021000000001001", state.merchant.walletId);
        assertTrue(app.screen(), app.top() instanceof SigitalYuanOpenInfoActivity);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("王经理", ((TextView) result.findViewById(R.id.tv_manager_name)).getText().toString());
        result.findViewById(R.id.bnt_back).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof HomeActivity);

        personalRecords(app);
        assertEquals("收入 59.00元", text(app, R.id.tv_total_income));
        assertEquals("付款 5.00元", text(app, R.id.tv_total_payment));
        // The first page holds 10 of the 12 records. Scrolling to the 10th row loads the remaining
        // 2.
        assertEquals(10, rows(app).getAdapter().getItemCount());
        rows(app).scrollToPosition(9);
        app.settle();
        assertEquals(12, rows(app).getAdapter().getItemCount());

        app.top().findViewById(R.id.rl_top_right).performClick();
        app.settle();
        pickDay(app, first);
        // The chosen day is shown as yyyyMMdd, the same format as picked.
        assertEquals(picked, text(app, R.id.tv_top_right));
        assertEquals("收入 30.00元", text(app, R.id.tv_total_income));
        // Only E1 is the shop's on the 1st. E4 falls on the same day but belongs to the branch.
        assertEquals(1, rows(app).getAdapter().getItemCount());
        assertTrue(app.screen(), app.screen().contains("\"+30.00\""));
        app.top().findViewById(R.id.top_back).performClick();
        app.settle();
        app.top().findViewById(R.id.top_back).performClick();
        app.settle();

        app.top().findViewById(R.id.ll_shop_branch_information).performClick();
        waitLoading(app);
        RecyclerView branches = app.top().findViewById(R.id.lv_shop_branches_list);
        // Position 1 is the branch whose merchant wallet ends in 1003 and holds E4.
        branches.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitLoading(app);
        app.click("全部详情");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanTransactionActivity);
        assertEquals("演示商户二分店  0020000000001003", text(app, R.id.tv_wallet_info));
        // The branch lists its own +66.00 and never the shop's +30.00.
        assertTrue(app.screen(), app.screen().contains("\"+66.00\"") && !app.screen().contains("\"+30.00\""));
    }

    /** An e-CNY payer pays the shop's e-CNY receipt code: the payment is in the owner's wallet records. */
    @Test
    public void ecnyReceiptCodePaymentInWalletRecords() throws Exception {
        state.merchant.walletId = "0021000000001001";
        state.merchant.ecnyFlag = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRunner app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        app.top().findViewById(R.id.ll_sk_one).performClick();
        waitLoading(app);
        assertTrue(app.screen(), app.top() instanceof HomeSzMoneyReceiptActivity);
        app.top().findViewById(R.id.rb_sb_scan).performClick();
        waitLoading(app);
        // The payment goes into added so that restore() removes it from the shared records.
        added.add(CollectBusCodes.get().payToken(CollectTest.scanCode(app.top().findViewById(R.id.iv_receipt_code)), "P2003", "12.00"));
        CollectTest.waitFor(app, HomeTransactionResultActivity.class);
        app.click("完成");
        personalRecords(app);
        assertTrue(app.screen(), app.screen().contains("\"+12.00\""));
    }

    /** From the home screen: shop tab, shop information, the personal wallet's records. */
    private static void personalRecords(AppRunner app) {
        app.top().findViewById(R.id.rb_shop).performClick();
        app.settle();
        app.top().findViewById(R.id.ll_shop_information).performClick();
        waitLoading(app);
        app.click("全部详情");
        assertTrue(app.screen(), app.top() instanceof SigitalYuanPersionTransactionActivity);
    }

    private void ecny(String ssn, String time, String mchtId, String transType, String amount) {
        GatewayState.Txn txn = new GatewayState.Txn(ssn, time, mchtId, "U1001", transType, amount, "数字人民币");
        txn.payTunnel = "02";
        // Every record made here is tracked so that restore() can remove exactly these.
        added.add(txn);
        state.txns.add(txn);
    }

    /** Submits the code and agrees in the terms dialog. */
    private static void agreeTo(AppRunner app) {
        app.click("提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        app.settle();
    }

    /** Taps the day on the shown month of the calendar dialog. */
    private static void pickDay(AppRunner app, Calendar day) {
        RecyclerView months = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        // The last month in the list is taken as the one on screen. Because first is the 1st of
        // the current month, the day is looked up there.
        SigitalYuanSimpleMonthView month = (SigitalYuanSimpleMonthView) months.getLayoutManager()
                .findViewByPosition(months.getAdapter().getItemCount() - 1);
        // The month view is scanned in 5 px steps for the cell of the wanted day. If no cell
        // matches, the method fails instead of tapping the wrong place.
        for (int y = 0; y < month.getHeight(); y += 5) {
            for (int x = 0; x < month.getWidth(); x += 5) {
                if (month.getDayAt(x, y) != null && month.getDayAt(x, y).day == day.get(Calendar.DAY_OF_MONTH)) {
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                    app.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day.get(Calendar.DAY_OF_MONTH) + " on the calendar");
    }

    /** Lets the loading screen that a page opens over itself time out. */
    private static void waitLoading(AppRunner app) {
        app.settle();
        // Sixty seconds of looper time lets the loading dialog run out its timeout, so the page
        // underneath can be used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle();
    }

    private static RecyclerView rows(AppRunner app) {
        return app.top().findViewById(R.id.rv_transaction);
    }

    private static String text(AppRunner app, int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }
}
