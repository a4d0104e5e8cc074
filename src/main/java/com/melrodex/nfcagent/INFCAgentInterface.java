/*
 * Declares the calls the library makes on the NFC agent through a binder. The methods that take an
 * INFCAgentCallback and a long id return nothing; the answer comes later through that callback,
 * marked with the id, so the caller can match it to its request. The other methods return their
 * result directly. Stub joins the interface to a Binder under one descriptor string.
 */
package com.melrodex.nfcagent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.melrodex.nfcagent.model.NfcServiceInstance;

import java.util.List;

/**
 * The NFC agent's service interface, bound by the library. The asynchronous calls answer through
 * the given callback, under the given request id.
 */
public interface INFCAgentInterface extends IInterface {

    abstract class Stub extends Binder implements INFCAgentInterface {
        /**
         * attachInterface registers the stub under this string and asInterface looks it up under
         * the same one; if the two strings differed, asInterface would never find the stub.
         */
        private static final String DESCRIPTOR = "com.melrodex.nfcagent.INFCAgentInterface";

        public Stub() {
            // Registering this object as its own local interface lets asInterface, given this same
            // binder in this process, return the stub itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The agent's interface behind the binder; null for a null binder, or for an agent in
         * another process, whose wire protocol this build does not hold.
         */
        public static INFCAgentInterface asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Returns the stub only if the object found under the descriptor implements this
            // interface; any other object also gives null.
            return iInterface instanceof INFCAgentInterface ? (INFCAgentInterface) iInterface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setSeId(String seId) throws RemoteException;

    /** above 1: a SIM is present; below 0: none; else unknown */
    int hasIccCard() throws RemoteException;

    String getVersion() throws RemoteException;

    boolean isAuthenticated(int serviceNfcId) throws RemoteException;

    /**
     * The eligibility answer comes back on callback under id, not as a return value.
     */
    void checkEligibility(INFCAgentCallback callback, long id, int serviceNfcId, String packageName) throws RemoteException;

    void getIdentityCard(INFCAgentCallback callback, long id) throws RemoteException;

    void declareActiveService(INFCAgentCallback callback, long id, int serviceNfcId, String packageName,
                              ActiveServiceEntity entity) throws RemoteException;

    void sendApduAsync(INFCAgentCallback callback, long id, int serviceNfcId, String packageName, Apdu aid,
                       List<Apdu> apdus, boolean isClose) throws RemoteException;

    /**
     * Synchronous counterpart of sendApduAsync. It takes the same arguments except callback and
     * id, and returns the agent's answer as a SendApduResponse.
     */
    SendApduResponse sendApdu(int serviceNfcId, String packageName, Apdu aid, List<Apdu> apdus, boolean isClose)
            throws RemoteException;

    int sseReload(int serviceNfcId, List<Apdu> apdus) throws RemoteException;

    void authenticateAgent(INFCAgentCallback callback, long id, int serviceNfcId, String packageName) throws RemoteException;

    void sendForm(INFCAgentCallback callback, long id, int serviceNfcId, String packageName, FormEntity entity)
            throws RemoteException;

    void requestAgentNFCVersion(INFCAgentCallback callback, long id, int serviceNfcId) throws RemoteException;

    void isBlacklisted(INFCAgentCallback callback, long id, int serviceNfcId) throws RemoteException;

    void requestUpgrade(int serviceNfcId, String packageName, FormEntity entity) throws RemoteException;

    void requestInstall(int serviceNfcId, String packageName, Apdu aid, FormEntity entity) throws RemoteException;

    void requestDelete(int serviceNfcId, String packageName) throws RemoteException;

    void getServiceNfcInstanceStatus(INFCAgentCallback callback, long id, int serviceNfcId, String packageName)
            throws RemoteException;

    String getServicesInfos(String flags) throws RemoteException;

    /** above 0 when the platform already holds this service's eligibility */
    int shouldCheckEligibility(int serviceNfcId) throws RemoteException;

    int setDefaultInstanceForService(int serviceId, NfcServiceInstance instance) throws RemoteException;

    List<NfcServiceInstance> getInstancesForService(int serviceId) throws RemoteException;
}
