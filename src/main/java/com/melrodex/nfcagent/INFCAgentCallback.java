/*
 * Defines a one-way Binder callback with eight notifications, each carrying a long transaction id
 * and, depending on the call, an int status, a list of Apdu objects, or an IdentityCard or
 * Eligibility that may be null. A caller holding an IBinder gets an implementation through
 * Stub.asInterface. In the same process it is the local Stub itself; otherwise it is a Proxy that
 * marshals the arguments into a Parcel and sends them with FLAG_ONEWAY, never waiting for or
 * reading a reply. On the receiving side, Stub.onTransact checks the interface token, reads the
 * arguments in the order Proxy wrote them and dispatches to the abstract methods a subclass
 * implements.
 */
package com.melrodex.nfcagent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface INFCAgentCallback extends IInterface {

    /**
     * Receiving side: a subclass implements the callback methods and is handed out as an IBinder,
     * and incoming transactions arrive in onTransact.
     */
    abstract class Stub extends Binder implements INFCAgentCallback {
        private static final String DESCRIPTOR = "com.melrodex.nfcagent.INFCAgentCallback";
        /**
         * Transaction codes shared by Stub and Proxy; both sides must agree on each number, so
         * renumbering one side without the other routes calls to the wrong method.
         */
        static final int TRANSACTION_onAuthenticateAgent = 1;
        static final int TRANSACTION_onApdu = 2;
        static final int TRANSACTION_onCardIdentity = 3;
        static final int TRANSACTION_onEligibility = 4;
        static final int TRANSACTION_onDeclareActive = 5;
        static final int TRANSACTION_onSendForm = 6;
        static final int TRANSACTION_onInstall = 7;
        static final int TRANSACTION_onError = 8;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INFCAgentCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so the object is
            // returned directly and calls skip parceling; a remote binder yields null here and is
            // wrapped in a Proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof INFCAgentCallback) {
                return (INFCAgentCallback) iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a client can check which interface
                // this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onAuthenticateAgent:
                    // enforceInterface checks the token written by writeInterfaceToken in Proxy
                    // and throws if it does not match DESCRIPTOR, before any argument is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    onAuthenticateAgent(parcel.readLong(), parcel.readInt());
                    // The reply parcel is left untouched because every Proxy call is one-way and
                    // passes null for it.
                    return true;
                case TRANSACTION_onApdu:
                    parcel.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList mirrors writeTypedList in Proxy.onApdu, rebuilding each
                    // element with Apdu.CREATOR.
                    onApdu(parcel.readLong(), parcel.createTypedArrayList(Apdu.CREATOR));
                    return true;
                case TRANSACTION_onCardIdentity:
                    parcel.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence marker written by Proxy: non-zero means an
                    // IdentityCard follows, and zero delivers null.
                    onCardIdentity(parcel.readLong(), (parcel.readInt() != 0) ? IdentityCard.CREATOR.createFromParcel(parcel) : null);
                    return true;
                case TRANSACTION_onEligibility:
                    parcel.enforceInterface(DESCRIPTOR);
                    onEligibility(parcel.readLong(), (parcel.readInt() != 0) ? Eligibility.CREATOR.createFromParcel(parcel) : null);
                    return true;
                case TRANSACTION_onDeclareActive:
                    parcel.enforceInterface(DESCRIPTOR);
                    onDeclareActive(parcel.readLong());
                    return true;
                case TRANSACTION_onSendForm:
                    parcel.enforceInterface(DESCRIPTOR);
                    onSendForm(parcel.readLong(), parcel.readInt());
                    return true;
                case TRANSACTION_onInstall:
                    parcel.enforceInterface(DESCRIPTOR);
                    onInstall(parcel.readLong(), parcel.readInt());
                    return true;
                case TRANSACTION_onError:
                    parcel.enforceInterface(DESCRIPTOR);
                    onError(parcel.readLong(),parcel.readInt());
                    return true;
                default:
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
        

        /**
         * Sending side: wraps a remote IBinder, and each method writes the interface token, the
         * transaction id and then its arguments in the exact order onTransact reads them.
         */
        private static class Proxy implements INFCAgentCallback {
            private IBinder mRemote;
            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onAuthenticateAgent(long transactionId, int status) throws RemoteException {
                // Parcel.obtain takes a parcel from the platform pool, and the finally block
                // returns it with recycle even when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    data.writeInt(status);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver to run the callback, so exceptions inside the callback do not come
                    // back to this caller.
                    this.mRemote.transact(TRANSACTION_onAuthenticateAgent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onApdu(long transactionId, List<Apdu> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    // writeTypedList writes the list size and then each element; onTransact reads
                    // it back with createTypedArrayList.
                    data.writeTypedList(list);
                    this.mRemote.transact(TRANSACTION_onApdu, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onCardIdentity(long transactionId, IdentityCard identityCard) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    // Writes 1 followed by the card, or 0 alone for null, matching the marker
                    // check in onTransact.
                    if (identityCard != null) {
                        data.writeInt(1);
                        identityCard.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onCardIdentity, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onEligibility(long transactionId, Eligibility eligibility) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    // Uses the same 1/0 presence marker as onCardIdentity, which onTransact reads
                    // before calling Eligibility.CREATOR.
                    if (eligibility != null) {
                        data.writeInt(1);
                        eligibility.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onEligibility, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeclareActive(long transactionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    this.mRemote.transact(TRANSACTION_onDeclareActive, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onSendForm(long transactionId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    data.writeInt(status);
                    this.mRemote.transact(TRANSACTION_onSendForm, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onInstall(long transactionId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transactionId);
                    data.writeInt(status);
                    this.mRemote.transact(TRANSACTION_onInstall, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(long transaction, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(transaction);
                    data.writeInt(status);
                    this.mRemote.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
            
        }

    }

    /**
     * Every method receives the transaction id first. All but onDeclareActive add a status code,
     * response APDUs or a result object that may be null.
     */
    void onAuthenticateAgent(long transactionId, int status) throws RemoteException;

    void onApdu(long transactionId, List<Apdu> responseApdus) throws RemoteException;

    void onCardIdentity(long transactionId, IdentityCard identityCard) throws RemoteException;

    void onEligibility(long transactionId, Eligibility eligibility) throws RemoteException;

    void onDeclareActive(long transactionId) throws RemoteException;

    void onSendForm(long transactionId, int status) throws RemoteException;

    void onInstall(long transactionId, int status) throws RemoteException;

    void onError(long transactionId, int status) throws RemoteException;
}
