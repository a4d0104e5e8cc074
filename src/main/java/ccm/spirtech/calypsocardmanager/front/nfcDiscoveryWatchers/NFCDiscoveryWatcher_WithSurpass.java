/*
 * Adds an HCE transceiver as target 3 on top of the Melrodex and tag watchers it extends. After
 * the parent handles target 1, onTargetSelectionChanged checks for target 3 and runs
 * enrollAndDiscover. That method reports the transceiver when the device is enrolled, enrolls
 * first when it is not and a network is connected, and otherwise reports a target 3 error through
 * onDiscoveryError. extractTargetTypeFromDiscoveredNativeObject resolves Transceiver to 3 before
 * deferring to the chain that yields 1, 0, 2 or -1.
 */
package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver;
import com.spirtech.android.hce.calypso.contactlessHandlers.TransceiverType;
import com.spirtech.surpass.api.ApiListener;
import com.spirtech.surpass.api.HCEManager;
import com.spirtech.toolbox.spirtechmodule.utils.D;

import org.json.JSONObject;

/**
 * Class to watch the whole Surpass targets.
 */

public class NFCDiscoveryWatcher_WithSurpass extends NFCDiscoveryWatcher_SIM {
    static private boolean enrollmentPending = false;

    public NFCDiscoveryWatcher_WithSurpass (Context context) {
        super(context);
    }

    @Override
    public void onTargetSelectionChanged () {
        super.onTargetSelectionChanged();
        int[] selectedTargets = mCurrentConfiguration.getSelectedTargets();
        boolean isFound = false;
        for (int target : selectedTargets) {
            if (target == 3) {
                isFound = true;
                break;
            }
        }
        if (isFound) {
            enrollAndDiscover();
        }
    }

    @Override
    protected int extractTargetTypeFromDiscoveredNativeObject (Object discoveredTag) {
        int toRet = -1;
        if (discoveredTag instanceof Transceiver) {
            toRet = 3;
        } else {
            toRet = super.extractTargetTypeFromDiscoveredNativeObject(discoveredTag);
        }
        return toRet;
    }

    public boolean isInternetAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        // A missing ConnectivityManager, no active network, or an active but unconnected network
        // all return false.
        if(cm!=null){
            activeNetwork = cm.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnected());
        }else{
            return false;
        }


    }
    private void enrollAndDiscover(){
        // The transceiver is created before the enrollment check so the asynchronous enrollment
        // callback reports this same instance.
        final Transceiver transceiver = HCEManager.getInstance().getTransceiverFactory().create(mContext, TransceiverType.LOCAL_APDUS, false);

        if(!HCEManager.getInstance().isEnrolled(mContext) && isInternetAvailable()){
            HCEManager.getInstance().enroll(mContext.getApplicationContext(), 16, "+6001", new ApiListener() {
                @Override
                public void notifyAnswer(int status, int code, JSONObject result) {
                    // Status 0 is the only success; any other status is logged and reported as a
                    // target 3 error whose JSON carries a data field.
                    if (status == 0) {
                        onNativeTagDiscovered(transceiver);
                    } else {
                        D.x("notifyAnswer", getClass(), new Exception("we failed to discover surpass bc enrollment failed " + status + " "));
                        JSONObject jsonError = new JSONObject();
                        try{
                            jsonError.put("data","we failed to discover surpass bc enrollment failed " + status + " ");
                        } catch (Exception e){
                            D.x("notifyAnswer", getClass(), e);
                        }
                        onDiscoveryError(3, jsonError);
                    }
                }

            });
        } else if(HCEManager.getInstance().isEnrolled(mContext)) {
            // Reached when already enrolled, whatever the network state.
            onNativeTagDiscovered(transceiver);
        }
        else {
            // Reached only when not enrolled and offline, so no enrollment is attempted.
            JSONObject jsonError = new JSONObject();
            try{
                jsonError.put("data","we failed to discover surpass for the first time because no internet is available");
            } catch (Exception e){
                D.x("surpassDiscovery", getClass(), e);
            }
            onDiscoveryError(3, jsonError);
        }
    }

}
