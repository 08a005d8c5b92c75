package com.brirevia.ebap.mer.ui.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.PrivacyTipsInfoThreeActivity;

import java.time.Duration;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import cn.forward.androids.views.ScrollPickerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import loopback.GatewayState;
import loopback.MerchantGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shop tab's jobs, from the app's start, logged in as the owner. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private final GatewayState state = MerchantGateway.get().state;
    private AppRunner app;

    private final List<GatewayState.Txn> txns = new ArrayList<>(state.txns);
    private final List<GatewayState.Staff> staff = new ArrayList<>(state.staff);
    private final List<GatewayState.MarketActivity> activities = new ArrayList<>(state.activities);
    private final GatewayState.Staff clerk = state.staffByPhone("13800000002");

    @After
    public void restore() {
        state.merchant.cancelApplied = false;
        state.txns.retainAll(txns);
        state.staff.clear();
        state.staff.addAll(staff);
        state.activities.retainAll(activities);
        clerk.phone = "13800000002";
        clerk.staffStat = "00";
        clerk.authIds.clear();
        clerk.authIds.add("01");
    }

    /** Starts the app, logs the owner in and shows the shop tab. */
    private void shopTab() throws Exception {
        app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        home();
    }

    /** Back to the home screen's shop tab. */
    private void home() {
        while (!(app.top() instanceof HomeActivity)) {
            app.top().finish();
            app.settle();
        }
        app.top().findViewById(R.id.rb_shop).performClick();
        app.settle();
    }

    /** Clicks the view and lets the app settle; the loading screen the shop screens show closes after its minute. */
    private void open(View view) {
        view.performClick();
        app.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.settle();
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
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The right-hand value of the label/value row whose left label is this text. */
    private String value(String label) {
        View left = find(app.top().getWindow().getDecorView(), label);
        assertTrue("no row " + label + "\n" + app.screen(), left != null);
        return ((TextView) ((View) left.getParent()).findViewById(R.id.tv_right_item)).getText().toString();
    }

    /** Drags the picker (rows of a third of its height) until the item is selected. */
    private static void pick(ScrollPickerView<?> picker, Object item) {
        int target = picker.getData().indexOf(item);
        assertTrue(item + " not in " + picker.getData(), target >= 0);
        float row = Math.max(1, picker.getHeight()) / 3f;
        float dy = (picker.getData().indexOf(picker.getSelectedItem()) - target) * row;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100 + dy, 0));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static View find(View v, String text) {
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

    private static String day(Calendar c) {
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

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        open((View) find(app.top().getWindow().getDecorView(), "《示例银行特约商户合作协议》").getParent());
        assertTrue(app.screen(), app.top() instanceof PrivacyTipsInfoThreeActivity);
        File pdf = new File(app.top().getExternalFilesDir(null), "download/pdf/download");
        String saved = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(saved, saved.startsWith("%PDF") && saved.contains("agreement M100000001"));
        app.top().finish();
        app.settle();

        app.click("注销商户");
        open(find(dialog().getWindow().getDecorView(), "继续申请"));
        assertTrue(state.merchant.cancelApplied);
        assertFalse(app.top().findViewById(R.id.bt_written_off).isClickable());

        home();
        open(R.id.ll_shop_branch_information);
        open(row("演示商户一分店"));
        assertTrue(app.screen(), app.top() instanceof ShopBranchesListDetailActivity);
        assertTrue(app.screen(), app.screen().contains("M100000002"));
        app.top().finish();
        app.settle();
        open(row("演示商户二分店"));
        assertTrue(app.screen(), app.top() instanceof SigitalYuanShopBranchesListDetailActivity);
        assertTrue(app.screen(), app.screen().contains("演示商户二分店"));
    }
}
