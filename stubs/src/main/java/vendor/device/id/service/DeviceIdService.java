package vendor.device.id.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for a phone vendor's device-id service interface (AIDL): the advertising id (OAID), and the
 * serial and IMEI as given to one package.
 */
public interface DeviceIdService extends IInterface {
    String getOaid() throws RemoteException;

    String getSerial(String packageName) throws RemoteException;

    String getImei(String packageName) throws RemoteException;
}
