package com.ixraren.vassdk.aservice.debug;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PptvSdkGetSetDebugService$Stub extends Binder implements PptvSdkGetSetDebugService {
    private static final String DESCRIPTOR = "com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService";
    static final int TRANSACTION_setDebug = 1;

    public PptvSdkGetSetDebugService$Stub() {
        attachInterface(this, "com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService");
    }

    /**
     * Returns the local object when the binder is in this process, and otherwise wraps it in a
     * proxy. A null binder gives null.
     */
    public static PptvSdkGetSetDebugService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService");
        if (iin == null || !(iin instanceof PptvSdkGetSetDebugService)) {
            return new PptvSdkGetSetDebugService$Stub$Proxy(obj);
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
                // Rejects parcels that were not written with this descriptor as their token.
                data.enforceInterface("com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService");
                // A boolean travels as an int: nonzero reads as true, and the reply writes 1 or 0.
                _result = setDebug(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            // This code is answered with the descriptor string alone, without calling setDebug.
            case 1598968902:
                reply.writeString("com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService");
                return true;
            default:
                // Any other code falls through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
