package com.brirevia.ebap.mer.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.forward.androids.views.ScrollPickerView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.PrivacyTipsInfoThreeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.lvcalendar.DayPickerView;
import com.brirevia.ebap.mer.ui.lvcalendar.SimpleMonthAdapter;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.view.ColumnChartView;

import loopback.GatewayState;
import loopback.MerchantGateway;
import loopback.ShopBusCodes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop tab's jobs, from the app's start, logged in as the owner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen: every row of the short lists shown
public class ShopTest {

    private final GatewayState state = MerchantGateway.get().state;
    private AppRunner app;
    private Activity homeScreen;

    /**
     * These copies are taken when JUnit builds the test instance, before each test, so restore()
     * can drop only what that test added to the shared gateway state.
     */
    private final List<GatewayState.Txn> txns = new ArrayList<>(state.txns);
    private final List<GatewayState.Staff> staff = new ArrayList<>(state.staff);
    private final List<GatewayState.MarketActivity> activities = new ArrayList<>(state.activities);
    private final GatewayState.Staff clerk = state.staffByPhone("13800000002");

    @After
    public void restore() {
        state.merchant.cancelApplied = false;
        // Devices that passed the SMS check are forgotten, so the next test sees contact data
        // masked again.
        ShopBusCodes.instance.unmaskedDevices.clear();
        // retainAll keeps the original objects, so fields a test changed on them stay changed; the
        // clerk's fields are therefore reset one by one below.
        state.txns.retainAll(txns);
        // clear then addAll restores both removed and added staff and keeps the original list
        // order.
        state.staff.clear();
        state.staff.addAll(staff);
        state.activities.retainAll(activities);
        // The clerk test moves this clerk to 13800000008, disables it ("01") and may change its
        // permissions; other tests look it up by the old phone.
        clerk.phone = "13800000002";
        clerk.staffStat = "00";
        clerk.authIds.clear();
        clerk.authIds.add("01");
    }

    /** Starts the app, logs the owner in and shows the shop tab. */
    private void shopTab() throws Exception {
        app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        homeScreen = app.top();
        home();
    }

    /** Back to the home screen's shop tab (closing a home screen a finished job put on top). */
    private void home() {
        // Settling after each finish lets the finish take effect before top() is read again;
        // otherwise the loop would keep finishing the same screen.
        while (app.top() != homeScreen) {
            app.top().finish();
            app.settle();
        }
        app.top().findViewById(R.id.rb_shop).performClick();
        app.settle();
    }

    /** Clicks the view and lets the app settle; a loading screen the shop screens show closes after its minute. */
    private void open(View view) {
        view.performClick();
        loaded();
    }

    private void loaded() {
        app.settle();
        if (app.top() instanceof LoadingDialog) {
            // 61 seconds lets the loading screen's one-minute timer pass with a second to spare;
            // the settle after it handles what the close triggers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            app.settle();
        }
    }

    /** Leaves the shown screen (the one below may still show its loading screen). */
    private void back() {
        // Uses loaded() because the screen below may still be showing its loading screen.
        app.top().finish();
        loaded();
    }

