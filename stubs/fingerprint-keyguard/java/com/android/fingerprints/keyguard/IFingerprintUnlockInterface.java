/*
 * Stand-in for the device's fingerprint keyguard AIDL service interface
 * (com.android.fingerprints.keyguard). No such service runs here: asInterface gives the local
 * interface a binder holds, or null.
 */
package com.android.fingerprints.keyguard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFingerprintUnlockInterface extends IInterface
{
    void registerCallback(IFingerprintUnlockCallback callback) throws RemoteException;

    void unregisterCallback(IFingerprintUnlockCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IFingerprintUnlockInterface
    {
        private static final String DESCRIPTOR = "com.android.fingerprints.keyguard.IFingerprintUnlockInterface";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFingerprintUnlockInterface asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFingerprintUnlockInterface ? (IFingerprintUnlockInterface) local : null;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}
