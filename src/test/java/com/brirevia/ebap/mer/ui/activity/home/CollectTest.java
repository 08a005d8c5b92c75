package com.brirevia.ebap.mer.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.brirevia.ebap.mer.AppRunner;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.errors.ErrorMessages;
import com.brirevia.ebap.mer.ui.activity.HomeActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopMarketReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopReceiptActivity;
import com.brirevia.ebap.mer.utils.SharedPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.igexin.sdk.PushManager;

import cn.jpush.android.api.JPushInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import camera.CameraFrames;
import loopback.CollectBusCodes;
import loopback.GatewayState;
import loopback.MerchantGateway;
import loopback.MineBusCodes;
import loopback.WebServer;
import printer.BluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Taking payments, from the home screen: receipt code, scanning the customer's code, the payment announced, the receipt printed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CollectTest.PrinterDevice.class)
public class CollectTest {

    /** The phone's Bluetooth device: a socket to a device with a printer stand-in writes into it. */
    @Implements(BluetoothDevice.class)
    public static class PrinterDevice extends ShadowBluetoothDevice {
        /**
         * Static, so a printer registered by one test stays visible to later ones until restore()
         * clears it; keyed by the device's Bluetooth address.
         */
        static final Map<String, BluetoothPrinter> PRINTERS = new HashMap<>();
        @RealObject
        private BluetoothDevice self;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // The socket comes from the stock shadow, so a device with no registered printer still
            // gets an ordinary socket.
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            BluetoothPrinter printer = PRINTERS.get(self.getAddress());
            if (printer != null) {
                // Everything the app writes to this socket lands in the printer, which the test
                // then reads back.
                shadowOf(socket).setOutputStream(printer);
            }
            return socket;
        }
    }

    private int txnsBefore;
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private MineBusCodes.Flags ownerFlagsBefore;

    /** What the tests change at the gateway, remembered to be restored. */
    @Before
    public void remember() {
        // restore() cuts the ledger back to this size, which only works while the tests append
        // orders and never insert or remove earlier ones.
        txnsBefore = MerchantGateway.get().state.txns.size();
        for (CollectBusCodes.Payer payer : CollectBusCodes.get().payers.values()) {
            balances.put(payer.payerId, payer.balance);
        }
        // Null when the owner has no flags yet; restore() then leaves the owner without flags.
        MineBusCodes.Flags flags = MineBusCodes.instance.flags.get(owner());
        if (flags != null) {
            // The fields are copied into a new object because the tests change the live object in
            // place.
            ownerFlagsBefore = new MineBusCodes.Flags();
            ownerFlagsBefore.pushFlag = flags.pushFlag;
            ownerFlagsBefore.voiceFlag = flags.voiceFlag;
            ownerFlagsBefore.voiceType = flags.voiceType;
            ownerFlagsBefore.onlineVoiceFlag = flags.onlineVoiceFlag;
        }
    }

    @After
    public void restore() {
        // The clean-up holds the same lock the tests hold when they change the gateway's state.
        synchronized (MerchantGateway.get()) {
            GatewayState state = MerchantGateway.get().state;
            // This drops every order appended since remember(), including ones the gateway created
            // during the test.
            state.txns.subList(txnsBefore, state.txns.size()).clear();
            state.pushes.clear();
            // The offer added by receiptCodePaidIsPrintedAndAnnounced carries this activity
            // number.
            state.activities.removeIf(a -> "A9001".equals(a.activeNo));
            for (CollectBusCodes.Payer payer : CollectBusCodes.get().payers.values()) {
                payer.balance = balances.get(payer.payerId);
            }
            // The live object is taken out, then refilled with the remembered values and put back,
            // so the map keeps that same instance.
            MineBusCodes.Flags flags = MineBusCodes.instance.flags.remove(owner());
            if (ownerFlagsBefore != null) {
                flags.pushFlag = ownerFlagsBefore.pushFlag;
                flags.voiceFlag = ownerFlagsBefore.voiceFlag;
                flags.voiceType = ownerFlagsBefore.voiceType;
                flags.onlineVoiceFlag = ownerFlagsBefore.onlineVoiceFlag;
                MineBusCodes.instance.flags.put(owner(), flags);
            }
        }
        CameraFrames.setImage(null);
        PrinterDevice.PRINTERS.clear();
    }

    private static String owner() {
        // This is the same phone number start() logs in with.
        return MerchantGateway.get().state.staffByPhone("13800000001").userId;
    }

    /** A phone with camera and location allowed, Bluetooth on and the printer paired; the app started, the owner logged in. */
    private static AppRunner start(BluetoothPrinter printer) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Every media source is reported as 100 ms long with no preparation delay, so playback
        // started by the app completes on the looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("收银打印机");
        // The printer is registered under the address before the app can open a socket to it.
        PrinterDevice.PRINTERS.put(device.getAddress(), printer);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // This is the only bonded device, so position 0 in the paired list is this printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return new AppRunner().launchToHome().login("13800000001", "a123456", "演示商户");
    }

    /** Moves the clock past the loading screen's countdown (it closes itself), then settles. */
    private static void pastLoading(AppRunner app) {
        // Only the main looper's virtual clock moves; wall time and the gateway's threads are
        // untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        app.settle();
    }

    /** Lets the app run (its timers poll the gateway on their own threads) until this screen shows, 15 s at most. */
    public static void waitFor(AppRunner app, Class<?> screen) throws InterruptedException {
        // The deadline is in real time because the gateway answers on real threads; the looper is
        // settled every 200 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!screen.isInstance(app.top()) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            app.settle();
        }
        // On failure, the message shows the screen that is on top.
        assertTrue(app.screen(), screen.isInstance(app.top()));
    }

    /**
     * What the receipt code on the screen says, read as the payer's phone reads it. The bitmap is
     * the code alone (PURE_BARCODE): zxing's finder search misses some clean rendered codes.
     */
    public static String scanCode(ImageView view) throws Exception {
        // The view must hold a BitmapDrawable; any other drawable fails the cast.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // If no code is found, decode throws NotFoundException and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * With automatic printing on, the receipt code is paid by a customer: the poll opens the
     * result, and the payment push is announced by voice. Then
     * the shop's marketing receipt code is paid with its discount; its push, arriving off the
     * collect screens, is announced and printed by the background service.
     */
    @Test
    public void receiptCodePaidIsPrintedAndAnnounced() throws Exception {
        BluetoothPrinter printer = new BluetoothPrinter();
        AppRunner app = start(printer);
        // printing on, one copy, the paired printer chosen (mine tab: receipt printing)
        app.top().findViewById(R.id.rb_my).performClick();
        app.settle();
        app.top().findViewById(R.id.tv_print).performClick();
        app.settle();
        // This toggles automatic printing; the copy count is typed in next.
        app.top().findViewById(R.id.iv_print_auto).performClick();
        ((TextView) app.top().findViewById(R.id.et_print_number)).setText("1");
        app.top().findViewById(R.id.ll_print_device).performClick();
        app.settle();
        ListView devices = app.top().findViewById(R.id.lv_paired_devices);
        // Position 0 is the single paired printer registered by start().
        devices.performItemClick(null, 0, 0);
        app.settle();
        app.top().finish();
        app.settle();
        // the push and voice settings looked at (the staff's flags: push and voice on)
        app.top().findViewById(R.id.tv_mine_push).performClick();
        app.settle();
        // the voice (of the other engine) turned off and on again
        for (int i = 0; i < 2; i++) {
            // On Robolectric, SystemClock.sleep advances the clock the app reads, so the two
            // clicks land more than a second apart.
            SystemClock.sleep(1100);
            app.top().findViewById(R.id.iv_receipt_voice_other).performClick();
            app.settle();
            pastLoading(app);
        }
        app.top().finish();
        app.settle();
        pastLoading(app);
        app.click("首页");

        app.top().findViewById(R.id.ll_sk_one).performClick();
        app.settle();
        pastLoading(app);
        assertTrue(app.screen(), app.top() instanceof HomeReceiptActivity);
        String token = scanCode(app.top().findViewById(R.id.iv_receipt_code));
        // Payer P2001 pays 8.80; the result screen must show this same amount.
        CollectBusCodes.get().payToken(token, "P2001", "8.80");
        // The result opens only when the app's own poll sees the payment, so this waits instead of
        // settling once.
        waitFor(app, HomeTransactionResultActivity.class);
        assertEquals("8.80", ((TextView) app.top().findViewById(R.id.tv_transaction_result_txAmt)).getText().toString());
        assertEquals("交易成功", ((TextView) app.top().findViewById(R.id.tv_transaction_result_zt)).getText().toString());

        // the gateway's result push, delivered to the device's alias, is announced with the amount
        assertTrue(announced(app).contains("微信收款8.80元"));

        // the shop's marketing receipt code: 20.00 with 2.00 off (the shop's offer for receipt codes)
        GatewayState.MarketActivity offer = new GatewayState.MarketActivity();
        // restore() removes the offer by this number.
        offer.activeNo = "A9001";
        offer.mchtId = MerchantGateway.get().state.merchant.mchtId;
        offer.activeName = "满10减2";
        offer.activeType = "02";
        offer.activeStat = "11";
        // This range covers any day the test runs on.
        offer.sDate = "20000101";
        offer.eDate = "20991231";
        offer.txnType = "02";
        JsonObject rule = new JsonObject();
        // The rule is 10 and 2, checked against 20 → 18 below.
        rule.addProperty("sectionParam1", "10");
        rule.addProperty("sectionParam2", "2");
        JsonArray rules = new JsonArray();
        rules.add(rule);
        offer.rules.add("arithcList", rules);
        MerchantGateway.get().state.activities.add(offer);
        app.click("完成");
        app.click("店铺");
        app.top().findViewById(R.id.ll_shop_skm).performClick();
        app.settle();
        assertTrue(ShadowToast.getTextOfLatestToast() + "\n" + app.screen(), app.top() instanceof ShopMarketReceiptActivity);
        ((TextView) app.top().findViewById(R.id.et_original_amount)).setText("20");
        ((TextView) app.top().findViewById(R.id.et_amount)).setText("18");
        app.top().findViewById(R.id.btn_next).performClick();
        app.settle();
        pastLoading(app);
        assertTrue(app.screen(), app.top() instanceof ShopReceiptActivity);
        // No amount is passed, so the order takes its amounts from the code: 20.00 ordered, 18.00
        // paid.
        GatewayState.Txn marketOrder = CollectBusCodes.get().payToken(scanCode(app.top().findViewById(R.id.iv_receipt_code)), "P2001", null);
        waitFor(app, HomeTransactionResultActivity.class);
        assertEquals("交易成功", ((TextView) app.top().findViewById(R.id.tv_transaction_result_zt)).getText().toString());
        assertEquals("20.00", marketOrder.txnAmt);
        assertEquals("18.00", marketOrder.payAmt);
        assertEquals(1, offer.usedCount);

        // its push (through the other push service) arrives after the result screen was left:
        // announced, and the background service prints it
        int receipts = printer.text().split("欢迎光临", -1).length;
        app.click("完成");
        for (String message : MerchantGateway.get().state.takePushes(JPushInterface.getAlias())) {
            JPushInterface.deliver(app.top(), message);
        }
        app.settle();
        // Seven virtual seconds for the voice and the print job queued by the push, as announced()
        // allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        app.settle();
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        assertEquals("微信收款18.00元", spoken.get(spoken.size() - 1));
        assertEquals(receipts + 1, printer.text().split("欢迎光临", -1).length);
        String last = printer.text().substring(printer.text().lastIndexOf("欢迎光临"));
        assertTrue(last, last.contains(marketOrder.origRespSsn));
        // the order number's barcode goes out in bands of the paper's 384 dots, each ending its line
        byte[] out = printer.received();
        int bands = 0;
        // The bound keeps out[i + 5 + 1152] inside the array. ESC * mode 33 is 24-dot double
        // density, 3 bytes per column; nL 0x80 + nH 1 × 256 = 384 columns, so 1152 data bytes and
        // then the line feed.
        for (int i = 0; i + 5 + 384 * 3 < out.length; i++) {
            // The cast is needed because Java bytes are signed, so 0x80 reads back as -128.
            if (out[i] == 0x1B && out[i + 1] == '*' && out[i + 2] == 33 && out[i + 3] == (byte) 0x80 && out[i + 4] == 1) {
                assertEquals(0x0A, out[i + 5 + 384 * 3]);
                bands++;
            }
        }
        assertTrue(bands > 0);
    }

    /**
     * Started again while logged in, the home screen sends the anti-fraud GET. Scanning the customer's code: an empty amount and an unknown customer code are refused; the
     * camera sees the customer's code, the gateway takes the payment, which waits for the customer's password (above the
     * no-password limit); once the customer confirms, the wait screen's poll opens the result. Its
     * push, right after the login, is announced.
     */
    @Test
    public void customerCodeScannedWaitsForThePayerThenSucceeds() throws Exception {
        AppRunner app = start(new BluetoothPrinter());
        // the app started again, logged in: its home screen sends the anti-fraud GET to the web host
        int collected = WebServer.collected().size();
        app.launch();
        assertTrue(app.screen(), app.top() instanceof HomeActivity);
        for (long end = System.currentTimeMillis() + 5000; WebServer.collected().size() == collected && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertTrue(WebServer.collected().size() > collected);
        app.top().findViewById(R.id.ll_scan_one).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof HomeAmountActivity);
        app.click("下一步");
        // The amount field is still empty here.
        assertEquals(ErrorMessages.getMessage("799980"), ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof HomeAmountActivity);

        // a code the customer's wallet never issued (or already used) is refused
        ((TextView) app.top().findViewById(R.id.et_amount)).setText("250.00");
        // This code was never issued by CollectBusCodes.
        scan(app, "280000000000000000");
        assertEquals("付款码无效或已过期，请顾客刷新付款码", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen(), app.top() instanceof HomeCodeScanningActivity);
        // A refused code must add no order to the ledger.
        assertEquals(txnsBefore, MerchantGateway.get().state.txns.size());
        app.top().finish();
        app.settle();

        // A code freshly issued for payer P2001 goes through the camera and decoder just like a
        // real one.
        scan(app, CollectBusCodes.get().issueCode("P2001"));
        assertTrue(app.screen(), app.top() instanceof HomeTransactionWaitActivity);
        assertEquals("等待支付", ((TextView) app.top().findViewById(R.id.top_tile_name)).getText().toString());
        assertEquals("250.00", ((TextView) app.top().findViewById(R.id.tv_wait_amount)).getText().toString());
        // The wait screen carries the order's serial number in this extra.
        String ssn = app.top().getIntent().getStringExtra("ORDER_ACTION");
        assertEquals("11", order(ssn).orderStatus);

        // This is the customer confirming on their phone; the wait screen's poll has to notice it.
        CollectBusCodes.get().confirm(ssn, true);
        waitFor(app, HomeTransactionResultActivity.class);
        assertEquals("250.00", ((TextView) app.top().findViewById(R.id.tv_transaction_result_txAmt)).getText().toString());
        assertEquals("交易成功", ((TextView) app.top().findViewById(R.id.tv_transaction_result_zt)).getText().toString());
        assertEquals("00", order(ssn).orderStatus);

        // right after the login (the staff's flags: push and voice on) its push is announced
        assertTrue(announced(app).contains("微信收款250.00元"));
    }

    /** An online order's push with voice on, while no one is logged in: shown as a notification, not spoken. */
    @Test
    public void onlineOrderPushWhileLoggedOutIsNotifiedNotSpoken() throws Exception {
        // The app is launched only to the home screen, with no login.
        AppRunner app = new AppRunner().launchToHome();
        // notices on, as an earlier login's flags left them
        SharedPrefs.saveSetting(app.top(), "IsOpenGetNoticeStr", "0");
        NotificationManager notifications = (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts are taken before the push, because notifications and spoken texts from earlier
        // tests remain.
        int shown = shadowOf(notifications).size();
        int spoken = SpeechSynthesizer.getInstance().getSpokenTexts().size();
        JPushInterface.deliver(app.top(), "{\"noticeTitle\":\"收款到账通知\",\"noticeContext\":\"微信收款1.00元\",\"noticeType\":\"00\","
                + "\"msgType\":\"00\",\"voiceFlag\":\"0\",\"onlineType\":\"0\",\"orderStat\":\"00\",\"transType\":\"01\","
                + "\"origRespSsn\":\"S1\",\"origRespTm\":\"20261214120000\",\"txnAmt\":\"1.00\",\"payAmt\":\"1.00\"}");
        app.settle();
        assertEquals(shown + 1, shadowOf(notifications).size());
        // Nothing new is spoken.
        assertEquals(spoken, SpeechSynthesizer.getInstance().getSpokenTexts().size());
    }

    /**
     * The receipt code with an amount of ten million set on the amount screen: the label and the
     * code carry that amount. Leaving the amount screen without an amount keeps the code watched:
     * its payment opens the result.
     */
    @Test
    public void receiptCodeAmountOfTenMillionAndAmountScreenLeft() throws Exception {
        AppRunner app = start(new BluetoothPrinter());
        app.top().findViewById(R.id.ll_sk_one).performClick();
        app.settle();
        pastLoading(app);
        app.top().findViewById(R.id.tv_set_amount).performClick();
        app.settle();
        ((TextView) app.top().findViewById(R.id.et_amount)).setText("10000000");
        app.click("下一步");
        pastLoading(app);
        // The label shows two decimals, with a tab after the currency sign.
        assertEquals("¥\t10000000.00", ((TextView) app.top().findViewById(R.id.tv_pay_code_amount)).getText().toString());
        // The amount comes from the code itself, since no amount is passed.
        GatewayState.Txn order = CollectBusCodes.get().payToken(scanCode(app.top().findViewById(R.id.iv_receipt_code)), "P2001", null);
        assertEquals("10000000.00", order.txnAmt);
        // Closing the code screen here means the second part starts from the home screen again.
        app.top().finish();
        app.settle();

        app.top().findViewById(R.id.ll_sk_one).performClick();
        app.settle();
        pastLoading(app);
        app.top().findViewById(R.id.tv_set_amount).performClick();
        app.settle();
        assertTrue(app.screen(), app.top() instanceof HomeAmountActivity);
        // The amount screen is left without an amount, so the code carries none and the payer has
        // to give one.
        app.top().finish();
        app.settle();
        CollectBusCodes.get().payToken(scanCode(app.top().findViewById(R.id.iv_receipt_code)), "P2001", "8.80");
        waitFor(app, HomeTransactionResultActivity.class);
        assertEquals("8.80", ((TextView) app.top().findViewById(R.id.tv_transaction_result_txAmt)).getText().toString());
    }

    /** Delivers the gateway's pushes for the device's alias (first push service); what is spoken meanwhile. */
    private static List<String> announced(AppRunner app) throws Exception {
        // Only what is spoken after this point is returned.
        int before = SpeechSynthesizer.getInstance().getSpokenTexts().size();
        for (String message : MerchantGateway.get().state.takePushes(PushManager.getInstance().alias())) {
            // The first push service's delivery takes bytes, while JPushInterface.deliver takes a
            // string.
            PushManager.getInstance().deliver(app.top(), message.getBytes("UTF-8"));
        }
        app.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        app.settle();
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        // Copied, because the synthesizer's list keeps growing.
        return new ArrayList<>(spoken.subList(before, spoken.size()));
    }

    /** From the amount screen, points the camera at the code: the scanner decodes it and sends the payment. */
    private static void scan(AppRunner app, String code) throws Exception {
        // The fake camera serves this image as its frames.
        CameraFrames.setImage(qrImage(code).getPath());
        app.click("下一步");
        assertTrue(app.screen(), app.top() instanceof HomeCodeScanningActivity);
        // the preview surface comes up; the camera's frames go to the decoder
        SurfaceView preview = app.top().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates a copy so a callback that adds or removes holder callbacks cannot break the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // One virtual second lets the decoder get a frame and the payment go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();
        pastLoading(app);
    }

    private static GatewayState.Txn order(String ssn) {
        for (GatewayState.Txn txn : MerchantGateway.get().state.txns) {
            if (txn.origRespSsn.equals(ssn)) {
                return txn;
            }
        }
        // A missing order fails the test here rather than returning null.
        throw new AssertionError("no order " + ssn);
    }

    /** An image file showing the QR code of this text (what the camera is pointed at). */
    private static File qrImage(String text) throws Exception {
        // Renders a 300 × 300 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set modules are black (0); the rest are white.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("code", ".png");
        // The file stays until the JVM exits, and restore() clears the path.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }
}
