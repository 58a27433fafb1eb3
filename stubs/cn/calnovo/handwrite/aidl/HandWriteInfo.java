/*
 * Replacement for the handwriting app's AIDL interface cn.calnovo.handwrite.aidl.HandWriteInfo (the app at
 * package cn.calnovo.handwrite serves it): the client side, a Binder proxy for the three calls HandwrittenPad makes.
 * Transaction codes follow the calls' order in the interface, as AIDL numbers them.
 */
package cn.calnovo.handwrite.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HandWriteInfo extends IInterface {
    void analysisTrajectory(byte[] trajectory, int candidateCount, int range) throws RemoteException;

    String[] getCandidate(int count) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no constructor that attaches it under DESCRIPTOR
     * and no onTransact. asInterface therefore never finds a local subclass, and incoming calls
     * are not dispatched to it.
     */
    abstract class Stub extends Binder implements HandWriteInfo {
        static final String DESCRIPTOR = "cn.calnovo.handwrite.aidl.HandWriteInfo";
        static final int TRANSACTION_analysisTrajectory = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getCandidate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static HandWriteInfo asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HandWriteInfo) return (HandWriteInfo) local;
            return new Proxy(binder);
        }

        private static final class Proxy implements HandWriteInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void analysisTrajectory(byte[] trajectory, int candidateCount, int range) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(trajectory);
                    data.writeInt(candidateCount);
                    data.writeInt(range);
                    remote.transact(TRANSACTION_analysisTrajectory, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String[] getCandidate(int count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(count);
                    remote.transact(TRANSACTION_getCandidate, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_reset, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
