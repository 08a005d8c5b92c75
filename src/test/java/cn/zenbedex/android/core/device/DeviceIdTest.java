package cn.zenbedex.android.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import cn.zenbedex.android.core.CollectorContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /** The id the server assigns (ProfileCollector l.191) is written in the background and read back. */
    @Test
    public void serverIdIsStoredAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        helper.setId("server-device-1", context);
        // The id is written off the calling thread, so this polls up to 100 times at 20 ms (2 s in
        // all) until it reads back.
        String stored = null;
        for (int i = 0; i < 100 && !"server-device-1".equals(stored); i++) {
            Thread.sleep(20);
            // Clearing the cached copy makes getId read the stored id instead of returning what
            // setId left in memory.
            helper.cachedId = null;
            stored = helper.getId(context);
        }
        assertEquals("server-device-1", stored);
    }

    /** No copy in the three stores: all three are flagged missing and a new random id is made. */
    @Test
    public void emptyStoresGiveANewRandomId() {
        Context context = RuntimeEnvironment.getApplication();
        String id = DeviceIdProvider.getDeviceId(context);

        assertNotNull(id);
        assertEquals(CollectorContext.randomId, id);
        // One bit per store, all three set: 0x2 | 0x4 | 0x8 is 14.
        assertEquals(0x2 | 0x4 | 0x8, DeviceIdProvider.getErrorFlags());
    }

    /**
     * Copies that don't decrypt (the charset names are hidden, so none does) get no vote: the settings and
     * external copies are flagged undecryptable, the file copy (written with a hidden charset) missing, and
     * a new random id is made.
     */
    @Test
    public void undecryptableCopiesAreFlaggedAndOutvoted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdProvider.writeExternalId(context, "copy-1");
        DeviceIdProvider.writeFileId(context, "copy-2");
        DeviceIdProvider.writeExternalIdStorage(context, "copy-3");
        String id = DeviceIdProvider.getDeviceId(context);

        // (16 << 1) is 32 and (16 << 3) is 128, the undecryptable flags of two stores; with the
        // file's missing bit 0x4 that is 164.
        assertEquals((16 << 1) | 0x4 | (16 << 3), DeviceIdProvider.getErrorFlags());
        assertNotEquals("copy-1", id);
        assertEquals(CollectorContext.randomId, id);
    }
}
