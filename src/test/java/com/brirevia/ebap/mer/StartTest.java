package com.brirevia.ebap.mer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.login.LoginActivity;
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DeviceIdUtil;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.igexin.sdk.PushManager;

import loopback.GatewayServer;
import loopback.GatewayState;
import loopback.MerchantGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The start: privacy consent, key exchange, version and ads, guide, then the home screen with its tabs; the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A fresh start runs through to the home screen; it stays logged out, so the no-login strip is
     * visible.
     */
    @Test
    public void firstStartEndsOnHomeWithItsTabs() throws Exception {
        AppRunner app = new AppRunner().launchToHome();
        Activity home = app.top();
        assertTrue(app.screen(), home instanceof HomeActivity);
        for (int id : new int[]{R.id.rb_home, R.id.rb_bill, R.id.rb_shop, R.id.rb_my, R.id.tv_home_name}) {
            assertTrue(home.findViewById(id).isShown());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
        // the session key both sides hold, the consent and the guide remembered, services started
        String key = MainApplication.getInstance2().getSessionKey();
        // The session key agreed at start is 16 characters long.
        assertEquals(16, key.length());
        // The gateway stores the same key under this device's id, so both sides encrypt with one
        // key.
        assertEquals(key, MerchantGateway.get().state.sessionKeys.get(DeviceIdUtil.getDeviceId(home)));
        assertEquals("9", SharedPrefs.getSetting(home, "privateTipVersion"));
        assertTrue(SharedPrefs.getBoolean(home, "AppFirst", false));
        assertTrue(PushManager.getInstance().isPushTurnedOn(home));
        // The gateway serves no ad pictures, so the ads step passes straight on to the guide and
        // home.
        assertTrue(AppSession.getInstance().getAdvertising().getPicList().isEmpty());
    }

    /** Logged out, each tab shows its page; the bill tab says so, and the mine tab's login entry opens the login. */
    @Test
    public void tabsSwitchWhileLoggedOutAndLoginIsOffered() throws Exception {
        AppRunner app = new AppRunner().launchToHome();
        app.top().findViewById(R.id.rb_bill).performClick();
        app.settle();
        assertTrue(app.screen(), app.top().findViewById(R.id.tv_no_login).isShown());
        app.top().findViewById(R.id.rb_shop).performClick();
        app.settle();
        assertTrue(app.screen(), app.top().findViewById(R.id.ll_shop_information).isShown());
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.click("点击登录");
        assertTrue(app.screen(), app.top() instanceof LoginActivity);
        app.top().finish();
        app.settle();
        // a left login brings the home tab back
        assertEquals("首页", ((TextView) app.top().findViewById(R.id.tv_home_name)).getText().toString());
    }

    /** A fresh start whose key exchange fails stays on the first screen and says so. */
    @Test
    public void keyExchangeFailingAtStartSaysSo() throws Exception {
        AppRunner app = new AppRunner();
        // a new process has loaded no error texts yet
        Field messages = ErrorMessages.class.getDeclaredField("messages");
        messages.setAccessible(true);
        ((Map<?, ?>) messages.get(null)).clear();
        // With no business handler set, the start's key exchange fails. The finally block puts
        // back the shared gateway that the other tests rely on.
        GatewayServer.setBusinessHandler(null);
        try {
            app.launchToHome();
            assertTrue(app.screen(), app.top() instanceof MainActivity);
            // With the error texts cleared, the toast carries this generic text.
            assertTrue(ShadowToast.showedToast("系统异常,请重试"));
        } finally {
            GatewayServer.setBusinessHandler(MerchantGateway.get());
        }
    }

    /**
     * A gateway release number above the app's own shows the update dialog over home, carrying the
     * release notes.
     */
    @Test
    public void newerVersionOnTheGatewayOffersTheUpdate() throws Exception {
        GatewayState.Release release = MerchantGateway.get().state.release;
        release.verNo = "9.9.9";
        release.verDesc = "新版本：优化收款体验";
        AppConfig.isPrinterConnected = false;
        try {
            AppRunner app = new AppRunner().launchToHome();
            assertTrue(app.top() instanceof HomeActivity);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(release.verDesc, ((TextView) update.findViewById(R.id.tv_result)).getText().toString());
        } finally {
            // The release state lives in the shared gateway; a null number stops later starts from
            // seeing an update.
            release.verNo = null;
        }
    }
}
