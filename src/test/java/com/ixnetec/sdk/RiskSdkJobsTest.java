package com.ixnetec.sdk;

import static com.ixnetec.sdk.RiskSdkTest.await;
import static com.ixnetec.sdk.RiskSdkTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.security.avp.api.model.AvpThreatInfo;
import com.baidu.security.avp.engine.StandardAvpScanEngine;
import com.bridalix.drisk.NativeTool;
import com.bridalix.drisk.service.IsolatedService;
import com.google.gson.JsonObject;
import com.ixnetec.sdk.entity.Incident;
import com.ixnetec.sdk.entity.StrategyBean;
import com.ixnetec.sdk.service.CrashService;
import com.lorvebex.sea.AnrHandler;
import com.lorvebex.sea.FloatWindowManager;
import com.lorvebex.sea.ServiceRegistry;
import com.lorvebex.sea.ServiceUnbindTask;
import com.lorvebex.sea.StrategyStore;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import loopback.AvCloudServer;
import loopback.CollectServer;
import loopback.LoopbackServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The risk-detection SDK's further jobs, each from the SDK's own start against the loopback stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RiskSdkJobsTest {
    private Application app;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreUtil.initApp(app, app.getPackageName());
        LoopbackServers.startAll();
        CollectServer.reset();
        AvCloudServer.reset();
        // NativeTool fields are static. The root code goes back to 0 so one test's value does not
        // carry into the next.
        NativeTool.rootCode = 0;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        WxgzSdk.setAcsEnable(false);
        WxgzHellper.getInstance().setIsolatedEnabled(false);
    }

    /** MainApplication.initWxgzSdk, with the collection URL of the settings file. */
    private void initWxgzSdk() throws Exception {
        initWxgzSdk(60 * 1000);
    }

    /** The same with another pause of the virus scan after each file. */
    private void initWxgzSdk(int acsInterval) throws Exception {
        WxgzSdk.setAcsInterval(acsInterval);
        WxgzSdk.setInterval(10 * 1000);
        WxgzSdk.initialize(app, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        // initialize makes the SDK's crash handler the default; the runner's own goes back so a
        // stray background exception does not reach it.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        await("switches", () -> WxgzHellper.checkEvent("/publicLog/root"));
    }

    /** Runs the main looper for a while (background work goes on meanwhile). */
    private static void runFor(long ms) throws InterruptedException {
        // Unlike await, it has no condition and always runs the full time, giving late or repeated
        // uploads the chance to show up.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    @Test
    public void crashAndAnrTraceAreUploadedAsType16() throws Exception {
        // the system's handler, next in the chain, ends the crashed thread (on a device: the process)
        Throwable[] passedOn = new Throwable[1];
        // Installed before initialize so the SDK's handler finds it as the previous default and
        // passes crashes on to it; passedOn records what arrived, and ThreadDeath ends the crashed
        // thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            passedOn[0] = e;
            throw new ThreadDeath();
        });
        WxgzSdk.initialize(app, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        // Read before the restore below. The SDK's handler goes onto the crashing thread alone, so
        // no other thread of the runner reaches it.
        Thread.UncaughtExceptionHandler sdkHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        await("switches", () -> WxgzHellper.checkEvent("/publicLog/appCollapse"));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("till closed");
        });
        crashing.setUncaughtExceptionHandler(sdkHandler);
        crashing.start();
        crashing.join(10000);
        assertEquals("till closed", passedOn[0].getMessage());

        // The SDK's handler only starts CrashService. Robolectric records the start without
        // running it, so the service is built and its intent handled here.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CrashService.class.getName(), started.getComponent().getClassName());
        CrashService service = Robolectric.buildService(CrashService.class, started).create().get();
        service.onHandleIntent(started);
        CollectServer.Report crash = report("/publicLog/appCollapse");
        assertEquals(16, crash.type);
        assertEquals("java.lang.IllegalStateException", crash.json.get("exceptionName").getAsString());
        assertTrue(crash.json.get("stackTrace").getAsString().contains("till closed"));

        // an ANR trace: only this process's part is sent
        int pid = android.os.Process.myPid();
        // Two trace sections: one for pid 1, whose line "other" must be left out, and one for this
        // process, whose waiting line must be sent.
        File trace = new File(app.getCacheDir(), "traces.txt");
        Files.write(trace.toPath(), ("----- pid 1 at 2026-01-01 -----\nother\n----- end 1 -----\n"
                + "----- pid " + pid + " at 2026-01-01 -----\n\"main\" waiting on lock\n----- end " + pid + " -----\n")
                .getBytes(StandardCharsets.UTF_8));
        // report returns the last upload on a path, and the crash upload is already there on this
        // one; the reset makes it wait for the ANR upload instead.
        CollectServer.reset();
        AnrHandler.handleTrace(new AnrHandler(), trace.getAbsolutePath());
        CollectServer.Report anr = report("/publicLog/appCollapse");
        assertEquals("ANR", anr.json.get("exceptionName").getAsString());
        String stack = anr.json.get("stackTrace").getAsString();
        assertTrue(stack, stack.contains("waiting on lock"));
        assertFalse(stack, stack.contains("other"));
    }

    @Test
    public void privacyCallOfWatchedSdkIsReportedWithItsStack() throws Exception {
        initWxgzSdk();
        await("sdk switch", () -> WxgzHellper.getInstance().ismSDKEnabled());
        WxgzSdk.initSdkRiskyListener(app);
        // This test class counts as a watched package, so the location call below, made from its
        // stack, is reported with it.
        WxgzSdk.addSdkListenerPackage(getClass().getName());
        // swapping the field inside Libcore.os fails here: the hook's fallback replaces Libcore.os itself
        assertTrue(java.lang.reflect.Proxy.isProxyClass(libcore.io.Libcore.os.getClass()));
        // what the hooked location binder hands out as its interface; the host has no phone-info service
        assertNull(ServiceRegistry.objectCache.get("iphonesubinfo"));
        android.location.ILocationManager location = (android.location.ILocationManager) ServiceRegistry.objectCache.get("location");
        assertNotNull("location hook installed: " + ServiceRegistry.objectCache.keySet(), location);
        // the same stack of the same app version is sent once
        for (int i = 0; i < 2; i++) {
            location.getLastLocation("gps", null, app.getPackageName(), null);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            // On the first pass this waits for the upload; on the second it returns at once, and
            // runFor leaves a second upload time to arrive.
            report("/publicLog/sdkCall");
            runFor(1000);
        }
        CollectServer.Report calls = report("/publicLog/sdkCall");
        assertEquals(57, calls.type);
        String sent = calls.json.toString();
        assertTrue(sent, sent.contains(getClass().getName()));
        assertTrue(sent, sent.contains("getLastLocation"));
        // Every upload on the path is counted; two would mean the repeated stack was sent again.
        int count = 0;
        for (CollectServer.Report r : CollectServer.reports()) {
            if (r.path.equals("/publicLog/sdkCall")) count++;
        }
        assertEquals(1, count);
    }

    @Test
    public void virusScanFindsListedApkAndRelaysToCloud() throws Exception {
        File apk = new File(app.getCacheDir(), "bad.apk");
        Files.write(apk.toPath(), "not really an apk".getBytes(StandardCharsets.UTF_8));
        String md5 = com.baidu.security.util.HashUtils.fileMd5(apk);
        // The engine's signature table is keyed by the file's MD5, so these few bytes are flagged.
        // The same hash is matched in the report and as sig_id in the cloud record.
        StandardAvpScanEngine.SIGNATURES.put(md5, new AvpThreatInfo("Trojan.FakeBank", 4, "steals logins"));
        PackageInfo bad = new PackageInfo();
        bad.packageName = "com.example.bad";
        bad.applicationInfo = new ApplicationInfo();
        bad.applicationInfo.packageName = bad.packageName;
        bad.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(bad);

        com.lorvebex.sea.DeviceInfo3.cachedPackages = null;
        // the system gives every app its native library folder (the engine unpacks its libraries by its name)
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir(), "lib/x86_64").getAbsolutePath();
        WxgzSdk.setAcsEnable(true);
        // A 5 ms pause after each scanned file, instead of a minute, lets the scan end within
        // await's 20 s.
        initWxgzSdk(5);
        CollectServer.Report virus = report("/publicLog/appVirus");
        assertEquals(47, virus.type);
        String sent = virus.json.toString();
        assertTrue(sent, sent.contains(md5));
        assertTrue(sent, sent.contains(apk.getAbsolutePath()));
        await("cloud relay", () -> !AvCloudServer.records().isEmpty());
        JsonObject record = null;
        for (JsonObject r : AvCloudServer.records()) {
            if (md5.equals(r.get("sig_id").getAsString())) record = r;
        }
        assertNotNull(AvCloudServer.records().toString(), record);
        assertEquals("4", record.get("rating").getAsString());
        assertEquals("Trojan.FakeBank", record.getAsJsonArray("virus_name").get(0).getAsString());
        assertNotNull("cached", com.baidu.security.engine.cache.EngineCache.getInstance().getCachedResult(apk.getAbsolutePath()));
    }

    @Test
    public void strategyFromServerShowsWindowAndClickDismissesIt() throws Exception {
        byte[] gif = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
        CollectServer.setStrategy(17, "s1", 1, "i1", gif);
        NativeTool.rootCode = 1;
        WxgzSdk.initialize(app, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManager window = FloatWindowManager.InstanceHolder.INSTANCE;
        await("strategy window", () -> window.view != null);
        assertEquals("s1", window.strategy.id);
        assertTrue(window.view.getView().isAttachedToWindow());
        // Example: a heightPixels of 1920 gives a y of 384; the cast drops any fraction.
        assertEquals("top left at a fifth of the height", (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.2), window.layoutParams.y);

        // Read before the click; the pushed bean below carries the same image URL the server's
        // strategy had.
        String imageUrl = window.strategy.imageUrl;
        window.view.getView().performClick();
        assertNull(window.view);
        assertTrue(StrategyStore.StrategyStoreHolder.INSTANCE.dismissed.contains("i1"));

        // a strategy pushed to the receiver; a dismissed incident stays closed
        StrategyBean bean = new StrategyBean();
        bean.id = "s1";
        bean.position = 1;
        bean.imageUrl = imageUrl;
        bean.incident = new Incident();
        bean.incident.id = "i1";
        // This is the same incident as the one just dismissed, so after the broadcast is delivered
        // the window must stay closed.
        app.sendBroadcast(new Intent(app, com.ixnetec.sdk.receiver.StrategyReceiver.class).putExtra("StrategyBean", bean));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window.view);
        bean.id = "s2";
        bean.position = 4;
        bean.incident.id = "i2";
        app.sendBroadcast(new Intent(app, com.ixnetec.sdk.receiver.StrategyReceiver.class).putExtra("StrategyBean", bean));
        await("second strategy", () -> window.view != null);
        assertEquals("s2", window.strategy.id);
        window.view.getView().performClick();
    }

    @Test
    public void screenRecordingAndIsolatedRootCheckReport() throws Exception {
        ComponentName isolated = new ComponentName(app, IsolatedService.class);
        IsolatedService service = Robolectric.buildService(IsolatedService.class).create().get();
        // Binding to IsolatedService hands back this service's own binder, built in this process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IsolatedService.class),
                isolated, service.onBind(null));
        NativeTool.rootCode = 1;
        assertFalse("not in the isolated process", WxgzSdk.checkIsolatedProcess(app));
        // A static flag, set back so the SDK registers its observer again even if an earlier test
        // in this JVM already did.
        com.ixnetec.sdk.helper.ScreenRecordHelper.hasRegisterObserver = false;
        initWxgzSdk();
        CollectServer.Report root = report("/publicLog/root");
        assertTrue(root.json.toString(), root.json.get("isolatedCheck").getAsBoolean());
        assertTrue(ServiceUnbindTask.connected);
        await("isolated service unbound", () -> !shadowOf(app).getUnboundServiceConnections().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/Movies/record.mp4")));
        CollectServer.Report recording = report("/publicLog/screenRecording");
        assertEquals(72, recording.type);
        assertTrue(recording.json.toString(), recording.json.toString().contains("file:///sdcard/Movies/record.mp4"));
    }
}
