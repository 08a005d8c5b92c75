package vendor.device.id.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the vendor device-id service's binder stub: a local binder carrying the service, and the
 * lookup of the service behind a bound binder.
 */
public abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
    static final String DESCRIPTOR = DeviceIdService.class.getName();

    public DeviceIdServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * @return the service behind binder, or null for null or a binder of another interface
     */
    public static DeviceIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Remote binders give null here, not an AIDL proxy.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof DeviceIdService ? (DeviceIdService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
