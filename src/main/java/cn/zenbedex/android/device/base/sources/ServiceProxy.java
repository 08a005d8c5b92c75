/*
 * The client side of a binder interface. It writes a query into a Parcel, sends it as transaction
 * code 1 to the remote binder, and reads back a string reply.
 */
package cn.zenbedex.android.device.base.sources;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the remote id service.
 */
class ServiceProxy implements IdService {

    public IBinder remote;

    ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * After the interface token, the arguments go in the order packageName, imsi, iccid, and the
     * remote side must read them in that order. readException rethrows any exception the remote
     * reported, before the result is read.
     */
    String transactQuery(String packageName, String imsi, String iccid) throws RemoteException {
        String result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(IdServiceStub.DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(imsi);
            data.writeString(iccid);
            // Flags 0 make this a blocking call that waits for the reply.
            remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            // Both parcels are recycled in finally, even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
