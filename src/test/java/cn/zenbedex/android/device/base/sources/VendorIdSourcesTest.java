package cn.zenbedex.android.device.base.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.device.base.BinderCallback;
import cn.zenbedex.android.device.base.InfoSource;

import device.id.service.aidl.AidlIdService;
import vendor.device.id.service.VendorIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VendorIdSourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<InfoSource> ready = new ArrayList<InfoSource>();
    private final BinderCallback callback = new BinderCallback() {
        @Override
        public void onSourceReady(InfoSource source) {
            ready.add(source);
        }
    };

    /** Both service families, bound at the (hidden) components their intents name, serve the ids. */
    @Test
    public void serviceSourcesServeTheVendorIds() {
        // A shadow IMEI, so both fetchers have one to report.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
        ServiceIdFetcher vendor = new ServiceIdFetcher(app, callback);
        AidlIdFetcher aidl = new AidlIdFetcher(app, callback);
        // Robolectric hands each service's binder to bindService for its intent, so collect()
        // talks to the in-process service.
        serve(vendor.createIntent(), Robolectric.setupService(VendorIdService.class).onBind(null));
        serve(aidl.createIntent(), Robolectric.setupService(AidlIdService.class).onBind(null));
        vendor.collect();
        aidl.collect();
        // Bind callbacks are posted to the main looper; idling it delivers them before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Each source reports itself once, in the order collect() was called.
        assertEquals(Arrays.<InfoSource>asList(vendor, aidl), ready);
        assertTrue(vendor.isAvailable() && aidl.isAvailable());
        assertNotNull(vendor.getOaid());
        assertEquals(vendor.getOaid(), aidl.getOaid());
        assertEquals(vendor.getSerial(), aidl.getSerial());
        assertEquals("861234567890123", vendor.getImei());
        assertEquals("861234567890123", aidl.getImei());
    }

    /** A service that can't be bound still reports the source, unavailable and without ids. */
    @Test
    public void unbindableServiceReportsAnEmptySource() {
        ServiceIdFetcher vendor = new ServiceIdFetcher(app, callback);
        // Binding this component fails, and the fetcher must still call back, with no ids.
        shadowOf(app).declareComponentUnbindable(vendor.createIntent().getComponent());
        vendor.collect();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<InfoSource>asList(vendor), ready);
        assertFalse(vendor.isAvailable());
        assertNull(vendor.getOaid());
    }

    /** Provider and reflection sources: their URIs and class name are hidden, so none is reachable. */
    @Test
    public void providerAndReflectionSourcesReportUnavailable() {
        List<InfoSource> sources = Arrays.<InfoSource>asList(new ProviderCollector(app, callback),
                new ProviderIdFetcher(app, callback), new ReflectIdFetcher(app, callback));
        for (InfoSource source : sources) {
            source.collect();
        }

        assertEquals(sources, ready);
        for (InfoSource source : sources) {
            assertFalse(source.isAvailable());
            assertNull(source.getOaid());
            assertNull(source.getSerial());
            assertNull(source.getImei());
        }
    }

    /**
     * Registered for this exact intent and its component, the pair bindService looks up.
     */
    private void serve(Intent intent, android.os.IBinder binder) {
        ShadowApplication shadow = shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }
}
