package device.id.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for a second vendor family's device-id service interface (AIDL): OAID, serial and IMEI of the
 * calling app, and whether the device supports the service.
 */
public interface DeviceIdService extends IInterface {
    String getOaid() throws RemoteException;

    String getSerial() throws RemoteException;

    String getImei() throws RemoteException;

    boolean isSupported() throws RemoteException;
}
