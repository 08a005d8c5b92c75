package vendor.device.id.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Stand-in for a phone vendor's device-id service (bindable): the OAID is derived from the device's
 * Android id, the serial from the Android id and the asking package, the IMEI is the phone's own when the
 * platform hands it out (null otherwise).
 */
public class VendorIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new DeviceIdServiceStub() {
            @Override
            public String getOaid() {
                return oaid(VendorIdService.this);
            }

            @Override
            public String getSerial(String packageName) {
                return serial(VendorIdService.this, packageName);
            }

            @Override
            public String getImei(String packageName) {
                return imei(VendorIdService.this);
            }
        };
    }

    public static String oaid(Context context) {
        return UUID.nameUUIDFromBytes(androidId(context).getBytes()).toString();
    }

    public static String serial(Context context, String packageName) {
        return UUID.nameUUIDFromBytes((androidId(context) + "/" + packageName).getBytes()).toString()
                .replace("-", "").substring(0, 16).toUpperCase();
    }

    public static String imei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
