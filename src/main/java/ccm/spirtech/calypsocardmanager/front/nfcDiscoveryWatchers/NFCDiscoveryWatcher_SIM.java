/*
 * Adds a Melrodex connection as target 1 to the tag-based watcher it extends. When
 * onTargetSelectionChanged finds target 1 among the selected targets, it reads
 * serviceIdForTransport from the configuration's additional info and calls connectMelrodex. That
 * method either reports an existing instance at once or creates one, sets its debug mode and binds
 * it. The bind listener then reports the Melrodex object through onNativeTagDiscovered, after an
 * eligibility check when the library asks for one. endWatcher unbinds and drops the instance after
 * the parent's cleanup.
 */
package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.app.Activity;
import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

import com.melrodex.nfclib.Callback;
import com.melrodex.nfclib.Melrodex;
import com.melrodex.nfclib.listener.MelrodexListener;
import com.melrodex.nfclib.response.EligibilityCode;
import com.melrodex.nfclib.response.EligibilityResponse;
import com.melrodex.nfclib.response.MelrodexError;

/**
 * Adds target 1, served by the Melrodex library, on top of the tag dispatch handled by the parent.
 */
public class NFCDiscoveryWatcher_SIM extends NFCDiscoveryWatcher_NormalAndroidNFC {
    private Melrodex melrodex;
    private int serviceId = 0;
    public NFCDiscoveryWatcher_SIM (Context context) {
        super(context);
    }

    @Override
    public void endWatcher () {
        super.endWatcher();
        if (melrodex != null) {
            melrodex.unbind();
            melrodex = null;
        }
    }

    private boolean isDebugServer() {
        String serverType = CCMConfigurationObject.getInstance(mContext).getServerType();
        // Only the one listed server type turns debug mode off; any other value turns it on, and a
        // null server type makes the String switch throw NullPointerException.
        switch (serverType) {
            case "9947eb2d0a634b383f2d66278e4f486d552cfd2e":
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onTargetSelectionChanged () {
        // The parent call runs first so mCurrentConfiguration holds the freshly read configuration
        // used below; a missing serviceIdForTransport gives 0.
        super.onTargetSelectionChanged();
        serviceId = mCurrentConfiguration.getAdditionalInfo().optInt("serviceIdForTransport", 0);
        int[] selectedTargets = mCurrentConfiguration.getSelectedTargets();
        boolean isFound = false;
        for (int target : selectedTargets) {
            if (target == 1) {
                isFound = true;
                break;
            }
        }
        if (isFound) {
            connectMelrodex();
        } else {
            // The reference is dropped without unbind, so the next selection of target 1 creates a
            // new instance.
            melrodex = null;
        }
    }

    @Override
    protected int extractTargetTypeFromDiscoveredNativeObject (Object discoveredTag) {
        int toRet = -1;
        // A Melrodex instance is target 1. Everything else goes to the parent, so tags keep types 2
        // and 0.
        if (discoveredTag instanceof Melrodex) {
            toRet = 1;
        } else {
            toRet = super.extractTargetTypeFromDiscoveredNativeObject(discoveredTag);
        }
        return toRet;
    }

    @Override
    public void startWatcher (CCMConfigurationObject configuration, Activity activityInForeground) {
        super.startWatcher(configuration, activityInForeground);
    }

    private void connectMelrodex(){
        boolean isDebugServer = false;
        // An instance already created is reported again without rebinding.
        if (melrodex != null) {
            onNativeTagDiscovered(melrodex);
            return;
        }
        melrodex = new Melrodex(mContext);

        isDebugServer = isDebugServer();
        melrodex.setDebugMode(isDebugServer);

        boolean isConnected = melrodex.isConnected();
        if (!isConnected) {
            melrodex.bind(createListener());
        } else {
            onNativeTagDiscovered(melrodex);
        }
    }

    private MelrodexListener createListener (){
        return new MelrodexListener() {

            @Override
            public void onMelrodexConnected(boolean isConnected) {
                // onTargetSelectionChanged or endWatcher may have dropped the instance before this
                // callback arrives.
                if (melrodex == null) {
                    return;
                }
                // The discovery path runs only when the callback reports false; true does nothing.
                if (!isConnected) {
                    melrodex.isAuthenticated(serviceId);

                    if (melrodex.shouldCheckEligibility(serviceId)) {
                        melrodex.checkEligibility(new Callback<EligibilityResponse>() {
                            @Override
                            protected void onSuccess (EligibilityResponse data) {
                                // Only an ELIGIBLE answer is reported; other codes and failures
                                // produce no discovery.
                                if (data.getEligibilityCode() == EligibilityCode.ELIGIBLE) {
                                    onNativeTagDiscovered(melrodex);
                                }
                            }

                            @Override
                            protected void onFailure (MelrodexError error) {
                                error.getMessage(mContext);
                            }
                        }, serviceId, mContext.getPackageName());
                    } else {
                        onNativeTagDiscovered(melrodex);
                    }

                }
            }

            @Override
            public void onMelrodexDisconnected() {
            }

            @Override
            public void onMelrodexError(MelrodexError error) {
                error.getMessage(mContext);
            }
        };

    }
}
