package com.torvatec.ifm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Process;

import com.torvatec.ifm.core.encrypt.DESedeEncrypt;
import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.exception.FmUncaughtExceptionHandler;
import com.torvatec.ifm.core.iface.abst.AbsCoreProcess;
import com.torvatec.ifm.core.iface.abst.AbsDownLoadFileProc;
import com.torvatec.ifm.core.key.KeyUtil;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.msg.json.JsonUtil;
import com.torvatec.ifm.core.process.bean.DownLoadBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.process.bean.FormBean;
import com.torvatec.ifm.core.util.CoreUtil;
import com.torvatec.ifm.core.util.PropertiesUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyPair;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loopback.GatewayServer;
import loopback.LoopbackServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The framework SDK started as RMApplication.onCreate starts it, against the loopback core-process server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreSdkTest.App.class)
public class CoreSdkTest {

    /** The app's MainApplication stands on RMApplication the same way. */
    public static class App extends RMApplication {
        /**
         * Empty, so the test adds no app-specific start-up on top of what RMApplication does.
         */
        @Override
        public void onCreate(Context context) {
        }
    }

    /**
     * Filled from JSON by field name; a field missing from the JSON keeps its default, so amount
     * stays 0 and paid false.
     */
    static class Order {
        String orderNo;
        int amount;
        boolean paid;
    }

    private AbsCoreProcess core;

    @Before
    public void setUp() throws Exception {
        // The loopback servers come up before each test, so every request the core process sends
        // reaches them.
        LoopbackServers.startAll();
        core = CoreUtil.getCoreProcess();
    }

