package device.id.service.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import vendor.device.id.service.VendorIdService;

/**
 * Stand-in for the second vendor family's device-id service (bindable): the same ids as VendorIdService,
 * given to the app that binds it; always supported.
 */
public class AidlIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new DeviceIdServiceStub() {
            @Override
            public String getOaid() {
                return VendorIdService.oaid(AidlIdService.this);
            }

            @Override
            public String getSerial() {
                return VendorIdService.serial(AidlIdService.this, getPackageName());
            }

            @Override
            public String getImei() {
                return VendorIdService.imei(AidlIdService.this);
            }

            @Override
            public boolean isSupported() {
                return true;
            }
        };
    }
}
