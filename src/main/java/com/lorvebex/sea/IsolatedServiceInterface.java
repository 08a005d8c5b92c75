package com.lorvebex.sea;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 隔离进程服务的接口（AIDL 的手写形式），描述符 com.bridalix.drisk.service.IIsolatedService。
 */
public interface IsolatedServiceInterface extends IInterface {
    String DESCRIPTOR = "com.bridalix.drisk.service.IIsolatedService";

    boolean isStarted() throws RemoteException;

    boolean isConnected() throws RemoteException;

    abstract class IsolatedServiceStub extends Binder implements IsolatedServiceInterface {
        public static int transactionCode = IBinder.FIRST_CALL_TRANSACTION;

        public IsolatedServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == transactionCode || code == transactionCode + 1) {
                data.enforceInterface(DESCRIPTOR);
                boolean result = code == transactionCode ? isStarted() : isConnected();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IsolatedServiceInterface {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isStarted() throws RemoteException {
                return call(transactionCode);
            }

            @Override
            public boolean isConnected() throws RemoteException {
                return call(transactionCode + 1);
            }

            private boolean call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
