package com.brirevia.ebap.mer.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineForgetLoginPasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGestureSetActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSetPasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.ixnetec.sdk.WxgzSdk;

import java.time.Duration;

import loopback.GatewayState;
import loopback.LoginBusCodes;
import loopback.MerchantGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in and out from the home screen, as the clerk (one shop, so no shop list): the password
 * rules, forgot password, the new-device SMS check, logout, gesture login, session end.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13800000002";

    private final GatewayState state = MerchantGateway.get().state;
    private final GatewayState.Staff clerk = state.staffByPhone(PHONE);

    /**
     * The gateway state outlives each test, so every clerk field a test changes is put back here,
     * along with sessions, sent codes and SMS state; the next test's login path depends on these
     * starting values.
     */
    @After
    public void restore() {
        clerk.loginPwd = "b123456";
        clerk.pwdFails = 0;
        clerk.gesturePwd = "";
        clerk.gestureFails = 0;
        // An empty termCode leaves the device unbound, so the next password login asks for the SMS
        // check.
        clerk.termCode = "";
        clerk.riskReview = false;
        // Sessions are keyed by device id; a session left over would let the next test start
        // already logged in.
        LoginBusCodes.SESSIONS.clear();
        LoginBusCodes.SENT.clear();
        state.smsOutbox.remove(PHONE);
        state.smsVerified.remove(PHONE);
    }

    /** Types phone and password on the login screen and taps 登录 (the screen drops a second tap within a second). */
    private static void typeAndLogin(AppRunner app, String password) {
        ((TextView) app.top().findViewById(R.id.et_login_phone)).setText(PHONE);
        ((TextView) app.top().findViewById(R.id.et_login_pwd)).setText(password);
        app.top().findViewById(R.id.btn_login).performClick();
        app.settle();
        // Moves the clock past the one-second window, so the next call's tap is not dropped as a
        // repeat.
        SystemClock.sleep(1100);
    }

    /**
     * On the SMS screen: asks for a code. The button is tapped even while it still shows the
     * countdown of an earlier test's SMS screen: it keeps that in a static, on that test's clock.
     */
    private static void askCode(AppRunner app) {
        View button = app.top().findViewById(R.id.tb_get_sms_code);
        button.performClick();
        app.settle();
    }

    /** On the SMS screen: types the code and confirms. */
    private static void typeCode(AppRunner app, String code) {
        ((TextView) app.top().findViewById(R.id.et_sms_code)).setText(code);
        app.top().findViewById(R.id.bnt_sure).performClick();
        app.settle();
    }

    /** Clicks a view of the shown dialog, then lets the app settle. */
    private static void clickDialog(AppRunner app, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The current screen is the failure message, which shows where the flow went instead.
        assertTrue(app.screen(), dialog != null && dialog.isShowing());
        dialog.findViewById(id).performClick();
        app.settle();
    }

    /** Lets the loading screens left open by the steps time out (60 s on the app's clock). */
    private static void loadingTimesOut(AppRunner app) {
        // One minute is long enough for every loading screen the steps left open to close on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle();
    }

    /** Draws a gesture on the lock view: the nodes 1..9 (row by row) in order. */
    private static void draw(AppRunner app, View lock, String nodes) {
        // The lock view is treated as a 3x3 grid of equal square cells. For example, on a 900x900
        // view the cell is 300, and node '5' (index 4) is touched at (450, 450), the centre of the
        // middle cell.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        for (int i = 0; i < nodes.length(); i++) {
            // The digits '1'..'9' map to 0..8, so node % 3 gives the column and node / 3 gives the
            // row.
            int node = nodes.charAt(i) - '1';
            // The first node is pressed, the last is released and the ones between are moved
            // through. A one-node string sends only the press, with no release.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, 0, action, cell * (node % 3 + 0.5f), cell * (node / 3 + 0.5f), 0);
            lock.dispatchTouchEvent(e);
            e.recycle();
        }
        app.settle();
    }

    private static boolean loggedIn(AppRunner app) {
        // The tests take the "LoginState" preference as the sign of being logged in.
        return SharedPrefs.getBoolean(app.top(), "LoginState", false);
    }

    /**
     * A wrong password is refused with the gateway's message and counted; the fifth in a row locks
     * the login, the right password then too. Forgot password (ID number, SMS code, new password)
     * sets a new one and clears the lock: the new one logs in (and names the user to the risk SDK).
     */
    @Test
    public void wrongPasswordLocksUntilForgotPasswordSetsANewOne() throws Exception {
        // A bound device skips the SMS check, so only the password rules are exercised.
        clerk.termCode = DeviceInfo.getDeviceId();
        // With 3 earlier failures, the next wrong password is the fourth and leaves 1 try. The one
        // after that, the fifth, locks the login.
        clerk.pwdFails = 3;
        AppRunner app = new AppRunner().launchToHome().click("登录");
        assertTrue(app.screen(), app.top() instanceof LoginActivity);
        typeAndLogin(app, "b654321");
        assertEquals("登录密码错误，还可尝试1次", ShadowToast.getTextOfLatestToast());
        typeAndLogin(app, "b654321");
        assertEquals("登录密码错误次数过多，已锁定，请通过忘记密码重置", ShadowToast.getTextOfLatestToast());
        // While the login is locked, even the right password is refused.
        typeAndLogin(app, "b123456");
        assertEquals("登录密码已锁定，请通过忘记密码重置", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof LoginActivity);
        assertFalse(loggedIn(app));

        ((TextView) app.top().findViewById(R.id.et_login_phone)).setText(PHONE);
        app.click("忘记密码");
        assertTrue(app.screen(), app.top() instanceof MineForgetLoginPasswordActivity);
        ((TextView) app.top().findViewById(R.id.et_forget_number)).setText(clerk.certNo);
        app.click("下一步");
        assertTrue(app.screen(), app.top() instanceof MineSmsActivity);
        askCode(app);
        typeCode(app, state.smsOutbox.get(PHONE));
        assertTrue(app.screen(), app.top() instanceof MineSetPasswordActivity);
        ((TextView) app.top().findViewById(R.id.et_new_password)).setText("Pay2024x");
        ((TextView) app.top().findViewById(R.id.et_confirm_password)).setText("Pay2024x");
        app.click("提交");
        // The new password reaches the gateway before the success dialog is dismissed.
        assertEquals("Pay2024x", clerk.loginPwd);
        clickDialog(app, R.id.tv_commit);
        loadingTimesOut(app);
        assertTrue(app.screen(), app.top() instanceof LoginActivity);

        typeAndLogin(app, "Pay2024x");
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertTrue(loggedIn(app));
        // A successful login passes the user id to the risk SDK as its account.
        assertEquals(clerk.userId, WxgzSdk.getAccount());
    }

    /**
     * On a device the gateway does not know, the login asks for an SMS check: a wrong code is
     * refused and the device stays unbound; the code sent binds the device and logs in. Logout
     * clears the login; with gesture login on, the guarded tiles open the gesture screen, whose
     * forgot gesture proves the login password and opens the gesture reset, where a wrong gesture
     * is refused and the right one logs in. A session idle too long then ends with
     * the expiry message and the gesture screen.
     */
    @Test
    public void newDeviceSmsCheckThenLogoutAndGestureLogin() throws Exception {
        // termCode is empty after restore(), so the gateway treats this device as new.
        AppRunner app = new AppRunner().launchToHome().click("登录");
        typeAndLogin(app, "b123456");
        clickDialog(app, R.id.tv_confirm);
        assertTrue(app.screen(), app.top() instanceof MineSmsActivity);
        askCode(app);
        String sent = state.smsOutbox.get(PHONE);
        // The wrong code is chosen to differ from the code that was sent, whatever that code is.
        typeCode(app, sent.equals("000000") ? "111111" : "000000");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        loadingTimesOut(app);
        // A refused code clears the input field, and the device stays unbound.
        assertEquals("", ((TextView) app.top().findViewById(R.id.et_sms_code)).getText().toString());
        assertEquals("", clerk.termCode);
        typeCode(app, sent);
        loadingTimesOut(app);
        assertEquals(DeviceInfo.getDeviceId(), clerk.termCode);
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertTrue(loggedIn(app));

        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.click("安全退出");
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertFalse(loggedIn(app));
        // Logout also clears the stored user name.
        assertEquals("", SharedPrefs.getSetting(app.top(), "userName"));

        // gesture login as the gesture settings leave it on
        clerk.gesturePwd = "14789";
        // Gesture login is switched on per phone, under the phone number followed by
        // "login_gesture".
        SharedPrefs.saveBoolean(app.top(), PHONE + "login_gesture", true);
        app.top().findViewById(R.id.rb_home).performClick();
        app.settle();
        app.click("登录");
        assertTrue(app.screen(), app.top() instanceof GestureLoginActivity);
        GestureLoginActivity gestureLogin = (GestureLoginActivity) app.top();
        // forgot gesture: the login password proved, the gesture reset opens
        app.click("忘记手势密码");
        ((TextView) app.top().findViewById(R.id.ev_dialog_login_password)).setText("b123456");
        app.top().findViewById(R.id.btn_determine).performClick();
        app.settle();
        loadingTimesOut(app);
        assertTrue(app.screen(), app.top() instanceof MineGestureSetActivity);
        assertEquals(1018, app.top().getIntent().getIntExtra("ACTIVITY_ACTION", 0));
        // Closing the reset returns to the same gesture login instance, not to a new one.
        app.top().finish();
        app.settle();
        assertTrue(app.screen(), app.top() == gestureLogin);
        // The draw stops one node short of the stored gesture. gestureFails starts at 0, so this
        // single miss leaves 4 tries.
        draw(app, app.top().findViewById(R.id.lock_view), "1478");
        assertEquals("手势密码错误，还可尝试4次", ShadowToast.getTextOfLatestToast());
        loadingTimesOut(app);
        draw(app, app.top().findViewById(R.id.lock_view), "14789");
        loadingTimesOut(app);
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertTrue(loggedIn(app));

        // a session idle too long: the next call brings the gesture login back with the expiry message
        LoginBusCodes.SESSIONS.get(DeviceInfo.getDeviceId()).lastUse -= LoginBusCodes.SESSION_IDLE_MILLIS;
        // After the shift above, the session's last use is a full idle period old. Opening the
        // bill tab makes the next gateway call, and the gateway then finds the session expired.
        app.top().findViewById(R.id.rb_bill).performClick();
        app.settle();
        // showedToast passes whether or not another toast followed the expiry message.
        assertTrue(ShadowToast.showedToast("用户名回话不存或已过期，请重新登录"));
        assertTrue(app.screen(), app.top() instanceof GestureLoginActivity);
        assertFalse(loggedIn(app));
    }

    /**
     * A login the gateway flags for review asks, in a prompt, for an SMS check; the code sent lets
     * the login through. A call after the user logged in on another device shows the "logged in
     * elsewhere" prompt, whose 重新登录 brings the login screen back with the local state cleared.
     */
    @Test
    public void reviewedLoginThenSessionEndBringsLoginBack() throws Exception {
        // The gateway flags this login for review, so the login waits on an SMS check.
        clerk.riskReview = true;
        AppRunner app = new AppRunner().launchToHome().login(PHONE, "b123456", null);
        // While the review prompt is open, the login has not gone through yet.
        assertFalse(loggedIn(app));
        clickDialog(app, R.id.tv_commit);
        assertTrue(app.screen(), app.top() instanceof MineSmsActivity);
        askCode(app);
        typeCode(app, state.smsOutbox.get(PHONE));
        loadingTimesOut(app);
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        assertTrue(app.screen(), loggedIn(app));
        // A passed SMS check clears the review flag at the gateway.
        assertFalse(clerk.riskReview);

        // This marks the session as taken over, as if the same user had logged in on another
        // device.
        LoginBusCodes.SESSIONS.get(DeviceInfo.getDeviceId()).replaced = true;
        app.top().findViewById(R.id.rb_bill).performClick();
        app.settle();
        TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result);
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("在另一设备登录"));
        // tv_cancel is the prompt's 重新登录 button.
        clickDialog(app, R.id.tv_cancel);
        assertTrue(app.screen(), app.top() instanceof LoginActivity);
        assertFalse(loggedIn(app));
        assertEquals("", SharedPrefs.getSetting(app.top(), "userName"));

    }
}