    /**
     * Writes the text as UTF-8 into the cache dir, replacing any file of that name; the file size
     * is the byte count ("hello" gives 5).
     */
    private File file(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void settingsLoggingJsonAfterStart() throws Exception {
        assertEquals("http://127.0.0.1:18080/", PropertiesUtil.getSysProValue("http.server.url"));
        // A key set to nothing reads as "". The two-argument form gives its default in that case,
        // and an absent key gives null.
        assertEquals("", PropertiesUtil.getSysProValue("http.server.ssl.process"));
        assertEquals("dflt", PropertiesUtil.getSysProValue("http.server.ssl.process", "dflt"));
        assertNull(PropertiesUtil.getSysProValue("no.such.key"));
        // The same class always gets the same logger instance.
        assertTrue(FmLogFactory.getFmLog(CoreSdkTest.class) == FmLogFactory.getFmLog(CoreSdkTest.class));
        // as HomeFragment reads the cached version reply
        Order o = JsonUtil.jsonToObject("{\"orderNo\":\"A1\",\"amount\":5}", Order.class).get(0);
        assertEquals("A1", o.orderNo);
        // A JSON array gives one list element per item.
        assertEquals(2, JsonUtil.jsonToObject("[{},{}]", Map.class).size());
        // Text that is not JSON comes back unchanged as the single element.
        assertEquals("not json", JsonUtil.jsonToObject("not json", String.class).get(0));
    }

    @Test
    public void executeSendsBeanInEveryAlgorithmAndReadsReply() throws Exception {
        Order order = new Order();
        order.orderNo = "N-7";
        order.paid = true;
        // The algorithm varies between requests, so up to 200 round trips are made until all four
        // have been seen. amount changes each round, so a reply left over from an earlier round
        // fails the check.
        for (int i = 0; i < 200 && GatewayServer.algorithmsSeen().size() < 4; i++) {
            order.amount = i;
            Order back = core.execute((Object) order, Order.class, null).get(0);
            assertEquals("N-7", back.orderNo);
            assertEquals(i, back.amount);
            assertTrue(back.paid);
        }
        assertEquals(4, GatewayServer.algorithmsSeen().size());
    }

    @Test
    public void submitFormWithFile() throws Exception {
        Map<String, Object> msg = new HashMap<>();
        msg.put("kind", "receipt");
        List<Map> reply = core.submit(new FormBean("form", msg, new File[] {file("r1.txt", "hello")}), Map.class, null, null);
        assertEquals("r1.txt", reply.get(0).get("name"));
        // Numbers in a Map reply come back as doubles, so 5 bytes reads as 5.0.
        assertEquals(5.0, reply.get(0).get("size"));
    }

    @Test
    public void uploadFileWithoutEnvelope() throws Exception {
        File f = file("u 1.bin", "0123456789");
        List<Map> reply = core.uploadFile(new String[] {"file://" + f.getPath()}, Map.class, null, null);
        assertEquals("u 1.bin", reply.get(0).get("name"));
        assertEquals(10.0, reply.get(0).get("size"));
    }

    @Test
    public void downloadSavesFileUnderServerExtension() throws Exception {
        // Uploaded first so that the server has d1.pdf to send back.
        core.uploadFile(new File[] {file("d1.pdf", "%PDF-data")}, Map.class, null, null);
        // The file is saved under external storage, so the shadow reports it as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        core.setCurrentActivity(activity);
        final int[] progress = {0};
        AbsDownLoadFileProc proc = new AbsDownLoadFileProc() {
            @Override
            public void updateProg(DownLoadBean bean, String fileName, int total, int current) {
                progress[0] = current;
            }

            @Override
            public String getSaveFileName(DownLoadBean bean) {
                return "copy";
            }
        };
        DownLoadRetBean ret = core.downLoadFile(Collections.<String, Object>singletonMap("fileName", "d1.pdf"), proc, null).get(0);
        assertTrue(ret.isSuccess());
        assertEquals("copy.pdf", ret.getDownLoadFile().getName());
        // Saved at <external storage>/<application name>/downloads/<name>.
        assertEquals(new File(Environment.getExternalStorageDirectory(), CoreUtil.getApplicationName() + "/downloads/copy.pdf"), ret.getDownLoadFile());
        assertEquals("%PDF-data", new String(Files.readAllBytes(ret.getDownLoadFile().toPath()), "UTF-8"));
        // The last progress report equals the byte count of "%PDF-data", which is 9.
        assertEquals(9, progress[0]);
        try {
            core.downLoadFile(Collections.<String, Object>singletonMap("fileName", "none.pdf"), proc, null);
            fail();
        } catch (FmException e) {
            assertEquals("no such file: none.pdf", e.getMessage());
        }
    }

    @Test
    public void replyMarkers() throws Exception {
        // Each request string comes back as the reply. "000000:" with nothing after it gives an
        // empty list, "999999:text" fails with that text, a blank text fails with 999997, and text
        // without a marker is returned as is.
        assertTrue(core.execute("000000:", String.class, null).isEmpty());
        assertFailsWith("refused", "999999:refused");
        assertFailsWith("999997", "999999: ");
        assertEquals("plain text", core.execute("plain text", String.class, null).get(0));
    }

    private void assertFailsWith(String message, String request) {
        try {
            core.execute(request, String.class, null);
            fail();
        } catch (FmException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void envelopeUnderWrongSaltKeyIsRefused() {
        // the server opens the salt with the default AES key; any other key gets a non-200 answer
        core.setSaltEncrypt(DESedeEncrypt.getInstance());
        assertFailsWith("999997", "{}");
    }

    @Test
    public void crashIsSavedSubmittedAndProcessEnded() throws Exception {
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        int before = GatewayServer.crashReports().size();
        // handed straight to the installed handler: a real uncaught exception would leave the test
        FmUncaughtExceptionHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The handler ends the process; the shadow only records the kill.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The report is sent in the background, so this waits up to 100 × 50 ms = 5 s for it.
        for (int i = 0; i < 100 && GatewayServer.crashReports().size() == before; i++) {
            Thread.sleep(50);
        }
        String report = GatewayServer.crashReports().get(before);
        // The report starts with "999999:" plus the message and a newline, then carries the
        // version info and the stack trace.
        assertTrue(report.startsWith("999999:boom\n"));
        assertTrue(report.contains("versionName="));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        // Once the report has been sent, the saved crash files are removed, again within about 5
        // s.
        for (int i = 0; i < 100 && crashDir.list().length > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, crashDir.list().length);
    }

    @Test
    public void keysSavedAsTextReadBack() throws Exception {
        KeyPair pair = KeyUtil.getKeyPair();
        String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/keys/";
        // Returns the path of the saved file; its name starts with "Public_".
        String pub = KeyUtil.saveKey(pair, dir, KeyUtil.KeyType.Public, true);
        Key back = KeyUtil.readKey(pub, KeyUtil.KeyType.Public, true);
        assertArrayEquals(pair.getPublic().getEncoded(), back.getEncoded());
        assertTrue(new File(pub).getName().startsWith("Public_"));
    }
}
