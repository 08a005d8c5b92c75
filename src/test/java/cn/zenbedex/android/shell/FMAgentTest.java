package cn.zenbedex.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import cn.zenbedex.android.core.CollectorContext;
import cn.zenbedex.android.core.ProfileCollector;
import cn.zenbedex.android.core.config.ClientConfig;
import cn.zenbedex.android.core.device.ProviderBridge;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.torvatec.ifm.core.util.PropertiesUtil;

import loopback.LoopbackServers;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FMAgentTest {

    /**
     * Started once for the whole class, before any agent run.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        LoopbackServers.startAll();
    }

    /** The settings file as the app loads it at start (CoreUtil.initApp). */
    private static String fingerprintUrl(Context context) throws Exception {
        // Replaces the shared settings store with the asset, whatever an earlier test left in it.
        InputStream in = context.getAssets().open("sys.properties");
        PropertiesUtil.loadSysProperties(in);
        in.close();
        return PropertiesUtil.getSysProValue("http.server.fingerprint.url");
    }

    private static String runAsHomeActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<String> boxes = new LinkedBlockingQueue<String>();
        FMAgent.initWithCallback(context, fingerprintUrl(context), new FMCallback() {
            @Override
            public void onEvent(String blackBox) {
                boxes.add(blackBox);
            }
        });
        // The callback comes on another thread; this waits up to 60 s and gives null if none came.
        return boxes.poll(60, TimeUnit.SECONDS);
    }

    /** As HomeActivity.setTondDunBlackBox: init with the settings' URL, the callback gets the black box. */
    @Test
    public void initWithCallbackHandsBackABlackBoxTheAppKeeps() throws Exception {
        String box = runAsHomeActivity();

        assertNotNull(box);
        assertTrue(box.length() + " chars", box.length() >= 50 && box.length() <= 400);
        // The upload's query is encoded with a hidden (empty) charset name, so it never leaves the client:
        // the run ends failed and the box carries the status text of the collected profile.
        assertEquals(FMAgent.STATUS_FAILED, FMAgent.mStatus);
        JSONObject decoded = new JSONObject(new String(Base64.decode(box, Base64.NO_WRAP), "UTF-8"));
        String status = decoded.getString(ProfileCollector.decodeString("", 29));
        // Status text: 233, the failed status, a number and the device id, joined by dashes.
        assertTrue(status, status.matches("233-" + FMAgent.STATUS_FAILED + "-\\d+-" + CollectorContext.deviceId));
    }

    /** A failed run's box is cut to the connection limit before encoding. */
    @Test
    public void failedRunsBoxIsCutToTheConnectionLimit() throws Exception {
        int limit = ClientConfig.connectionLimit;
        // The limit is static and shared with later tests, so it is saved and put back in finally.
        ClientConfig.connectionLimit = 12;
        try {
            String box = runAsHomeActivity();
            String text = new String(Base64.decode(box, Base64.NO_WRAP), "UTF-8");
            // The length is checked on the decoded text, so the cut comes before Base64 encoding.
            assertEquals(12, text.length());
            assertTrue(text, text.startsWith("{\"\":\"233-" + FMAgent.STATUS_FAILED + "-"));
        } finally {
            ClientConfig.connectionLimit = limit;
        }
    }

    /** The profile startProfile uploads: device, telephony, Wi-Fi, package and sensor items. */
    @Test
    public void profileHoldsTheCollectedItems() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject profile = new JSONObject(new String(ProviderBridge.getInfo(context).getProfileBytes(), "UTF-8"));

        assertTrue(profile.getString("M84").contains(android.os.Build.MODEL));
        assertTrue(profile.get("M60") instanceof JSONObject);
        assertTrue(profile.has("M45"));
        assertTrue(profile.getString("M50").startsWith(context.getPackageName()));
        // M92 holds a JSON array as a string; five entries are expected.
        assertEquals(5, new org.json.JSONArray(profile.getString("M92")).length());
        assertEquals(profile.getString("M52"), CollectorContext.deviceId);
    }
}
