package ccm.spirtech.calypsocardmanager.front;

import android.app.Activity;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import org.json.JSONObject;

/**
 * Watches for targets (cards, SIM) and reports each one discovered to its listener.
 */
public interface NFCDiscoveryWatcher {

    enum NFCReadingState { kNfcNotAvailable, kNfcNotActivated, kNfcActive }

    /** A discovered target: its target type and the native object that reaches it. */
    interface DiscoveredObject {
        int getTargetType();

        Object getDiscoveredNativeObject();
    }

    interface DiscoveryListener {
        /** failure is null for a clean discovery */
        void onDiscovery(DiscoveredObject discoveredObject, JSONObject failure);
    }

    NFCDiscoveryWatcher setListener(DiscoveryListener listener);

    void startWatcher(CCMConfigurationObject configuration, Activity activityInForeground) throws Exception;

    void endWatcher();

    void onTargetSelectionChanged();

    NFCReadingState getNFCAvailability();

    JSONObject getAdditionalData();
}
