/*
 * Defines a four-method callback interface and its Binder marshalling. Stub is the receiving side:
 * a subclass implements the four methods, and onTransact checks the interface token, then routes
 * each incoming code to one of them. Proxy is the sending side: each method writes the token and
 * any int argument into a Parcel, makes a synchronous transact call, and rethrows any exception
 * the remote side reported. asInterface picks the local object when it is in the same process, or
 * a Proxy otherwise.
 */
package com.ralnenix.karaoke.mic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KaraokeCallback extends IInterface {
    public void onEffect(int msg) throws RemoteException;

    public void onVolume(int volume) throws RemoteException;

    public void onMicMount() throws RemoteException;

    public void onMicUnMount() throws RemoteException;

    abstract class Stub extends Binder implements KaraokeCallback {
        /**
         * Proxy writes this as the interface token and onTransact enforces it, so both ends must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.ralnenix.karaoke.mic.KaraokeCallback";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, which
            // asInterface uses to skip the proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static KaraokeCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof KaraokeCallback))) {
                return ((KaraokeCallback) iin);
            }
            // A binder with no matching local interface gets a Proxy that marshals every call.
            return new Proxy(obj);
        }

        /**
         * @hide
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, for example onMicMount is
         * FIRST_CALL_TRANSACTION + 2. Stub and Proxy share them, so reordering changes the codes a
         * separately built peer expects.
         */
        static final int TRANSACTION_onEffect = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onVolume = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onMicMount = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onMicUnMount = (IBinder.FIRST_CALL_TRANSACTION + 3);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers a descriptor query with the descriptor string, without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEffect: {
                    // enforceInterface throws SecurityException on a token mismatch. Then the int
                    // is read in the same order Proxy wrote it.
                    data.enforceInterface(DESCRIPTOR);
                    int msg = data.readInt();
                    this.onEffect(msg);
                    // Marks success so the caller's readException returns without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int msg = data.readInt();
                    this.onVolume(msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMicMount: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMicMount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMicUnMount: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onMicUnMount();
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder handles the platform-defined codes and returns false for any other unknown
            // code.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements KaraokeCallback {
            /**
             * The remote binder. asBinder returns it so the proxy can be passed on to other
             * processes.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * @hide
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onEffect(int msg) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(msg);
                    // Flags 0 makes the call synchronous, so it returns only after the remote
                    // onEffect has run.
                    mRemote.transact(TRANSACTION_onEffect, data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onVolume(int volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(volume);
                    mRemote.transact(TRANSACTION_onVolume, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMicMount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No argument is written; the matching Stub branch reads only the token.
                    mRemote.transact(TRANSACTION_onMicMount, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public void onMicUnMount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onMicUnMount, data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