    private void open(int id) {
        open(app.top().findViewById(id));
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) app.top().findViewById(id)).setText(text);
    }

    /** The list row (child of its RecyclerView) showing this text. */
    private View row(String text) {
        View v = find(app.top().getWindow().getDecorView(), text);
        assertTrue("no row " + text + "\n" + app.screen(), v != null);
        // Climbs to the direct child of the RecyclerView so a click reaches the row's own
        // listener. Text outside any RecyclerView climbs past the decor view and fails with a
        // ClassCastException.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The right-hand value of the label/value row whose left label is this text. */
    private String value(String label) {
        View left = find(app.top().getWindow().getDecorView(), label);
        assertTrue("no row " + label + "\n" + app.screen(), left != null);
        // Assumes the label and its tv_right_item share one parent.
        return ((TextView) ((View) left.getParent()).findViewById(R.id.tv_right_item)).getText().toString();
    }

    /** Drags the picker (rows of a third of its height) until the item is selected. */
    private static void pick(ScrollPickerView<?> picker, Object item) {
        int target = picker.getData().indexOf(item);
        assertTrue(item + " not in " + picker.getData(), target >= 0);
        // Rows are a third of the height. Math.max keeps a picker with zero height from giving a
        // zero drag. With a height of 300, a row is 100; going from index 5 to index 2 gives dy =
        // 300, a downward drag.
        float row = Math.max(1, picker.getHeight()) / 3f;
        float dy = (picker.getData().indexOf(picker.getSelectedItem()) - target) * row;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100 + dy, 0));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static View find(View v, String text) {
        // Hidden views are skipped, so text on gone views or on screens beneath is never matched.
        // The first match in depth-first order wins.
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The figure beside this label. */
    private String figure(String label) {
        View left = find(app.top().getWindow().getDecorView(), label);
        assertTrue("no label " + label + "\n" + app.screen(), left != null);
        // The figure is taken as the second child of the label's parent.
        return ((TextView) ((ViewGroup) left.getParent()).getChildAt(1)).getText().toString();
    }

    private static String dash(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String day(Calendar c) {
        // Matches the yyyyMMdd prefix of a Txn timestamp, followed there by HHmmss. Locale.CHINA
        // keeps the digits independent of the default locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }

    /**
     * Shop information: contact data masked until the owner passes an SMS check; the agreement
     * PDF is fetched and opens on its screen; the cancel notice leads to the gateway's cancel
     * application. Branches: each opens its details, the one with an e-CNY wallet the wallet's.
     */
    @Test
    public void shopInformationAndBranches() throws Exception {
        shopTab();
        open(R.id.ll_shop_information);
        assertEquals(app.screen(), "138****0001", value("联系电话"));

        app.top().findViewById(R.id.tv_information).performClick();
        app.settle();
        Dialog sms = dialog();
        sms.findViewById(R.id.tb_get_sms_code).performClick();
        app.settle();
        ((TextView) sms.findViewById(R.id.et_sms_code)).setText(state.smsOutbox.get("13800000001"));
        open(sms.findViewById(R.id.bnt_sure));
        assertEquals(app.screen(), "13800000001", value("联系电话"));

        // Granted before the agreement is opened, so the download is not held by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The click target is the parent of the title text, not the text itself.
        open((View) find(app.top().getWindow().getDecorView(), "《示例银行特约商户合作协议》").getParent());
        assertTrue(app.screen(), app.top() instanceof PrivacyTipsInfoThreeActivity);
        File pdf = new File(app.top().getExternalFilesDir(null), "download/pdf/download");
        String saved = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(saved, saved.startsWith("%PDF") && saved.contains("agreement M100000001"));
        back();

        app.click("注销商户");
        open(find(dialog().getWindow().getDecorView(), "继续申请"));
        assertTrue(state.merchant.cancelApplied);
        // Once the application is sent, the cancel button no longer accepts clicks.
        assertFalse(app.top().findViewById(R.id.bt_written_off).isClickable());

        home();
        open(R.id.ll_shop_branch_information);
        open(row("演示商户一分店"));
        assertTrue(app.screen(), app.top() instanceof ShopBranchesListDetailActivity);
        assertTrue(app.screen(), app.screen().contains("M100000002"));
        back();
        open(row("演示商户二分店"));
        assertTrue(app.screen(), app.top() instanceof SigitalYuanShopBranchesListDetailActivity);
        assertTrue(app.screen(), app.screen().contains("演示商户二分店"));
        assertEquals(app.screen(), null, find(app.top().getWindow().getDecorView(), "最高"));
    }

    /**
     * Fee discount chart from the ledger's sales; store statistics of a picked month per shop and
     * one shop's days; the business inquiry of yesterday for all staff and then for one clerk.
     */
    @Test
    public void statisticsInquiryAndRateChart() throws Exception {
        shopTab();
        open(R.id.lv_rate_chart_info);
        // 105.50 of sales at 0.38 % against the list rate of 0.60 %
        assertEquals(app.screen(), "0.23", text(R.id.tv_total_sxf));
        assertEquals(1, ((ColumnChartView) app.top().findViewById(R.id.column_chart)).getColumnChartData().getColumns().size());

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // The 15th exists in every month and lies inside the 10th to 20th range picked below.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Last month: 20.00 in M100000001 and 50.00 in M100000002 give 70.00 of sales. The "02"
        // row of 5.00 is the refund that brings the amount in account to 65.00. Yesterday: 10.00
        // by U1001 and 30.00 by U1002.
        state.txns.add(new GatewayState.Txn("901", day(lastMonth) + "100000", "M100000001", "U1001", "01", "20.00", "微信"));
        state.txns.add(new GatewayState.Txn("902", day(lastMonth) + "110000", "M100000002", "U1001", "01", "50.00", "微信"));
        state.txns.add(new GatewayState.Txn("903", day(yesterday) + "100000", "M100000001", "U1001", "01", "10.00", "微信"));
        state.txns.add(new GatewayState.Txn("904", day(yesterday) + "110000", "M100000001", "U1002", "01", "30.00", "支付宝"));
        state.txns.add(new GatewayState.Txn("905", day(lastMonth) + "120000", "M100000001", "U1001", "02", "5.00", "微信"));

        home();
        open(R.id.ll_shop_transaction);
        // opens on this month up to yesterday (on the 1st: the month before)
        Calendar first = (Calendar) yesterday.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(dash(first) + "至" + dash(yesterday), text(R.id.tv_statistics_date));
        // Yesterday falls in last month only when today is the 1st; the opening range then also
        // covers last month's rows, hence the two expected counts.
        assertEquals(app.screen(), first.get(Calendar.MONTH) == lastMonth.get(Calendar.MONTH) ? "4" : "2",
                text(R.id.tv_branches_number));
        open(R.id.tv_statistics_date);
        app.top().findViewById(R.id.tv_select_date_month).performClick();
        app.settle();
        pick((ScrollPickerView<?>) dialog().findViewById(R.id.ssl_year), lastMonth.get(Calendar.YEAR) + "年");
        pick((ScrollPickerView<?>) dialog().findViewById(R.id.ssl_month), (lastMonth.get(Calendar.MONTH) + 1) + "月");
        dialog().findViewById(R.id.tv_carry_out).performClick();
        app.settle();
        open(R.id.btn_carry_out);
        // sales 70.00, in account 70.00 less fees and a refund of 5.00
        assertEquals(app.screen(), "70.00", figure("交易金额"));
        assertEquals(app.screen(), "65.00", figure("入账金额"));
        assertEquals(app.screen(), "2", text(R.id.tv_branches_number));

        // a date range: the 10th to the 20th of last month
        open(R.id.tv_statistics_date);
        app.top().findViewById(R.id.tv_select_date_type).performClick();
        app.settle();
        app.top().findViewById(R.id.rl_date).performClick();
        app.settle();
        SimpleMonthAdapter days = ((DayPickerView) dialog().findViewById(R.id.calendar_view)).getmAdapter();
        for (int d : new int[]{10, 20}) {
            days.onDayTapped(new SimpleMonthAdapter.CalendarDay(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), d));
        }
        // Under Robolectric this moves the virtual clock 1.6 s without real waiting, so delayed
        // work of the day picker runs in the following settle.
        SystemClock.sleep(1600);
        app.settle();
        open(R.id.btn_carry_out);
        Calendar tenth = (Calendar) lastMonth.clone();
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        // Reuses lastMonth as the range end; it no longer holds the 15th after this line.
        lastMonth.set(Calendar.DAY_OF_MONTH, 20);
        assertEquals(dash(tenth) + "至" + dash(lastMonth), text(R.id.tv_statistics_date));
        assertEquals(app.screen(), "70.00", figure("交易金额"));
        open(row("演示商户一分店"));
        assertTrue(app.screen(), app.top() instanceof ShopStoreTransactionStatisticsDetailActivity);
        // 50.00 is txn 902, the only sale of M100000002, which the branch test shows belongs to
        // the first branch.
        assertEquals(app.screen(), "50.00", ((TextView) row("1").findViewById(R.id.tv_store_shop_amount)).getText().toString());

        home();
        open(R.id.ll_shop_operating);
        // Yesterday's 10.00 and 30.00 make 40.00 over two sales. Picking the clerk below leaves
        // only txn 904's 30.00.
        assertEquals(app.screen(), "40.00", text(R.id.tv_business_inquiry_account_amount));
        assertEquals(app.screen(), "2", text(R.id.tv_business_inquiry_account_number));
        app.top().findViewById(R.id.tv_business_inquiry_clerk).performClick();
        app.settle();
        pick((ScrollPickerView<?>) dialog().findViewById(R.id.ssl_item), "李店员");
        open(dialog().findViewById(R.id.tv_commit));
        assertEquals(app.screen(), "李店员", text(R.id.tv_business_inquiry_clerk));
        assertEquals(app.screen(), "30.00", text(R.id.tv_business_inquiry_account_amount));
    }

    /**
     * Clerks: a name not in Chinese characters is refused on the form; a new clerk is stored by the gateway with the permissions ticked, shown on the list
     * and in its details; a clerk's new phone passes the SMS check before the change; a clerk is
     * disabled. The new clerk then logs in with the initial password the gateway sent by SMS.
     */
    @Test
    public void clerksAndNewClerkLogin() throws Exception {
        shopTab();
        open(R.id.ll_shop_clerk);
        open(R.id.rl_top_right);
        type(R.id.et_clerk_add_name, "Tom");
        type(R.id.et_clerk_update_phone, "13800000009");
        app.click("提交");
        // A Latin name is refused before anything reaches the gateway, so no staff with this phone
        // exists.
        assertEquals(ErrorMessages.getMessage("799883"), ShadowToast.getTextOfLatestToast());
        assertEquals(null, state.staffByPhone("13800000009"));
        type(R.id.et_clerk_add_name, "王小二");
        type(R.id.et_clerk_update_phone, "13800000009");
        ((ViewGroup) app.top().findViewById(R.id.gv_trans)).getChildAt(1).findViewById(R.id.checkbox_authority).performClick();
        open(R.id.btn_submit);
        open(dialog().findViewById(R.id.tv_commit));
        GatewayState.Staff added = state.staffByPhone("13800000009");
        assertEquals("王小二", added.userName);
        assertEquals(Arrays.asList("02"), added.authIds);
        // The initial password is kept now for the login at the end of the test. The outbox is
        // keyed by phone, so later SMS to other phones leave it in place.
        String initialPassword = state.smsOutbox.get("13800000009");

        open(row("王小二").findViewById(R.id.tv_left_clerk_details));
        assertTrue(app.screen(), app.top() instanceof ShopClerkDetailsActivity);
        assertTrue(app.screen(), app.screen().contains("账单查询"));
        back();

        open(row("李店员").findViewById(R.id.tv_authority_update));
        type(R.id.et_clerk_update_phone, "13800000008");
        open(R.id.btn_submit);
        // Changing a clerk's phone goes through an SMS check; the code is sent to the new number.
        assertTrue(app.screen(), app.top() instanceof MineSmsActivity);
        app.top().findViewById(R.id.tb_get_sms_code).performClick();
        app.settle();
        type(R.id.et_sms_code, state.smsOutbox.get("13800000008"));
        open(R.id.bnt_sure);
        assertEquals("13800000008", clerk.phone);

        assertTrue(app.screen(), app.top() instanceof ShopClerkManagementActivity);
        row("李店员").findViewById(R.id.tv_shop_clerk_disabled).performClick();
        app.settle();
        open(dialog().findViewById(R.id.tv_commit));
        assertEquals("01", clerk.staffStat);

        home();
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.click("安全退出");
        // The new clerk can log in with the SMS password alone, and its userId becomes the stored
        // UserID.
        app.login("13800000009", initialPassword, "演示商户");
        assertEquals(app.screen(), added.userId, SharedPrefs.getSetting(app.top(), "UserID"));
    }

    /**
     * Marketing: a full-reduction activity configured through the rule screens is created pending;
     * started on the manage list it lets the receipt-code tile open the marketing receipt; its
     * details open; stopped, it pauses.
     */
    @Test
    public void marketingActivityCreatedStartedAndStopped() throws Exception {
        shopTab();
        open(R.id.ll_shop_marketing);
        open(R.id.tv_shop_market_pz);
        open(R.id.tv_carry_on);
        type(R.id.et_market_name, "满五十减五");
        type(R.id.et_market_budget, "100");
        // Each date dialog is confirmed with the value it opens on.
        for (int id : new int[]{R.id.tv_market_start, R.id.tv_market_end}) {
            app.top().findViewById(id).performClick();
            app.settle();
            find(dialog().getWindow().getDecorView(), "确定").performClick();
            app.settle();
        }
        open(R.id.tv_market_full_reduction);
        // The first rule row is kept. The refused submit leaves this screen showing, so the same
        // views are filled in after it.
        View rule = ((ViewGroup) app.top().findViewById(R.id.ll_addView)).getChildAt(0);
        ((TextView) rule.findViewById(R.id.ev_offer_rule_transaction_amount)).setText(".");
        open(R.id.btn_next);
        // The toast names the refused rule by its position, first rule here.
        assertEquals("第1条规则" + ErrorMessages.getMessage("799891"), ShadowToast.getTextOfLatestToast());
        ((TextView) rule.findViewById(R.id.ev_offer_rule_transaction_amount)).setText("50");
        ((TextView) rule.findViewById(R.id.ev_offer_rule_relief_amount)).setText("5");
        open(R.id.btn_next);
        type(R.id.et_to_day_frequency, "1");
        type(R.id.et_market_frequency, "5");
        type(R.id.et_to_day_number, "10");
        type(R.id.et_market_number, "50");
        open(R.id.btn_submit);
        // The new activity is the last one in the gateway's list.
        GatewayState.MarketActivity created = state.activities.get(state.activities.size() - 1);
        assertEquals("满五十减五", created.activeName);
        assertEquals("02", created.activeType);
        // The status goes from "10" on creation to "11" when started and "12" when stopped.
        assertEquals("10", created.activeStat);
        assertEquals("00", created.txnType);

        home();
        open(R.id.ll_shop_marketing);
        open(R.id.tv_shop_market_gl);
        open(row("满五十减五").findViewById(R.id.tv_market_manage_enable));
        assertEquals("11", created.activeStat);
        home();
        open(R.id.ll_shop_skm);
        assertTrue(app.screen(), app.top() instanceof ShopMarketReceiptActivity);
        // An amount of "." is refused, and the receipt screen stays on top.
        type(R.id.et_original_amount, ".");
        open(R.id.btn_next);
        assertEquals(ErrorMessages.getMessage("799957"), ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof ShopMarketReceiptActivity);

        home();
        open(R.id.ll_shop_marketing);
        open(R.id.tv_shop_market_gl);
        open(row("满五十减五"));
        assertTrue(app.screen(), app.top() instanceof ShopOperationDetailsActivity);
        assertTrue(app.screen(), app.screen().contains("满五十减五"));
        back();
        open(row("满五十减五").findViewById(R.id.tv_market_manage_disabled));
        assertEquals("12", created.activeStat);
    }
}
