package com.brirevia.ebap.mer.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.dialog.DoubleRealNameDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import loopback.WxBusCodes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Wx binding, Wx/Zfb real-name records and merchant onboarding, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WxTest {

    private static final String GATEWAY_SHOP = "M100000001";

    @After
    public void restoreGateway() {
        WxBusCodes.instance.bindings.clear();
        WxBusCodes.instance.realNames.clear();
    }

    /**
     * With a Wx record to confirm and a Zfb record waiting for the merchant, the owner's login shows
     * the two-wallet dialog on the home screen; Zfb leads to its list and the record's state and
     * downloaded code; the mine tab's Wx real-name leads to the Wx record with its decoded code.
     */
    @Test
    public void realNameRecordsFromTheHomeDialogAndTheMineTab() throws Exception {
        AppRunner app = new AppRunner();
        List<WxBusCodes.RealName> records = new ArrayList<>();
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
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineZfbRealNameDetailActivity);
        assertEquals("待商户申请", text(app, R.id.state_text));
        ImageView code = app.top().findViewById(R.id.smrz_ewm);
        for (int i = 0; i < 50 && code.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the Zfb code downloaded", code.getDrawable() != null);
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
        assertTrue(((ImageView) app.top().findViewById(R.id.smrz_ewm)).getDrawable() != null);
    }

    private static WxBusCodes.RealName record(String no, String state) {
        WxBusCodes.RealName r = new WxBusCodes.RealName();
        r.tpamPagyMchtNo = no;
        r.authState = state;
        r.authTime = 1704855600000L;
        return r;
    }

    private static String text(AppRunner app, int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    /** Lets the loading screen's minute run out. */
    private static void loaded(AppRunner app) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle();
    }

    /** The owner lists the shop's Wx bindings, searches the clerk's phone and unbinds it; the gateway drops it. */
    @Test
    public void ownerListsSearchesAndUnbindsWx() throws Exception {
        long t = System.currentTimeMillis();
        AppRunner app = new AppRunner().launchToHome();
        System.out.println("T launch " + (System.currentTimeMillis() - t));
        app.login("13800000001", "a123456", "演示商户");
        System.out.println("T login " + (System.currentTimeMillis() - t));
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        long t0 = System.currentTimeMillis();
        app.click("微信绑定");
        System.out.println("T click " + (System.currentTimeMillis() - t0));
        loaded(app);
        System.out.println("T loaded " + (System.currentTimeMillis() - t0));
        System.out.println(app.screen());
        assertTrue(app.screen(), app.top() instanceof MineWxBindActivity);
        app.top().findViewById(R.id.et_wx_bind).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineWxSerchBindActivity);
        EditText search = app.top().findViewById(R.id.et_wx_bind);
        search.setText("13800000002");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        loaded(app);
        System.out.println("T searched " + (System.currentTimeMillis() - t0));
        System.out.println(app.screen());
        app.click("解绑");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        app.settle();
        loaded(app);
        System.out.println("T unbound " + (System.currentTimeMillis() - t0));
        System.out.println(app.screen());
        assertEquals(1, WxBusCodes.instance.bindings.get("M100000001").size());
    }
}
