/*
 * Robolectric tests that start the risk SDK against the loopback collection server and check what
 * it posts, by path, numeric type and JSON fields. Each test resets shared static state in setUp,
 * initializes the SDK, then polls the server's recorded reports while idling the main looper,
 * since uploads finish on background threads. The server's report list, NativeTool's fields and
 * DeviceInfo3.ipAddress are static and outlive a test. For that reason setUp clears them, and
 * tearDown restores the crash handler and the proxy properties.
 */
package com.ixnetec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bridalix.drisk.NativeTool;
import com.google.gson.JsonObject;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.util.concurrent.Callable;

import loopback.CollectServer;
import loopback.LoopbackServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The risk-detection SDK started as MainApplication.initWxgzSdk starts it, against the loopback collection server. */
@RunWith(RobolectricTestRunner.class)
public class RiskSdkTest {
    private Application app;
    /**
     * Captured before any initialize call; each test puts it back right after initialize so
     * failures in test threads still reach the runner.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the application with the core utilities before the servers start or any SDK
        // call is made.
        CoreUtil.initApp(app, app.getPackageName());
        LoopbackServers.startAll();
        // Clears reports recorded so far so a test counts only its own uploads, though a check
        // still running from an earlier class may post again.
        CollectServer.reset();
        // No root finding by default; tests that want a root report raise it before initialize.
        NativeTool.rootCode = 0;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // Proxy properties set by one test would otherwise show up in later tests' domainName
        // reports.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** What an upload answered. */
    static class Answer implements com.ixnetec.sdk.service.OnResponseListener<String> {
        /**
         * Written by the callback thread and read by the polling test thread, hence volatile.
         */
        volatile String result;
        /**
         * Stays 0 until onError runs, so a nonzero value means the upload failed with that code.
         */
        volatile int code;

        public void onSuccess(int type, String result) {
            this.result = result;
        }

        public void onError(int type, int code, String msg) {
            this.code = code;
        }

        public void onCancelled(int type) {
        }

        public void onFinished(int type) {
        }
    }

