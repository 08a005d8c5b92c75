package com.brirevia.ebap.mer.ui.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.config.AppConfig;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.dialog.AccountDialog;
import com.brirevia.ebap.mer.ui.lvcalendar.MonthDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import loopback.GatewayState;
import loopback.MerchantGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bill tab's jobs, from the home screen of the logged-in owner (演示商户), against bills the
 * gateway computes from its ledger (fee 0.38 % of each order, T+1 entry for the bank channels).
 * The device speaks Chinese: the date pickers key their days by the month title ("2026年12月").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BillsTest {

    private final GatewayState state = MerchantGateway.get().state;
    private final List<GatewayState.Txn> added = new ArrayList<>();
    private AppRunner app;

    /** The framework's clock (the pickers' "today") starts at 1970 under Robolectric: set it to the real time. */
    @Before
    public void realTime() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void restoreLedger() {
        synchronized (MerchantGateway.get()) {
            state.txns.removeAll(added);
        }
        // the day amounts the bill tab left for the calendars
        AppSession.getInstance().setLoginParams(null);
        AppSession.getInstance().setExtraParams(null);
    }

    /**
     * Bank tab: today's bill opens with the tab (not yet entered, ten lines, the rest on
     * scrolling; the status unfolds nothing); the account note opens and closes; the date picker
     * shows each day's in-account amount of the monthly bill; yesterday's bill is entered (its
     * amounts unfold on the status) and its sale opens its details; a day without orders shows
     * the empty view. e-CNY tab: its own bill, entered at once, its note, its picker fed by the
     * e-CNY monthly bill and its line details. Then the bill statistics page and the monthly chart.
     */
    @Test
    public void billsOfBothAccountsTheirDetailsAndStatistics() throws Exception {
        order("01", 0, "093000", "100.00", "100.00", "微信", "01");
        for (int i = 0; i < 11; i++) {
            order("01", 0, String.format("1000%02d", i), "1.00", "1.00", "银联", "01");
        }
        GatewayState.Txn sale = order("01", 1, "110000", "50.00", "45.00", "支付宝", "01");
        order("02", 1, "150000", "20.00", "20.00", "支付宝退货", "01").refundOf = sale.origRespSsn;
        order("01", 0, "100000", "30.00", "30.00", "数字人民币", "02");
        order("01", 1, "100000", "8.00", "8.00", "数字人民币", "02");
        app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        app.top().findViewById(R.id.rb_bill).performClick();
        app.settle();

        // bank: today
        assertEquals(app.screen(), "未入账", text(R.id.tv_bill_account_status));
        assertEquals("110.62元", text(R.id.tv_bill_account_amount));
        assertEquals("0.38元", text(R.id.tv_bill_fee));
        RecyclerView lines = (RecyclerView) app.top().findViewById(R.id.rv_bill_details);
        assertEquals(10, lines.getAdapter().getItemCount());
        NestedScrollView scroll = (NestedScrollView) app.top().findViewById(R.id.sv_login);
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        // a next page the gateway refuses is asked for again on the next scroll to the bottom
        synchronized (MerchantGateway.get()) {
            state.merchant.mchtId = "M100000009";
        }
        scroll.scrollTo(0, bottom);
        app.settle();
        synchronized (MerchantGateway.get()) {
            state.merchant.mchtId = "M100000001";
        }
        assertEquals(10, lines.getAdapter().getItemCount());
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
        app.settle();
        assertEquals(12, lines.getAdapter().getItemCount());
        tap(R.id.tv_bill_account_status);
        assertFalse(shown(R.id.ll_bill_account_amount));
        app.click("计算说明");
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof AccountDialog && note.isShowing());
        assertTrue(dialogText(note).contains("次日入账"));
        note.findViewById(R.id.ll_close).performClick();
        assertFalse(note.isShowing());

        // bank: the picker with the monthly bill, yesterday, its sale's details, an empty day
        tap(R.id.tv_bill_date);
        assertTrue(drawnTexts(monthOf(day(0))).contains("¥110.62"));
        pick(day(1));
        assertEquals(app.screen(), "已入账", text(R.id.tv_bill_account_status));
        // entered the day after: the date shown is the entry date
        assertEquals(day(0), text(R.id.tv_bill_date));
        assertEquals("24.89元", text(R.id.tv_bill_account_amount));
        assertEquals("5.00元", text(R.id.tv_bill_market));
        assertEquals("20.00元", text(R.id.tv_bill_refund_amount));
        assertEquals("0.19元", text(R.id.tv_bill_fee));
        assertEquals("0.08元", text(R.id.tv_bill_th_fee));
        assertEquals(2, lines.getAdapter().getItemCount());
        assertFalse(shown(R.id.ll_bill_account_amount));
        tap(R.id.tv_bill_account_status);
        assertTrue(shown(R.id.ll_bill_account_amount));
        assertEquals("50.00元", text(R.id.tv_bill_amount));
        clickRow(lines, "+44.81");
        assertTrue(app.screen(), app.top() instanceof BillDetailActivity);
        ListView detail = (ListView) app.top().findViewById(R.id.ls_bill_detail_list);
        assertEquals("支付宝", right(detail, "交易类型"));
        assertEquals("50.00", right(detail, "交易金额"));
        assertEquals("-0.19", right(detail, "手续费"));
        assertEquals("-5.00元", right(detail, "优惠金额"));
        assertEquals("44.81元", right(detail, "入账金额"));
        assertEquals("已入账", right(detail, "入账状态"));
        app.top().finish();
        app.settle();
        tap(R.id.tv_bill_date);
        pick(day(2));
        assertTrue(app.screen(), shown(R.id.tv_no_data));
        assertFalse(shown(R.id.ll_bill_account_zt));
        assertEquals(0, lines.getAdapter().getItemCount());

        // e-CNY: today, its note, the picker with its monthly bill, yesterday's line details
        tap(R.id.rb_sz_bill_sz);
        assertEquals(app.screen(), "已入账", text(R.id.tv_bill_account_status));
        assertEquals("29.89元", text(R.id.tv_bill_account_amount));
        assertEquals(1, lines.getAdapter().getItemCount());
        app.click("计算说明");
        note = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(note).contains("实时入账"));
        note.findViewById(R.id.ll_close).performClick();
        tap(R.id.tv_bill_date);
        assertTrue(drawnTexts(monthOf(day(1))).contains("¥7.97"));
        pick(day(1));
        assertEquals(app.screen(), "7.97元", text(R.id.tv_bill_account_amount));
        clickRow(lines, "+7.97");
        assertTrue(app.screen(), app.top() instanceof BillSzDetailActivity);
        detail = (ListView) app.top().findViewById(R.id.ls_bill_detail_list);
        assertEquals("消费", right(detail, "交易类型"));
        assertEquals("数字人民币", right(detail, "交易渠道"));
        assertEquals("-0.03", right(detail, "手续费"));
        app.top().finish();
        app.settle();

        // statistics: the page of the URL the tab sets, and the monthly chart
        tap(R.id.ll_statistics);
        assertTrue(app.screen(), app.top() instanceof MineHtmlActivity);
        assertEquals("账单统计", text(R.id.top_tile_name));
        WebView page = (WebView) app.top().findViewById(R.id.wv_message_html);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.equals(AppConfig.billsStatisticUrl) || url.equals(AppConfig.testBillsStatisticUrl));
        // no screen opens the monthly chart: started as the manifest declares it
        BillingStatisticsActivity chart = Robolectric.buildActivity(BillingStatisticsActivity.class).setup().get();
        WebView chartView = (WebView) chart.findViewById(R.id.wv_statistics);
        assertEquals("file:///android_asset/jsWeb/echart.html", shadowOf(chartView).getLastLoadedUrl());
        // the page, once loaded, calls the bridge; the screen then draws the chart
        Object bridge = shadowOf(chartView).getJavascriptInterface("gyBankLine");
        bridge.getClass().getMethod("onPageLoaded").invoke(bridge);
        app.settle();
        assertTrue(shadowOf(chartView).getLastLoadedUrl(), shadowOf(chartView).getLastLoadedUrl().startsWith("javascript:loadALineChart('8-01,"));
    }

    /** A tap on the weekday row, just above the first row of days, picks no day in either picker. */
    @Test
    public void tapOnTheWeekdayRowPicksNoDay() throws Exception {
        app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        app.top().findViewById(R.id.rb_bill).performClick();
        app.settle();
        int header = app.top().getResources().getDimensionPixelOffset(R.dimen.header_month_height_showWeek);
        for (int tab : new int[]{0, R.id.rb_sz_bill_sz}) {
            if (tab != 0) {
                tap(tab);
            }
            String date = text(R.id.tv_bill_date);
            tap(R.id.tv_bill_date);
            View month = monthOf(day(0));
            for (int x = 0; x < month.getWidth(); x += 10) {
                MonthDay d = (MonthDay) month.getClass().getMethod("getDayAt", float.class, float.class).invoke(month, (float) x, (float) header + 5);
                if (d != null && d.day == 1) {
                    long t = SystemClock.uptimeMillis();
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, header - 10, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, header - 10, 0));
                    app.settle();
                    break;
                }
            }
            assertTrue(app.screen(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals(date, text(R.id.tv_bill_date));
            ShadowDialog.getLatestDialog().dismiss();
            app.settle();
        }
    }

    // ---- screens

    /** Taps the view (ButterKnife drops a second tap until the main looper ran) and settles. */
    private void tap(int id) {
        app.top().findViewById(id).performClick();
        app.settle();
    }

    /** The month view of the open date picker that holds the day (yyyyMMdd), laid out. */
    private View monthOf(String day) {
        RecyclerView calendar = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        Calendar now = Calendar.getInstance();
        int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)
                - Integer.parseInt(day.substring(0, 4)) * 12 - Integer.parseInt(day.substring(4, 6)) + 1;
        int position = calendar.getAdapter().getItemCount() - 1 - months;
        calendar.scrollToPosition(position);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 1600);
        return calendar.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the day (yyyyMMdd) in the open date picker. */
    private void pick(String day) throws Exception {
        View month = monthOf(day);
        for (int y = 0; y < month.getHeight(); y += 10) {
            for (int x = 0; x < month.getWidth(); x += 10) {
                MonthDay d = (MonthDay) month.getClass().getMethod("getDayAt", float.class, float.class).invoke(month, (float) x, (float) y);
                if (d != null && String.format("%04d%02d%02d", d.year, d.month + 1, d.day).equals(day)) {
                    long t = SystemClock.uptimeMillis();
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                    app.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no day " + day + " in the picker");
    }

    private static List<String> drawnTexts(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private void clickRow(RecyclerView list, String amount) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (amount.equals(((TextView) row.findViewById(R.id.tv_bill_transaction_txAmt)).getText().toString())) {
                row.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no line " + amount + " on\n" + app.screen());
    }

    private static String right(ListView list, String left) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (left.equals(((TextView) row.findViewById(R.id.tv_left_item)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_right_item)).getText().toString();
            }
        }
        return null;
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private String text(int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return app.top().findViewById(id).isShown();
    }

    // ---- ledger

    /** An order of the owner at 演示商户, n days ago at hhmmss; payTunnel "01" bank, "02" e-CNY. */
    private GatewayState.Txn order(String transType, int daysAgo, String hms, String amount, String payAmt, String channel, String tunnel) {
        String time = day(daysAgo) + hms;
        GatewayState.Txn t = new GatewayState.Txn(time + String.format("%03d", added.size()), time, "M100000001", "U1001",
                transType, amount, channel);
        t.payAmt = payAmt;
        t.payTunnel = tunnel;
        synchronized (MerchantGateway.get()) {
            state.txns.add(t);
        }
        added.add(t);
        return t;
    }

    /** yyyyMMdd of n days ago. */
    private static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(c.getTime());
    }
}

