package com.ixraren.vassdk.aservice.debug;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PptvSdkGetSetDebugService$Stub$Proxy implements PptvSdkGetSetDebugService {
    private IBinder mRemote;

    PptvSdkGetSetDebugService$Stub$Proxy(IBinder remote) {
        this.mRemote = remote;
    }

    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService";
    }

    public boolean setDebug(boolean isDebug) throws RemoteException {
        boolean _result = false;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the descriptor the stub enforces, or the remote
            // enforceInterface call rejects the parcel.
            _data.writeInterfaceToken("com.ixraren.vassdk.aservice.debug.PptvSdkGetSetDebugService");
            _data.writeInt(isDebug ? 1 : 0);
            this.mRemote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote before the result int is read.
            _reply.readException();
            // The boolean comes back as an int, where any nonzero value means true.
            if (_reply.readInt() != 0) {
                _result = true;
            }
            boolean debugSet = _result;
            return debugSet;
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
}
