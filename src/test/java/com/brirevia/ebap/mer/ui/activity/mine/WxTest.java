package com.brirevia.ebap.mer.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.respons.mine.WXRealNameListResponse;
import com.brirevia.ebap.mer.ui.activity.login.LoginIncomeResultActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginIncomingActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginShopIncomeActivity;
import com.brirevia.ebap.mer.ui.dialog.AddrssDialog;
import com.brirevia.ebap.mer.ui.dialog.DoubleRealNameDialog;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import loopback.MerchantGateway;
import loopback.WxBusCodes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wx binding, Wx/Zfb real-name records and merchant onboarding, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WxTest {

    /**
     * Key of the shop under which the gateway keeps real-name records, bindings and applications.
     */
    private static final String GATEWAY_SHOP = "M100000001";

    @After
    public void restoreGateway() {
        // When WxBusCodes has no instance, there is nothing to clear.
        if (WxBusCodes.instance == null) {
            return;
        }
        // Clearing these keeps list positions predictable. merchantApplicationAndInquiry relies on
        // its own applications sitting at indexes 1 and 2.
        WxBusCodes.instance.applications.clear();
        WxBusCodes.instance.bindings.clear();
        WxBusCodes.instance.realNames.clear();
    }

    /**
     * With a Wx record to confirm and a Zfb record waiting for the merchant, the owner's login shows
     * the two-wallet dialog on the home screen; Zfb leads to its list and the record's state and
     * downloaded code; the mine tab's Wx real-name leads to the Wx record with its decoded code. The
     * mine tab's Wx binding lists the shop's staff, the search finds the clerk's phone, and the
     * clerk's unbinding reaches the gateway.
     */
    @Test
    public void ownerRealNameRecordsAndWxBindings() throws Exception {
        AppRunner app = new AppRunner();
        List<WxBusCodes.RealName> records = new ArrayList<>();
        // The 9-character number is the Wx record and the 16-character one the Zfb record. Both
        // states (02, 04) count, which gives kind "3", the two-wallet dialog.
        records.add(record("162345678", "02"));
        records.add(record("2088123456789012", "04"));
        WxBusCodes.instance.realNames.put(GATEWAY_SHOP, records);
        app.launchToHome().login("13800000001", "a123456", "演示商户");
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(app.screen(), choice instanceof DoubleRealNameDialog && choice.isShowing());
        choice.findViewById(R.id.tv_zfb).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineZfbRealnameListActivity);
        ListView list = app.top().findViewById(R.id.ls_cominfo_list);
        // Only the Zfb record reaches the Zfb list.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineZfbRealNameDetailActivity);
        assertEquals("待商户申请", text(app, R.id.state_text));
        ImageView code = app.top().findViewById(R.id.smrz_ewm);
        // The wait runs on real time, up to 50 x 100 ms = 5 s. Each pass idles the main looper so
        // that whatever the download posted gets a chance to set the image.
        for (int i = 0; i < 50 && code.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the Zfb code downloaded", code.getDrawable() != null);
        // The first finish closes the detail screen and the second closes the list, back to home.
        app.top().finish();
        app.settle();
        app.top().finish();
        app.settle();

        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.click("微信实名认证");
        loaded(app);
        assertTrue(app.screen(), app.top() instanceof MineWxRealnameListActivity);
        list = app.top().findViewById(R.id.ls_cominfo_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineWxRealNameDetailActivity);
        assertEquals("待确认", text(app, R.id.state_text));
        // The Wx code is decoded rather than downloaded, so it is checked with no wait.
        assertTrue(((ImageView) app.top().findViewById(R.id.smrz_ewm)).getDrawable() != null);
        app.top().finish();
        app.settle();
        app.top().finish();
        app.settle();

        app.click("微信绑定");
        loaded(app);
        assertTrue(app.screen(), app.top() instanceof MineWxBindActivity);
        assertEquals("*店主", text(app, R.id.tv_mine_wx_name));
        // Two staff are bound to the shop: the owner and the clerk.
        assertEquals(2, ((RecyclerView) app.top().findViewById(R.id.rv_wx_bind_list)).getAdapter().getItemCount());
        app.top().findViewById(R.id.et_wx_bind).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineWxSerchBindActivity);
        EditText search = app.top().findViewById(R.id.et_wx_bind);
        search.setText("13800000002");
        // The search runs from the keyboard's search action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(app);
        assertEquals("李店员", text(app, R.id.tv_mine_wx_name));
        app.click("解绑");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        loaded(app);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The search result list empties, while the gateway keeps the owner's binding, going from
        // 2 bindings to 1.
        assertEquals(0, ((RecyclerView) app.top().findViewById(R.id.rv_wx_bind_list)).getAdapter().getItemCount());
        assertEquals(1, WxBusCodes.instance.bindings.get(GATEWAY_SHOP).size());
        assertEquals("13800000001", WxBusCodes.instance.bindings.get(GATEWAY_SHOP).get(0).mobile);
    }

    /**
     * Logged out, the login screen's merchant application: the small/micro form refuses empty fields,
     * picks the area from the gateway's tree, refuses a wrong SMS code and sends the application,
     * which the gateway stores; the ordinary form sends one with its licence number. The inquiry
     * lists an applicant's applications after the SMS check, and a row shows its progress.
     */
    @Test
    public void merchantApplicationAndInquiry() throws Exception {
        AppRunner app = new AppRunner();
        WxBusCodes.Application earlier = new WxBusCodes.Application();
        earlier.mchtNature = "01";
        earlier.mchtName = "老王五金店";
        earlier.apptPhone = "13900000013";
        // taskApplyDate is written without separators. The inquiry row shows it with dashes and
        // colons.
        earlier.taskApplyDate = "20240105093000";
        earlier.mchtStat = "05";
        // This earlier application sits at index 0, so the two sent below land at 1 and 2.
        WxBusCodes.instance.applications.add(earlier);
        app.launchToHome().click("登录");
        titleAction(app);
        assertTrue(app.screen(), app.top() instanceof MineShopTypeActivity);

        row(app, "小微商户");
        assertTrue(app.screen(), app.top() instanceof LoginShopIncomeActivity);
        app.click("提交");
        // Each tap of 提交 reports the first empty field. Once the name is filled, the refusal moves
        // on to the address.
        assertEquals(ErrorMessages.getMessage("799987"), ShadowToast.getTextOfLatestToast());
        type(app, R.id.ev_shop_income_name, "张记小吃");
        app.click("提交");
        assertEquals(ErrorMessages.getMessage("799986"), ShadowToast.getTextOfLatestToast());
        app.top().findViewById(R.id.tv_shop_income_address).performClick();
        app.settle();
        loaded(app);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof AddrssDialog && picker.isShowing());
        // one row up in the city column: 绵阳市, whose districts the form loads
        drag(picker.findViewById(R.id.ssl_ss));
        loaded(app);
        picker.findViewById(R.id.tv_commit).performClick();
        app.settle();
        // Province, city and district are joined with tabs.
        assertEquals("四川省\t绵阳市\t涪城区", text(app, R.id.tv_shop_income_address));
        type(app, R.id.ev_shop_income_address, "临园路8号");
        type(app, R.id.ev_shop_income_principal_name, "张三");
        type(app, R.id.ev_shop_income_principal_id, "510703199001011234");
        type(app, R.id.ev_shop_income_principal_phone, "13900000011");
        app.click("获取验证码");
        String code = MerchantGateway.get().state.smsOutbox.get("13900000011");
        // The wrong code is chosen to differ from the code that was sent.
        type(app, R.id.ev_shop_income_principal_sms, code.equals("000000") ? "111111" : "000000");
        app.click("提交");
        loaded(app);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        type(app, R.id.ev_shop_income_principal_sms, code);
        app.click("提交");
        loaded(app);
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_result);
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("已提交"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineShopTypeActivity);
        WxBusCodes.Application small = WxBusCodes.instance.applications.get(1);
        // A fresh small/micro application has nature 00 and state 01, and its area number is the
        // district picked above.
        assertEquals("00|张记小吃|510703|临园路8号|张三|510703199001011234|01", small.mchtNature + "|" + small.mchtName
                + "|" + small.areaNo + "|" + small.mchtAddr + "|" + small.apptName + "|" + small.certNo + "|" + small.mchtStat);

        row(app, "普通商户");
        type(app, R.id.ev_name, "李记商行");
        type(app, R.id.ev_business, "91510100MA6C12345X");
        app.top().findViewById(R.id.tv_shop_income_address).performClick();
        app.settle();
        loaded(app);
        // The picker is confirmed without a drag, so it keeps its starting rows, and those give
        // area 510104.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        app.settle();
        type(app, R.id.ev_address, "人民南路1号");
        type(app, R.id.ev_principal_name, "李四");
        type(app, R.id.ev_principal_phone, "13900000012");
        app.click("获取验证码");
        type(app, R.id.ev_principal_sms, MerchantGateway.get().state.smsOutbox.get("13900000012"));
        app.click("提交");
        loaded(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        app.settle();
        WxBusCodes.Application ordinary = WxBusCodes.instance.applications.get(2);
        assertEquals("01|91510100MA6C12345X|510104", ordinary.mchtNature + "|" + ordinary.blNo + "|" + ordinary.areaNo);

        // On the shop-type screen, the title action opens the inquiry.
        titleAction(app);
        assertTrue(app.screen(), app.top() instanceof LoginIncomingActivity);
        type(app, R.id.ev_incoming_phone, "13900000013");
        app.click("获取验证码");
        type(app, R.id.ev_incoming_sms, MerchantGateway.get().state.smsOutbox.get("13900000013"));
        app.click("查询");
        loaded(app);
        assertEquals("老王五金店", text(app, R.id.tv_incoming_item_name));
        assertEquals("审核驳回", text(app, R.id.tv_incoming_item_fp));
        assertEquals("2024-01-05 09:30:00", text(app, R.id.tv_incoming_item_date));
        row(app, "老王五金店");
        assertTrue(app.screen(), app.top() instanceof LoginIncomeResultActivity);
        assertEquals("审核失败", text(app, R.id.tv_result_six));
    }

    /**
     * The home screen's real-name dialog: a record counts while neither unregistered ("00") nor
     * authorised ("05"); 9-character numbers are Wx, 16-character Zfb, others don't count.
     */
    @Test
    public void realNameDialogKind() {
        assertEquals("1", authType("162345678:02", "2088123456789012:05"));
        assertEquals("2", authType("162345678:00", "2088123456789012:06"));
        assertEquals("3", authType("162345678:01", "2088123456789012:04"));
        // The states 05 and 00 don't count, and a 10-character number is neither Wx nor Zfb, so no
        // dialog kind results.
        assertEquals("", authType("162345678:05", "2088123456789012:00", "1234567890:02"));
    }

    private static String authType(String... records) {
        StringBuilder json = new StringBuilder("{\"respCode\":\"0000\",\"authList\":[");
        for (String r : records) {
            String[] f = r.split(":");
            // A comma is added only when the last character is not the opening '[', so the first
            // record gets none.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"tpamPagyMchtNo\":\"").append(f[0]).append("\",\"authState\":\"").append(f[1]).append("\"}");
        }
        return MerchantUtils.getRealNameAuthType(new Gson().fromJson(json + "]}", WXRealNameListResponse.class));
    }

    /** Clicks the title bar's action on the right. */
    private static void titleAction(AppRunner app) {
        app.top().findViewById(R.id.rl_top_right).performClick();
        app.settle();
    }

    /** Clicks the list row that shows this text. */
    private static void row(AppRunner app, String text) {
        View view = app.top().getWindow().getDecorView();
        view = find(view, text);
        assertTrue(app.screen(), view != null);
        // The row is the view directly under the RecyclerView, since the click is handled there.
        // The text must sit inside a RecyclerView row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.settle();
    }

    private static View find(View v, String text) {
        // The match is exact, and the search is depth-first: the first matching view in child
        // order wins.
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

    private static void type(AppRunner app, int id, String text) {
        ((TextView) app.top().findViewById(id)).setText(text);
    }

    /** Drags the picker up by one row. */
    private static void drag(View picker) {
        // The height is raised to at least 1, so row never drops to 0 before layout. For example,
        // a height of 300 gives a row of 100: the finger goes down at 200 and up at 100, one row
        // higher.
        float row = Math.max(1, picker.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 2, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, row * 1.5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, row, 0));
    }

    private static WxBusCodes.RealName record(String no, String state) {
        WxBusCodes.RealName r = new WxBusCodes.RealName();
        r.tpamPagyMchtNo = no;
        r.authState = state;
        // All records share one fixed auth time.
        r.authTime = 1704855600000L;
        return r;
    }

    private static String text(AppRunner app, int id) {
        TextView view = app.top().findViewById(id);
        if (view == null) {
            throw new AssertionError(app.screen());
        }
        return view.getText().toString();
    }

    /** Lets the loading screen's minute run out. */
    private static void loaded(AppRunner app) {
        app.settle();
        // One minute is long enough for the loading screen to close on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle();
    }

}
