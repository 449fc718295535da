/*
 * Defines the binder contract of the push service and both of its sides: Stub unpacks incoming
 * transactions and calls the service's implementation, and Proxy packs a client's calls into
 * parcels. Both sides agree on codes and order: an interface token, a Bundle flagged by an int 1
 * or 0, then the package, app id and key for all calls but isChannelOpen, and a flagged
 * PushMessage for sendMessage. Each reply holds an exception header and, except for sendMessage, a
 * boolean as an int.
 */
package cn.com.talletia.android.pushclient.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.com.talletia.android.pushclient.model.PushMessage;

/**
 * The push service's binder interface (in the form the AIDL tool gives): apps ask it about the
 * channel, (un)register themselves and send messages through it.
 */
public interface IPushService extends IInterface {

    boolean isChannelOpen(Bundle extraData) throws RemoteException;

    boolean queryRegister(Bundle extraData, String pkg, String appId, String securityKey) throws RemoteException;

    boolean register(Bundle extraData, String pkg, String appId, String securityKey) throws RemoteException;

    boolean unregister(Bundle extraData, String pkg, String appId, String securityKey) throws RemoteException;

    void sendMessage(Bundle extraData, String pkg, String appId, String securityKey, PushMessage message)
            throws RemoteException;

    abstract class Stub extends Binder implements IPushService {

        /**
         * The proxy writes this as the interface token and the stub checks it, so both processes
         * must use the same string.
         */
        private static final String DESCRIPTOR = "cn.com.talletia.android.pushclient.service.IPushService";

        /**
         * The codes run on from FIRST_CALL_TRANSACTION; the range check in onTransact relies on
         * isChannelOpen being the lowest and sendMessage the highest, so a new method belongs at
         * the end, with the check widened.
         */
        static final int TRANSACTION_isChannelOpen = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryRegister = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the service's own process the stub itself comes back and calls are plain Java calls
         * with no parceling; from another process the binder is wrapped in a Proxy. A null binder
         * gives null.
         */
        public static IPushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPushService) {
                return (IPushService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the five known ones go to Binder's default handling.
            if (code < TRANSACTION_isChannelOpen || code > TRANSACTION_sendMessage) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface throws when the token does not match the descriptor, so a parcel
            // meant for another interface is rejected before any value is read.
            data.enforceInterface(DESCRIPTOR);
            // A flag of 0 gives a null extra and any other value reads the Bundle, mirroring the 1
            // or 0 that Proxy.call writes.
            Bundle extra = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            if (code == TRANSACTION_isChannelOpen) {
                boolean result = isChannelOpen(extra);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            String pkg = data.readString();
            String appId = data.readString();
            String key = data.readString();
            boolean result;
            switch (code) {
                case TRANSACTION_queryRegister:
                    result = queryRegister(extra, pkg, appId, key);
                    break;
                case TRANSACTION_register:
                    result = register(extra, pkg, appId, key);
                    break;
                case TRANSACTION_unregister:
                    result = unregister(extra, pkg, appId, key);
                    break;
                // After the range check only sendMessage reaches here; it has no result, so the
                // reply holds only the exception header.
                default:
                    PushMessage message = data.readInt() != 0 ? PushMessage.CREATOR.createFromParcel(data) : null;
                    sendMessage(extra, pkg, appId, key, message);
                    reply.writeNoException();
                    return true;
            }
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        private static class Proxy implements IPushService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Builds every outgoing call: it writes only the parts the code needs, in the order
             * onTransact reads them, waits in transact for the reply (flags 0, so not one-way),
             * then rethrows any exception the reply carries.
             */
            private boolean call(int code, Bundle extra, String pkg, String appId, String key, PushMessage message,
                    boolean hasResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (code != TRANSACTION_isChannelOpen) {
                        data.writeString(pkg);
                        data.writeString(appId);
                        data.writeString(key);
                    }
                    if (code == TRANSACTION_sendMessage) {
                        if (message != null) {
                            data.writeInt(1);
                            message.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    // For sendMessage hasResult is false and the reply has no result int, so none
                    // is read and false is returned.
                    return hasResult && reply.readInt() != 0;
                } finally {
                    // Both parcels come from the pool through obtain and go back in finally, even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isChannelOpen(Bundle extraData) throws RemoteException {
                return call(TRANSACTION_isChannelOpen, extraData, null, null, null, null, true);
            }

            @Override
            public boolean queryRegister(Bundle extraData, String pkg, String appId, String securityKey)
                    throws RemoteException {
                return call(TRANSACTION_queryRegister, extraData, pkg, appId, securityKey, null, true);
            }

            @Override
            public boolean register(Bundle extraData, String pkg, String appId, String securityKey)
                    throws RemoteException {
                return call(TRANSACTION_register, extraData, pkg, appId, securityKey, null, true);
            }

            @Override
            public boolean unregister(Bundle extraData, String pkg, String appId, String securityKey)
                    throws RemoteException {
                return call(TRANSACTION_unregister, extraData, pkg, appId, securityKey, null, true);
            }

            @Override
            public void sendMessage(Bundle extraData, String pkg, String appId, String securityKey,
                    PushMessage message) throws RemoteException {
                // The boolean from call is dropped; sendMessage reports failure only by throwing.
                call(TRANSACTION_sendMessage, extraData, pkg, appId, securityKey, message, false);
            }
        }
    }
}
