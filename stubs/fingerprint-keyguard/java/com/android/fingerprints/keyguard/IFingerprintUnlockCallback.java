/*
 * Stand-in for the device's fingerprint keyguard AIDL callback (com.android.fingerprints.keyguard),
 * which only exists on the phones that ship that service. Plain local binder: the service calls
 * these methods on the registered callback.
 */
package com.android.fingerprints.keyguard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFingerprintUnlockCallback extends IInterface
{
    void reportFailedAttempt() throws RemoteException;

    void cancel() throws RemoteException;

    void exposeFallback() throws RemoteException;

    void unlock(int num) throws RemoteException;

    void pokeWakelock(int time) throws RemoteException;

    abstract class Stub extends Binder implements IFingerprintUnlockCallback
    {
        private static final String DESCRIPTOR = "com.android.fingerprints.keyguard.IFingerprintUnlockCallback";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}
