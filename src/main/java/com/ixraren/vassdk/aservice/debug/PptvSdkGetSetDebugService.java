package com.ixraren.vassdk.aservice.debug;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface: setDebug sends one flag to the remote side and returns its boolean answer.
 */
public interface PptvSdkGetSetDebugService extends IInterface {
    boolean setDebug(boolean isDebug) throws RemoteException;
}