    /** MainApplication.initWxgzSdk, with the collection URL of the settings file. */
    private void initWxgzSdk() {
        // 60 * 1000 gives 60000 for the acs interval.
        WxgzSdk.setAcsInterval(60 * 1000);
        WxgzSdk.setInterval(300);
        // The collection URL is read from the system properties key http.server.collect.url.
        WxgzSdk.initialize(app, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        // the SDK's crash handler ends the process: keep the test runner's own
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /** Runs the main looper until the condition holds (background work goes on meanwhile). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Twenty-second deadline; the condition is tested first, so an already-true condition
        // returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Runs tasks queued on the main looper, then sleeps 40 ms so background threads can
            // make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    static CollectServer.Report report(String path) throws Exception {
        // A one-element array lets the lambda hand out its result; when several reports share the
        // path, the last one in the list wins.
        final CollectServer.Report[] found = new CollectServer.Report[1];
        await(path, () -> {
            for (CollectServer.Report r : CollectServer.reports()) {
                if (r.path.equals(path)) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void initializeFetchesSwitchesAndStartsChecks() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GiB total and 2 GiB available give 2/8 = 0.25, which the device report is expected to
        // send as memoryUseRatio "25".
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        initWxgzSdk();
        // First the config request must arrive, then the fetched switches must enable the root
        // event.
        await("config", () -> !CollectServer.configRequests().isEmpty());
        await("switches", () -> WxgzHellper.checkEvent("/publicLog/root"));
        // The config request carries the device ID, so the first recorded one must equal it.
        assertEquals(WxgzSdk.getDeviceID(app), CollectServer.configRequests().get(0));
        assertTrue(WxgzHellper.getInstance().ismSDKEnabled());
        // the start checks: host filter and native protection, then the id uploads
        await("native start", () -> NativeTool.protectionStarts > 0);
        // The host filter is expected to allow only the loopback collection host.
        assertEquals("127.0.0.1", NativeTool.allowedHost);
        CollectServer.Report ids = report("/publicLog/device");
        assertEquals(WxgzSdk.getDeviceID(app), ids.json.get("deviceId").getAsString());
        assertEquals(app.getPackageName(), ids.json.get("packageName").getAsString());
        assertEquals("25", ids.json.get("memoryUseRatio").getAsString());
    }

    @Test
    public void periodicChecksSendEncryptedReports() throws Exception {
        // A nonzero root code makes the periodic root check upload a report with type 17 and a
        // nonempty attackStep array.
        NativeTool.rootCode = 1;
        // Proxy settings are taken from these properties and reported as agentIP and agentPort.
        System.setProperty("http.proxyHost", "10.1.2.3");
        System.setProperty("http.proxyPort", "8888");
        // A documentation address stands in for the device's own IP so its report can be told
        // apart.
        com.lorvebex.sea.DeviceInfo3.ipAddress = "192.0.2.66";
        initWxgzSdk();
        CollectServer.Report root = report("/publicLog/root");
        assertEquals(17, root.type);
        assertTrue(root.json.getAsJsonArray("attackStep").size() > 0);
        CollectServer.Report proxy = report("/publicLog/domainName");
        assertEquals("10.1.2.3", proxy.json.get("agentIP").getAsString());
        assertEquals("8888", proxy.json.get("agentPort").getAsString());
        // the periodic network check reports the device's own address (a check left running by an
        // earlier test class may still post the machine's address)
        final CollectServer.Report[] ip = new CollectServer.Report[1];
        await("this device's address", () -> {
            for (CollectServer.Report r : CollectServer.reports()) {
                if (r.path.equals("/publicLog/ip") && "192.0.2.66".equals(r.json.get("freqIp").getAsString())) ip[0] = r;
            }
            return ip[0] != null;
        });
        assertEquals(66, ip[0].type);
        // Only the arrival of a cloudPhone report is checked, not its content.
        report("/publicLog/cloudPhone");
    }

    @Test
    public void publicCallsDoWhatTheySay() throws Exception {
        initWxgzSdk();
        WxgzSdk.setAccount("merchant01");
        assertEquals("merchant01", WxgzSdk.getAccount());
        String deviceId = WxgzSdk.getDeviceID(app);
        // The device ID must be 32 hex characters and stable across calls.
        assertTrue(deviceId, deviceId.matches("[0-9a-fA-F]{32}"));
        assertEquals(deviceId, WxgzSdk.getDeviceID(app));
        String sdkId = WxgzSdk.getSDKDeviceID(app);
        assertEquals(16, sdkId.length());
        // Clearing the cached ID forces getSDKDeviceID to read it back from preferences, and that
        // must give the same 16-character value.
        com.lorvebex.sea.DeviceIdCache.deviceId = null;
        assertEquals("read back from the encoded preferences", sdkId, WxgzSdk.getSDKDeviceID(app));
        // Set after initialize, a root code of 3 must still make isRooted return true.
        NativeTool.rootCode = 3;
        assertTrue(WxgzSdk.isRooted());
        assertFalse(WxgzSdk.isEmulator(app));

        await("switches", () -> WxgzHellper.checkEvent("/publicLog/userInfo"));
        java.util.HashMap<String, String> info = new java.util.HashMap<>();
        info.put("shopName", "demo shop");
        Answer answer = new Answer();
        Tracker.uploadUserInfo(info, answer);
        await("user info reply", () -> answer.result != null);
        // The loopback server's reply body must carry code 200.
        assertTrue(answer.result.contains("\"code\":200"));
        JsonObject sent = report("/publicLog/userInfo").json;
        assertEquals("demo shop", sent.get("shopName").getAsString());
        assertEquals(deviceId, sent.get("deviceId").getAsString());
    }

    @Test
    public void sameValueIsReportedOnce() throws Exception {
        com.lorvebex.sea.DeviceInfo3.ipAddress = "192.0.2.77";
        initWxgzSdk();
        assertEquals("192.0.2.77", report("/publicLog/ip").json.get("freqIp").getAsString());
        // Gives the periodic IP check 1.5 s to run again; an unchanged address must not be posted
        // twice, so exactly one matching report is expected.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        int count = 0;
        for (CollectServer.Report r : CollectServer.reports()) {
            if (r.path.equals("/publicLog/ip") && r.json.get("freqIp").getAsString().equals("192.0.2.77")) count++;
        }
        assertEquals("the address did not change between the periodic runs", 1, count);
    }

    @Test
    public void noConfigMeansSwitchesOffAndNothingSent() throws Exception {
        NativeTool.rootCode = 1;
        // Port 1 on loopback refuses the connection, so no config is ever fetched.
        WxgzSdk.initialize(app, "", "http://127.0.0.1:1/mCollect");
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        await("refused config", () -> !WxgzHellper.checkEvent("/publicLog/root"));
        // The pause lets in-flight requests finish before the reset, so only what is sent
        // afterwards is counted.
        Thread.sleep(300);
        CollectServer.reset();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        // Without a config the SDK stays disabled and posts nothing during the one-second window.
        assertFalse(WxgzHellper.getInstance().ismSDKEnabled());
        assertTrue(CollectServer.reports().isEmpty());
    }

    @Test
    public void nativeAttackEventsGoToTheirEventPaths() throws Exception {
        initWxgzSdk();
        await("switches", () -> WxgzHellper.checkEvent("/publicLog/appAttack"));
        // The engine callback defined in AttackHelper is instantiated directly so native events
        // can be injected without the native library.
        com.bridalix.drisk.DataCallBack engine = new com.ixnetec.sdk.helper.AttackHelper$1();
        // Type 1 (overlay) must be dropped; 4 goes to appAttack, 2 to debugAttack (type 42), 5 to
        // injectionAttack, 102 to bydApi (type 40), and memory events to memory (type 71).
        engine.callback(app, 1, new org.json.JSONObject().put("pkg", "overlay"));
        engine.callback(app, 4, new org.json.JSONObject().put("pkg", "xposed"));
        engine.callback(app, 2, new org.json.JSONObject().put("pkg", "gdb"));
        engine.callback(app, 5, new org.json.JSONObject().put("pkg", "hijack"));
        engine.callback(app, 102, new org.json.JSONObject().put("api", "pay"));
        engine.callbackMemory("heap patched");
        CollectServer.Report xposed = report("/publicLog/appAttack");
        assertEquals(4, xposed.json.get("attackType").getAsInt());
        assertEquals(42, report("/publicLog/debugAttack").type);
        assertEquals(5, report("/publicLog/injectionAttack").json.get("attackType").getAsInt());
        assertEquals(40, report("/publicLog/bydApi").type);
        assertEquals(71, report("/publicLog/memory").type);
        for (CollectServer.Report r : CollectServer.reports()) {
            assertFalse("type 1 (overlay) is dropped", r.json.toString().contains("overlay"));
        }
    }

    @Test
    public void domainOutsideTheRulesIsReported() throws Exception {
        initWxgzSdk();
        // URL rules arrive with the config, and each host is judged against them, so the checks
        // start only once the rules are loaded.
        await("rules", () -> !com.lorvebex.sea.AppInfoProvider.ConfigHolder.INSTANCE.urlRules.isEmpty());
        // The loopback host matches a rule; the second host does not and must be reported as
        // dangerUrl.
        org.xutils.x.task().start(new com.lorvebex.sea.DangerUrlCheckTask("127.0.0.1"));
        org.xutils.x.task().start(new com.lorvebex.sea.DangerUrlCheckTask("evil.example.com"));
        CollectServer.Report danger = report("/publicLog/domainNameFraud");
        assertEquals("evil.example.com", danger.json.get("dangerUrl").getAsString());
        // Waiting and idling once more lets a late report for the loopback host land before
        // counting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        for (CollectServer.Report r : CollectServer.reports()) {
            if (r.path.equals("/publicLog/domainNameFraud")) count++;
        }
        assertEquals("a host matching a rule is not reported", 1, count);
    }

    @Test
    public void userInfoWithBadKeyIsRefusedLocally() throws Exception {
        initWxgzSdk();
        await("switches", () -> WxgzHellper.checkEvent("/publicLog/userInfo"));
        java.util.HashMap<String, String> info = new java.util.HashMap<>();
        // A key starting with a digit is refused before any upload; the code is asserted without
        // waiting, so the refusal comes back during the call.
        info.put("1shop", "x");
        Answer answer = new Answer();
        Tracker.uploadUserInfo(info, answer);
        assertEquals(10110, answer.code);
        // The server now enables only the root event, and re-initializing fetches that config,
        // switching userInfo off.
        CollectServer.setEvents("/publicLog/root");
        WxgzSdk.initialize(app, "", PropertiesUtil.getSysProValue("http.server.collect.url"));
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        await("userInfo switched off", () -> !WxgzHellper.checkEvent("/publicLog/userInfo"));
        info.clear();
        info.put("shopName", "x");
        Tracker.uploadUserInfo(info, answer);
        // With the userInfo switch off the upload is refused with code 10199.
        assertEquals(10199, answer.code);
    }
}
