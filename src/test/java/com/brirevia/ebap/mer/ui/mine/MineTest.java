/*
 * Runs the app under Robolectric from launch through the mine tab and its sub-screens: notices,
 * password change, gesture login, receipt voice, cloud speaker binding, the about page, messages,
 * help and printer settings. The app talks to a loopback gateway, and the tests also read and
 * write that gateway's state directly to set up cases and check results. Each step taps a view,
 * then calls settle() or until() to run the main looper and finish loading screens before the next
 * findViewById looks at the new top screen. restore() runs after each test and puts back every
 * staff, flag, message, notice, speaker and transaction value the tests change.
 */
package com.brirevia.ebap.mer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeCodeScanningActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineAboutActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGesturePasswordActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineGestureSetActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineHtmlActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineMessageDetailsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineNetHelpActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MinePrintActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MinePrintSelectActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReceiptSetActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReleaseNotesActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineReturnGesturePwdActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineSmsActivity;
import com.brirevia.ebap.mer.ui.activity.mine.MineUpdatePasswordActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.ui.gesture.Lock9View;
import com.brirevia.ebap.mer.utils.MerchantUtils;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import com.baidu.tts.client.SpeechSynthesizer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import camera.CameraFrames;

import loopback.GatewayState;
import loopback.MerchantGateway;
import loopback.MineBusCodes;
import loopback.Settings;
import loopback.WebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's jobs, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The gateway's state, held once per test instance; tests mutate its lists and records in
     * place, so anything changed here stays changed until restore() undoes it.
     */
    private final GatewayState state = MerchantGateway.get().state;
    /**
     * The staff record the app logs in as; the password, gesture and flag changes made through the
     * app land on this same object, which is why the tests can assert on its fields directly.
     */
    private final GatewayState.Staff owner = state.staffByPhone("13800000001");
    /** A sale a test added to the gateway's ledger (taken out after it, with its refunds). */
    private String saleSsn = "";

    /**
     * Resets what the tests leave behind, field by field, so the order the tests run in does not
     * change their outcome.
     */
    @After
    public void restore() {
        // Both the password test and the gesture test rewrite these; mine() logs in with this
        // password, so it must be back before the next test.
        owner.loginPwd = "a123456";
        owner.gesturePwd = "";
        // Dropping the flag entry removes the track, voice, push and print flags the settings
        // tests store.
        MineBusCodes.instance.flags.remove(owner.userId);
        // With no newer version the about page shows the plain release-notes entry, which
        // aboutReleaseNotesSiteAndUpdate asserts before it sets a release.
        state.release.verNo = null;
        state.release.verDesc = "";
        state.release.downloadUrl = "";
        // messagesHelpAndPrinterSettings marks one message read (status "01") and moves every
        // message but "1" to today; this loop puts the status back and gives messages "2" and "3"
        // their fixed dates again.
        for (MineBusCodes.Msg m : MineBusCodes.instance.messages.get(owner.userId)) {
            m.msgStat = "00";
            m.msgDate = "2".equals(m.msgId) ? "20240112" : "3".equals(m.msgId) ? "20240114" : m.msgDate;
        }
        // Only the notice noticesListedOpenedAndDeleted added is removed; its deletion record is
        // cleared on the next line.
        state.notices.removeIf(n -> "N1".equals(n.noticeNo));
        MineBusCodes.instance.deletedNotices.clear();
        // The speaker goes back to belonging to a different merchant with no staff, so the binding
        // test always meets the "bound elsewhere" prompt.
        MineBusCodes.Speaker speaker = MineBusCodes.instance.speakers.get("YX2024000002");
        speaker.mchtId = "M900000001";
        speaker.staffId = null;
        speaker.bindDate = null;
        // Without this a later scan would still find the generated QR image.
        CameraFrames.setImage(null);
        // The same lock the gesture test holds while adding its sale, so the ledger is not changed
        // while the gateway side may be reading it; refunds are found by their refundOf link to
        // the sale.
        synchronized (MerchantGateway.get()) {
            state.txns.removeIf(t -> saleSsn.equals(t.origRespSsn) || saleSsn.equals(t.refundOf));
        }
    }

    /** Logged out, the message icon lists the system notices; a notice opens its details; a deleted one is gone. */
    @Test
    public void noticesListedOpenedAndDeleted() throws Exception {
        // A notice the gateway will list while nobody is logged in; it is the one the list is
        // expected to show.
        GatewayState.Notice notice = new GatewayState.Notice();
        notice.noticeNo = "N1";
        notice.noticeTitle = "春节期间结算安排";
        notice.noticeTime = "20240201083000";
        state.notices.add(notice);
        AppRunner app = new AppRunner().launchToHome();
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.top().findViewById(R.id.iv_message).performClick();
        app.settle();
        // Moves the main looper a minute ahead so timed work started by opening the list, such as
        // a loading screen closing, has run before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineMessageActivity);
        MineMessageActivity list = (MineMessageActivity) app.top();
        // The first row is the notice added above.
        list.findViewById(R.id.rl_message_item).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof MineMessageDetailsActivity);
        assertEquals("春节期间结算安排", ((TextView) app.top().findViewById(R.id.tv_message_details_title)).getText().toString());
        // The fourteen-digit yyyyMMddHHmmss time comes back as date parts joined by dashes, a
        // space, and time parts joined by colons.
        assertEquals("2024-02-01 08:30:00", ((TextView) app.top().findViewById(R.id.tv_message_details_time)).getText().toString());
        app.top().finish();
        app.settle();
        // The delete button on the same row, pressed back on the list screen once the details
        // screen is closed.
        list.findViewById(R.id.btn_message_item).performClick();
        app.settle();
        // The gateway records deleted notice numbers per key; the first record must hold N1.
        assertTrue(MineBusCodes.instance.deletedNotices.values().iterator().next().contains("N1"));
        // The empty-list placeholder shows, so N1 was the only notice listed.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
    }

    /**
     * The login password is changed on the mine tab (old password checked, SMS check), the user logs
     * out there and logs in with the new one; a wrong old password and a weak new one are refused.
     */
    @Test
    public void passwordChangedThenLogoutAndLoginWithTheNewOne() throws Exception {
        // no SMS left from earlier tests of the run (one a minute per phone)
        state.smsOutbox.remove(owner.phone);
        // The login side's record of sent codes is also cleared, so the send below is not held
        // back by an earlier one.
        loopback.LoginBusCodes.SENT.clear();
        AppRunner app = mine();
        app.top().findViewById(R.id.tv_mine_login_password).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineUpdatePasswordActivity);

        // weak (letters only): refused on the phone
        submitPasswords(app, "a123456", "paymerch", "paymerch");
        // Letters only fail the app's own check before any request goes out, so no SMS code is
        // queued for the phone.
        assertEquals("", state.smsOutbox.getOrDefault(owner.phone, ""));
        assertTrue(app.top() instanceof MineUpdatePasswordActivity);
        // wrong old password: refused by the gateway
        submitPasswords(app, "a654321", "pay8316q", "pay8316q");
        // This time the gateway answers, and its error text is shown as a toast while the form
        // stays open.
        assertEquals("原登录密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof MineUpdatePasswordActivity);

        // A valid old password and a new one with letters and digits move on to the SMS check.
        submitPasswords(app, "a123456", "pay8316q", "pay8316q");
        assertTrue(app.screen(), app.top() instanceof MineSmsActivity);
        passSms(app);
        // The dialog after the SMS check is confirmed; only then is the new password in the staff
        // record and the home screen back on top.
        confirmDialog(app);
        assertEquals("pay8316q", owner.loginPwd);
        assertTrue(app.screen(), app.top() instanceof HomeActivity);

        // Logging out on the mine tab shows the logged-out panel; the next lines log in again
        // through the home tab with the new password.
        app.top().findViewById(R.id.btn_retreat_safely).performClick();
        settle(app);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.ll_no_login).getVisibility());
        app.top().findViewById(R.id.rb_home).performClick();
        settle(app);
        app.login("13800000001", "pay8316q", "演示商户");
        app.top().findViewById(R.id.rb_my).performClick();
        settle(app);
        assertEquals(app.screen(), View.VISIBLE, app.top().findViewById(R.id.ll_login).getVisibility());
    }

    /**
     * Gesture login: turned on after the login password is checked (a new gesture drawn twice), its
     * trace hidden, changed (the old gesture checked first), asked before a refund, turned off; the
     * gateway keeps each.
     */
    @Test
    public void gestureSetTraceChangedAndTurnedOff() throws Exception {
        AppRunner app = mine();
        app.top().findViewById(R.id.tv_mine_gesture).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineGesturePasswordActivity);
        MineGesturePasswordActivity gestures = (MineGesturePasswordActivity) app.top();

        // Turning gesture login on first asks for the login password in a dialog on the top
        // screen.
        gestures.findViewById(R.id.iv_gesture_login).performClick();
        settle(app);
        ((TextView) app.top().findViewById(R.id.ev_dialog_login_password)).setText("a123456");
        app.top().findViewById(R.id.btn_determine).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineGestureSetActivity);
        // A new gesture must be drawn twice the same way; nodes 1,2,3,6 are stored as the digit
        // string "1236".
        draw(app, R.id.lock_view, 1, 2, 3, 6);
        draw(app, R.id.lock_view, 1, 2, 3, 6);
        assertEquals("1236", owner.gesturePwd);
        // Setting the gesture closes the set screen and returns to the very same settings
        // instance, which now shows its body.
        assertTrue(app.screen(), app.top() == gestures);
        assertEquals(View.VISIBLE, gestures.findViewById(R.id.ll_body).getVisibility());

        // Tapping the trace switch hides the trace: the gateway flag becomes "1" and the switch is
        // no longer selected.
        gestures.findViewById(R.id.iv_show_gesture_locus).performClick();
        settle(app);
        assertEquals("1", MineBusCodes.instance.flags.get(owner.userId).trackFlag);
        assertFalse(gestures.findViewById(R.id.iv_show_gesture_locus).isSelected());

        // change: a wrong old gesture is refused, the right one lets the new one be drawn twice
        gestures.findViewById(R.id.tv_update_gesture_pwd).performClick();
        settle(app);
        // 7,8,9,6 is not the old gesture, so the set screen stays; then the real old gesture
        // 1,2,3,6, then the new 7,8,9,6 twice.
        draw(app, R.id.lock_view_2, 7, 8, 9, 6);
        assertTrue(app.screen(), app.top() instanceof MineGestureSetActivity);
        draw(app, R.id.lock_view_2, 1, 2, 3, 6);
        draw(app, R.id.lock_view_2, 7, 8, 9, 6);
        draw(app, R.id.lock_view_2, 7, 8, 9, 6);
        assertEquals("7896", owner.gesturePwd);
        assertTrue(app.screen(), app.top() == gestures);

        // a refund now asks the gesture
        gestures.finish();
        settle(app);
        // A sale timed yesterday at noon: the time is yyyyMMdd plus "120000", and "901" added to
        // it makes the serial number the search uses.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        String time = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime()) + "120000";
        GatewayState.Txn sale = new GatewayState.Txn(time + "901", time, state.merchant.mchtId, owner.userId, "01", "30.00", "微信");
        // Kept so restore() can take the sale and its refunds out of the ledger.
        saleSsn = sale.origRespSsn;
        synchronized (MerchantGateway.get()) {
            state.txns.add(sale);
        }
        // Home, the transaction list, the search form, a search by the sale's serial number, then
        // the first result's details.
        app.top().findViewById(R.id.rb_home).performClick();
        settle(app);
        app.top().findViewById(R.id.ll_jy).performClick();
        settle(app);
        app.top().findViewById(R.id.rl_top_right).performClick();
        settle(app);
        ((TextView) app.top().findViewById(R.id.et_trading_stream)).setText(sale.origRespSsn);
        app.top().findViewById(R.id.btn_select).performClick();
        settle(app);
        ((RecyclerView) app.top().findViewById(R.id.lv_transaction_list)).getChildAt(0).performClick();
        settle(app);
        app.top().findViewById(R.id.rl_top_right).performClick();
        settle(app);
        // The details screen's top-right menu is a popup window; position 1 leads to the refund
        // amount form.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        settle(app);
        ((TextView) app.top().findViewById(R.id.et_amount)).setText("10");
        // A refund of 10 against the 30.00 sale; with gesture login on, the app asks for the
        // gesture before refunding.
        app.top().findViewById(R.id.btn_next).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineReturnGesturePwdActivity);
        // The gesture changed above, 7,8,9,6, passes; confirming the result dialog leaves the
        // sale's refunded sum at 10.00.
        draw(app, R.id.lock_view, 7, 8, 9, 6);
        confirmDialog(app);
        assertEquals("10.00", sale.rfdAmtSum);
        // Closes screens one by one back down to the home screen, however many the refund path
        // opened.
        while (!(app.top() instanceof HomeActivity)) {
            app.top().finish();
            settle(app);
        }
        app.top().findViewById(R.id.rb_my).performClick();
        settle(app);
        app.top().findViewById(R.id.tv_mine_gesture).performClick();
        settle(app);
        gestures = (MineGesturePasswordActivity) app.top();

        // Tapping the switch again while on asks for confirmation; confirming clears the gesture
        // and hides the settings body.
        gestures.findViewById(R.id.iv_gesture_login).performClick();
        settle(app);
        confirmDialog(app);
        assertEquals("", owner.gesturePwd);
        assertEquals(View.GONE, gestures.findViewById(R.id.ll_body).getVisibility());
    }

    /**
     * Receipt settings: the test button speaks; once saved with the voice off a payment is not
     * spoken, with the remote voice on it is, with notices off it is not. The gateway keeps the flags.
     */
    @Test
    public void receiptSettingsChangeWhatIsSpoken() throws Exception {
        AppRunner app = mine();
        app.top().findViewById(R.id.tv_mine_push).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineReceiptSetActivity);
        MineReceiptSetActivity settings = (MineReceiptSetActivity) app.top();
        // Receipt notices start on for the owner.
        assertTrue(settings.findViewById(R.id.iv_receipt_push).isSelected());

        // The test button speaks a fixed sample sentence, which later checks use as the text last
        // spoken before a payment.
        settings.findViewById(R.id.iv_speak_other).performClick();
        settle(app);
        assertEquals("收款88.88元", lastSpoken());

        // the voice selected is tapped again: off, a payment is not spoken
        int selected = settings.findViewById(R.id.iv_receipt_voice_other).isSelected() ? R.id.iv_receipt_voice_other : R.id.iv_receipt_voice_local;
        settings.findViewById(selected).performClick();
        settle(app);
        assertEquals("1", MineBusCodes.instance.flags.get(owner.userId).voiceFlag);
        assertFalse(settings.findViewById(R.id.iv_receipt_voice_other).isSelected() || settings.findViewById(R.id.iv_receipt_voice_local).isSelected());
        // The push asks for voice, yet with the voice off nothing new is spoken and the sample
        // stays the last text.
        pay(app, "P1", "收款1.00元");
        assertEquals("收款88.88元", lastSpoken());

        // remote voice on: spoken
        SystemClock.sleep(1000);
        // The remote voice on is stored as "0"; the next payment's text is then spoken.
        settings.findViewById(R.id.iv_receipt_voice_other).performClick();
        settle(app);
        assertEquals("0", MineBusCodes.instance.flags.get(owner.userId).voiceFlag);
        pay(app, "P2", "收款2.00元");
        assertEquals("收款2.00元", lastSpoken());

        // notices off: nothing is spoken
        SystemClock.sleep(1000);
        // With notices off (push flag "1") a payment is not spoken even though the voice is still
        // on.
        settings.findViewById(R.id.iv_receipt_push).performClick();
        settle(app);
        assertEquals("1", MineBusCodes.instance.flags.get(owner.userId).pushFlag);
        assertFalse(settings.findViewById(R.id.iv_receipt_push).isSelected());
        pay(app, "P3", "收款3.00元");
        assertEquals("收款2.00元", lastSpoken());
    }

    /**
     * A cloud speaker is bound by scanning its code; one bound to another shop is moved here only
     * after the user agrees. Unbinding frees it.
     */
    @Test
    public void cloudSpeakerBoundByItsCodeAndUnbound() throws Exception {
        File code = File.createTempFile("speaker", ".png");
        code.deleteOnExit();
        BitMatrix matrix = new QRCodeWriter().encode("https://speaker.example/bind?did=YX2024000002&pid=01&mid=01", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules become black pixels, the rest white, so a decoder reads the code
                // back.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", code);
        CameraFrames.setImage(code.getPath());
        // the phone is on vibrate: the scanner does not beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        AppRunner app = mine();
        app.top().findViewById(R.id.tv_mine_push).performClick();
        settle(app);
        MineReceiptSetActivity settings = (MineReceiptSetActivity) app.top();
        settings.findViewById(R.id.iv_cloud_speaker).performClick();
        settle(app);
        // the scanner's preview surface comes up (the platform's part)
        assertTrue(app.screen(), app.top() instanceof HomeCodeScanningActivity);
        // The preview surface is never created by itself here, so each registered callback is told
        // it was created; the list is copied first so callbacks that add or remove themselves do
        // not disturb the loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) app.top().findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Scanning runs on delayed frames; this waits until the settings screen is back and a
        // dialog shows the prompt to move the speaker to this shop.
        until(app, () -> app.top() == settings && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该云音箱已绑定其他门店，是否改绑到本门店？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
        // Agreeing moves the speaker to the owner's merchant and staff, marks the switch on and
        // shows its number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(app);
        MineBusCodes.Speaker speaker = MineBusCodes.instance.speakers.get("YX2024000002");
        assertEquals(state.merchant.mchtId, speaker.mchtId);
        assertEquals(owner.userId, speaker.staffId);
        assertTrue(settings.findViewById(R.id.iv_cloud_speaker).isSelected());
        assertEquals("YX2024000002", ((TextView) settings.findViewById(R.id.tv_bind_no)).getText().toString());

        SystemClock.sleep(1000);
        // Tapping the bound speaker asks to unbind; confirming frees it, leaving it with no
        // merchant.
        settings.findViewById(R.id.iv_cloud_speaker).performClick();
        settle(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle(app);
        assertEquals(null, speaker.mchtId);
        assertFalse(settings.findViewById(R.id.iv_cloud_speaker).isSelected());
    }

    /**
     * About: the release notes and the official site while the app is current; with a newer release
     * on the gateway the notes entry offers it, the APK is downloaded and handed to the installer.
     */
    @Test
    public void aboutReleaseNotesSiteAndUpdate() throws Exception {
        AppRunner app = mine();
        app.top().findViewById(R.id.tv_about).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineAboutActivity);
        // The version line is a label string followed by "1.0.0", and the notes entry shows its
        // current-version text.
        assertEquals(app.top().getString(R.string.app_version) + "1.0.0", text(app, R.id.tv_app_v));
        assertEquals(app.top().getString(R.string.release_notes_sm), text(app, R.id.tv_about_release_notes));
        app.top().findViewById(R.id.tv_about_release_notes).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineReleaseNotesActivity);
        app.top().finish();
        settle(app);
        app.top().findViewById(R.id.ll_about_release_website).performClick();
        settle(app);
        // The site entry opens the in-app web screen titled with the official-site string; the two
        // finishes return to the mine tab.
        assertTrue(app.screen(), app.top() instanceof MineHtmlActivity);
        assertEquals(app.top().getString(R.string.official_website), text(app, R.id.top_tile_name));
        app.top().finish();
        settle(app);
        app.top().finish();
        settle(app);

        // A newer release on the gateway, its APK served by the loopback web server as 20000 zero
        // bytes.
        GatewayState.Release release = state.release;
        release.verNo = "1.0.1";
        release.verDesc = "新版本：优化收款体验";
        release.downloadUrl = Settings.get("http.server.web.url") + "/app/merchant.apk";
        WebServer.put("/app/merchant.apk", new byte[20000]);
        // Storage permissions are granted up front so the download goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.top().findViewById(R.id.tv_about).performClick();
        settle(app);
        // With a newer version known, the notes entry shows its update text, and tapping it shows
        // the release description in a dialog.
        assertEquals(app.top().getString(R.string.release_notes), text(app, R.id.tv_about_release_notes));
        app.top().findViewById(R.id.tv_about_release_notes).performClick();
        settle(app);
        assertEquals(release.verDesc, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
        confirmDialog(app);
        // Confirming starts the download; intents the app sends outside itself are collected in
        // outside, and the installer intent appears once the download has finished.
        until(app, () -> !app.outside.isEmpty());
        Intent install = app.outside.get(0);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's file provider rather than as a plain file path.
        assertEquals("com.brirevia.ebap.mer.fileprovider", install.getData().getAuthority());
        // The file lies under the app's external files folder, at the same 20000-byte length the
        // server sent.
        File apk = new File(app.top().getExternalFilesDir(null), "download/Goldandsilver/merchant.apk");
        assertEquals(20000, apk.length());
    }

    /**
     * Logged in, the message icon lists the staff member's messages; one opens its details and is
     * marked read. Help lists the gateway's questions, a tap shows the answer. Printer settings: auto-print,
     * copies and the welcome header kept under the keys the print paths read (and on the gateway);
     * the printer is picked from the paired devices.
     */
    @Test
    public void messagesHelpAndPrinterSettings() throws Exception {
        AppRunner app = mine();
        // today's messages show the half of the day before the time
        for (MineBusCodes.Msg m : MineBusCodes.instance.messages.get(owner.userId)) {
            // Every message but "1" gets today's date, so its time shows with a half-of-day
            // prefix; message "1" keeps its older date.
            if (!"1".equals(m.msgId)) {
                m.msgDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Calendar.getInstance().getTime());
            }
        }
        app.top().findViewById(R.id.iv_message).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineMessageActivity);
        RecyclerView messages = (RecyclerView) app.top().findViewById(R.id.rv_mine_message);
        // The owner has three messages; a time of 10:15 shows as the morning prefix and 16:00 as
        // the afternoon one, tabs between prefix and time.
        assertEquals(3, messages.getAdapter().getItemCount());
        View row = find(messages, "收款语音播报已开通");
        assertEquals("上午\t\t10:15:00", ((TextView) row.findViewById(R.id.tv_message_data)).getText().toString());
        assertEquals("下午\t\t16:00:00", ((TextView) find(messages, "系统升级维护通知").findViewById(R.id.tv_message_data)).getText().toString());
        row.findViewById(R.id.rl_message_item).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineMessageDetailsActivity);
        assertEquals("收款语音播报已开通", text(app, R.id.tv_message_details_title));
        for (MineBusCodes.Msg m : MineBusCodes.instance.messages.get(owner.userId)) {
            // Opening the voice message marks only message "2" read ("01"); the rest stay "00";
            // the title is the failure message.
            assertEquals(m.msgTitle, "2".equals(m.msgId) ? "01" : "00", m.msgStat);
        }
        // Closes the details screen and then the list, back to the mine tab.
        app.top().finish();
        settle(app);
        app.top().finish();
        settle(app);

        app.top().findViewById(R.id.tv_help).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MineNetHelpActivity);
        RecyclerView questions = (RecyclerView) app.top().findViewById(R.id.rv_help);
        // The gateway has three help questions, and each answer is hidden until its row is tapped.
        assertEquals(3, questions.getAdapter().getItemCount());
        View first = questions.getChildAt(0);
        assertEquals("收款后没有语音播报怎么办？", ((TextView) first.findViewById(R.id.tv_help_title)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.lv_help_info).getVisibility());
        first.performClick();
        settle(app);
        // The row is fetched again after the tap, since the list may rebind its rows when an
        // answer opens.
        first = questions.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.lv_help_info).getVisibility());
        assertEquals("请在“我的-收款设置”中打开收款通知和本机收款语音。", ((TextView) first.findViewById(R.id.tv_help_content)).getText().toString());
        app.top().finish();
        settle(app);

        // One paired printer is set on the default adapter; the selection screen lists only paired
        // devices.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("票据打印机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Collections.singletonList(printer)));
        app.top().findViewById(R.id.tv_print).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MinePrintActivity);
        Activity print = app.top();
        // Auto print on, then two copies typed into the copies field.
        print.findViewById(R.id.iv_print_auto).performClick();
        settle(app);
        ((TextView) print.findViewById(R.id.et_print_number)).setText("2");
        settle(app);
        // the welcome header is on until turned off
        assertTrue(print.findViewById(R.id.iv_print_welcome).isSelected());
        // The welcome header is turned off here.
        print.findViewById(R.id.iv_print_welcome).performClick();
        settle(app);
        // Settings are stored under keys prefixed with the staff id; print_key and printType hold
        // "0" once the welcome header is off, and the gateway keeps the same flag and count.
        assertTrue(SharedPrefs.getBoolean2(print, owner.userId + "mPrintFlag"));
        assertEquals("2", SharedPrefs.getSetting(print, owner.userId + "mPrintNumber"));
        assertEquals("0", MerchantUtils.getPrintKey(print, "print_key"));
        MineBusCodes.Flags flags = MineBusCodes.instance.flags.get(owner.userId);
        assertEquals("0", flags.printFlag);
        assertEquals(2, flags.printNum);
        assertEquals("0", flags.printType);

        print.findViewById(R.id.ll_print_device).performClick();
        settle(app);
        assertTrue(app.screen(), app.top() instanceof MinePrintSelectActivity);
        ListView devices = (ListView) app.top().findViewById(R.id.lv_paired_devices);
        assertEquals(1, devices.getAdapter().getCount());
        // The click passes a freshly made row view for position 0; choosing it stores the device
        // address and returns to the same print screen.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        settle(app);
        assertTrue(app.screen(), app.top() == print);
        // The stored value is the printer's address, while the screen shows its name.
        assertEquals("00:11:22:33:44:55", SharedPrefs.getSetting(print, owner.userId + "mPrint"));
        assertEquals("票据打印机", text(app, R.id.tv_print_device));
    }

    /** From the app's start to the mine tab of the owner logged in at the head shop. */
    private AppRunner mine() throws Exception {
        // Launches fresh each time, logs in as the owner with the password restore() resets, and
        // opens the mine tab.
        AppRunner app = new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
        app.top().findViewById(R.id.rb_my).performClick();
        settle(app);
        return app;
    }

    /**
     * Fills the old, new and confirm fields of the password form on the top screen, then submits
     * and settles.
     */
    private static void submitPasswords(AppRunner app, String old, String pwd, String confirm) {
        ((TextView) app.top().findViewById(R.id.et_update)).setText(old);
        ((TextView) app.top().findViewById(R.id.et_new)).setText(pwd);
        ((TextView) app.top().findViewById(R.id.et_confirm)).setText(confirm);
        app.top().findViewById(R.id.btn_submit).performClick();
        settle(app);
    }

    private void passSms(AppRunner app) throws Exception {
        // Any code still queued is dropped so the code read below is the one this send produced.
        state.smsOutbox.remove(owner.phone);
        // Waits for the success toast, which also means the gateway has put the new code in the
        // outbox for the phone.
        app.top().findViewById(R.id.tb_get_sms_code).performClick();
        until(app, () -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) app.top().findViewById(R.id.et_sms_code)).setText(state.smsOutbox.get(owner.phone));
        app.top().findViewById(R.id.bnt_sure).performClick();
        settle(app);
    }

    /** A payment's push message, as the push server delivers it. */
    private static void pay(AppRunner app, String ssn, String notice) {
        // The fields a payment push carries; only the serial number and the text to speak change
        // between calls.
        JsonObject push = new JsonObject();
        push.addProperty("origRespSsn", ssn);
        push.addProperty("origRespTm", "20240101120000");
        push.addProperty("orderStat", "00");
        push.addProperty("msgType", "00");
        push.addProperty("noticeType", "01");
        push.addProperty("transType", "01");
        push.addProperty("noticeTitle", "收款通知");
        push.addProperty("noticeContext", notice);
        push.addProperty("voiceFlag", "1");
        push.addProperty("onlineType", "1");
        assertTrue(PushManager.getInstance().deliver(app.top(), push.toString().getBytes(StandardCharsets.UTF_8)));
        settle(app);
    }

    /** The text spoken last, once the speech queue (6 s a text) has run. */
    private static String lastSpoken() {
        // Thirteen seconds of looper time covers two six-second texts, so anything queued by the
        // last step has been spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        // An empty string means nothing has been spoken yet.
        return spoken.isEmpty() ? "" : spoken.get(spoken.size() - 1);
    }

    /** Draws a gesture through the nodes (1-9, row by row) on the top screen's gesture pad. */
    private static void draw(AppRunner app, int padId, int... nodes) {
        // Nodes are numbered 1 to 9 across rows on a 3 by 3 grid, centred in the pad's larger
        // side.
        Lock9View pad = (Lock9View) app.top().findViewById(padId);
        // On a 300 by 400 pad the cell is 100, left is 0 and top is 50; node 6 is column 2, row 1,
        // so it is touched at x 250, y 200.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - cell * 3) / 2;
        float top = (pad.getHeight() - cell * 3) / 2;
        for (int i = 0; i < nodes.length; i++) {
            // The first node presses down, each later node is a move, and the last one also lifts,
            // so the pad sees one continuous stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = left + cell * ((nodes[i] - 1) % 3 + 0.5f);
            float y = top + cell * ((nodes[i] - 1) / 3 + 0.5f);
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
            if (i == nodes.length - 1) {
                event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
                pad.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        // Settled only once, after the whole gesture, so the pad reacts to a finished stroke.
        settle(app);
    }

    /** The row of a list that shows this title. */
    private static View find(RecyclerView rows, String title) {
        // Only rows laid out as child views are searched, so a title scrolled out of view is not
        // found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_message_title)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        // A missing title fails the test with that title named.
        throw new AssertionError("no row " + title);
    }

    private static String text(AppRunner app, int id) {
        return ((TextView) app.top().findViewById(id)).getText().toString();
    }

    /** Taps the confirm button of the dialog shown last. */
    private static void confirmDialog(AppRunner app) {
        // The latest dialog must still be showing; a closed or missing one fails with the current
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(app.screen(), dialog != null && dialog.isShowing());
        // The confirm button of the app's dialogs is tv_commit; the speaker dialogs use tv_confirm
        // and are tapped directly.
        dialog.findViewById(R.id.tv_commit).performClick();
        settle(app);
    }

    /** Lets the app settle, then lets the loading screens time out (they close on their own timer). */
    private static void settle(AppRunner app) {
        // After each settle, while a loading screen is on top its one-minute timer is run out,
        // then the app settles again.
        app.settle();
        while (app.top() instanceof LoadingDialog) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            app.settle();
        }
    }

    private static void until(AppRunner app, BooleanSupplier condition) throws Exception {
        // Up to fifteen seconds of wall time; each round steps the looper half a second and
        // settles, so delayed work and loading screens move on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on\n" + app.screen());
            }
            // delayed work (the scanner's next frame) runs too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // On timeout the failure carries the current screen for diagnosis.
            settle(app);
        }
    }
}
