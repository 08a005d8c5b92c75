/*
 * Binds to a service named by an explicit package and class, wraps the binder in a DeviceIdService
 * through DeviceIdServiceStub, and reads oaid, serial and imei from it. ServiceCollector does the
 * binding with createIntent() and calls onServiceBound(). Only then is the service field set and
 * the callback notified, so before that the getters return null and isAvailable() is false. A
 * remote failure is recorded with appendLine and the getter returns null.
 */
package cn.zenbedex.android.device.base.sources;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import vendor.device.id.service.DeviceIdService;
import vendor.device.id.service.DeviceIdServiceStub;
import cn.zenbedex.android.device.base.BinderCallback;
import cn.zenbedex.android.device.base.ServiceCollector;

/**
 * Collects ids from a bound service through binder calls.
 */
public class ServiceIdFetcher extends ServiceCollector {

    /**
     * Null until onServiceBound runs.
     */
    private DeviceIdService service;

    public ServiceIdFetcher(Context context, BinderCallback callback) {
        super(context, callback);
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();

        String packageName = ServiceIdFetcher.decodeService("", 113);
        String className = ServiceIdFetcher.decodeService("", 40);
        // An explicit component makes the intent target exactly one service.
        intent.setClassName(packageName, className);

        return intent;
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder binder) {
        // Assigned before notifying, so the callback can read the ids right away.
        service = DeviceIdServiceStub.asInterface(binder);
        callback.onSourceReady(this);
    }

    @Nullable
    @Override
    public String getOaid() {
        String oaid = null;
        if (service != null) {
            try {
                oaid = service.getOaid();
            } catch (Exception e) {
                // The serial failure below records this same message.
                appendLine(ServiceIdFetcher.decodeService("", 56));
            }
        }
        return oaid;
    }

    @Nullable
    @Override
    public String getSerial() {
        String serial = null;
        if (service != null) {
            // The serial and imei calls identify the caller by this app's package name.
            String packageName = context.getPackageName();
            try {
                serial = service.getSerial(packageName);
            } catch (Exception e) {
                appendLine(ServiceIdFetcher.decodeService("", 56));
            }
        }
        return serial;
    }

    @Nullable
    @Override
    public String getImei() {
        String imei = null;
        if (service != null) {
            String packageName = context.getPackageName();
            try {
                imei = service.getImei(packageName);
            } catch (Exception e) {
                appendLine(ServiceIdFetcher.decodeService("", 118));
            }
        }
        return imei;
    }

    @Override
    public boolean isAvailable() {
        return service != null;
    }


    /**
     * Uses the same pair-to-byte and chaining scheme as the other two fetchers, with 0x3E for byte
     * 0 and key ^ 0x2A as the key.
     */
    public static String decodeService(String text, int key) {
        try {
            final int len = text.length() / 2;
            final char[] textChars = text.toCharArray();
            final byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                final int index = i * 2;
                data[i] = (byte) (("".indexOf(textChars[index]) << 4) | ("".indexOf(textChars[index + 1])));
            }
            final byte mKey = (byte) (key ^ 0x2A);
            final int length = data.length;
            data[0] = (byte) (data[0] ^ 0x3E);
            // each byte is chained with the previous encoded byte
            byte previous = data[0];
            for (int i = 1; i < length; i++) {
                final byte current = data[i];
                data[i] = (byte) (previous ^ data[i] ^ mKey);
                previous = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
