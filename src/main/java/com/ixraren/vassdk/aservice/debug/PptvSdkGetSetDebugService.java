/*
 * Defines a Binder IPC contract with a single call, setDebug, that sends a boolean to another
 * process and gets a boolean back. A service subclasses Stub and implements setDebug, and
 * onTransact unpacks each incoming transaction and dispatches it there. A client passes an IBinder
 * to Stub.asInterface. That returns the local object for a same-process binder, or otherwise wraps
 * the binder in Proxy, which marshals the flag into a Parcel and calls transact. Both sides must
 * agree on the descriptor string and on transaction code 1.
 */
package com.ixraren.vassdk.aservice.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PptvSdkGetSetDebugService extends IInterface {
    boolean setDebug(boolean isDebug) throws RemoteException;

    public abstract class Stub extends Binder implements PptvSdkGetSetDebugService {
        /**
         * Proxy writes this as the interface token and the service side checks it with
         * enforceInterface, so a caller of another interface is rejected before the flag is read.
         */
        private static final String DESCRIPTOR = "com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService";
        static final int TRANSACTION_setDebug = 1;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface can return it directly to same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static PptvSdkGetSetDebugService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip Parcel
            // marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof PptvSdkGetSetDebugService)) {
                return new Proxy(obj);
            }
            return (PptvSdkGetSetDebugService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case TRANSACTION_setDebug:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value reads as true, matching the 1
                    // or 0 that Proxy writes.
                    _result = setDebug(data.readInt() != 0);
                    // Must come before the result so that Proxy's readException finds the
                    // exception header first.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements PptvSdkGetSetDebugService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean setDebug(boolean isDebug) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isDebug ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_setDebug, _data, _reply, 0);
                    // Rethrows any exception reported by the remote side before the result int is
                    // read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
