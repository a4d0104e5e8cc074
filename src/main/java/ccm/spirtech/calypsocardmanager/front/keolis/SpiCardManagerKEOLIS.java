/*
 * Card-manager variant that mostly delegates to SpiCardManagerCommon and adjusts a few hooks.
 * aidRegister puts a 'serviceIdForTransport' value into the additional data, chosen from the
 * discovery URL, before the common registration, and checkIntegrityOfAIDRegisterAdditionalData
 * demands that key. targetChoiceCompatibleWithServerType restricts target types by the configured
 * server type. exceptionToJSONError describes the target state for UNAVAILABLE_TARGET errors.
 */
package ccm.spirtech.calypsocardmanager.front.keolis;

import android.app.Activity;
import android.nfc.NfcAdapter;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.CCMActions;
import ccm.spirtech.calypsocardmanager.front.CardListener;
import ccm.spirtech.calypsocardmanager.front.SpiCardManagerCommon;
import ccm.spirtech.calypsocardmanager.front.SvnRevision;

import com.spirtech.toolbox.spirtechmodule.utils.D;
import com.melrodex.nfclib.Melrodex;

import java.util.List;

import org.json.JSONObject;

public class SpiCardManagerKEOLIS extends SpiCardManagerCommon  {

    protected static final int V = 4;

    /**
     * Static, so one adapter lookup is shared by all instances; NfcAdapter.getDefaultAdapter
     * returns null on a device without NFC, in which case the next call looks again.
     */
    private static NfcAdapter nfcAdapter;

    public SpiCardManagerKEOLIS(){
        super();
        mPreferredTargetType = 0;
    }

    private NfcAdapter getNfcAdapter() {
        if (nfcAdapter == null)
            nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        return nfcAdapter;
    }

    @Override
    protected void checkIntegrityOfAIDRegisterAdditionalData(JSONObject inAdditionnalData /* can be null */) throws Exception {
        // Only the key's presence is checked, not its value or type; a missing key throws an
        // Exception with an explanatory message.
        if (!inAdditionnalData.has("serviceIdForTransport"))
            throw new Exception("for KEOLIS, inAdditionnalData param in aidRegister must contain a field 'serviceIdForTransport' ");
    }

    @Override
    protected boolean rightPermissions() {
        CCMConfigurationObject.getInstance(mContext).getServerType().hashCode(); // fails if no server type is configured
        return true; // no specific permission check for KEOLIS
    }

    private String describeTarget(Object targetObject) {
        return(targetObject == null ? "not ready (null)" : "ready (RAS) ");
    }


    @Override
    protected JSONObject exceptionToJSONError(Exception e) {
        JSONObject jsonObject = super.exceptionToJSONError(e);

        if ( jsonObject != null && e != null)
            try {
                // Example: message 'UNAVAILABLE_TARGET sim' with no discovered object and target
                // type 0 replaces the description with text containing 'not ready (null)',
                // 'targetType : 0' and the original message; other messages leave the parent's
                // JSON untouched.
                if (e.getMessage() != null && e.getMessage().startsWith("UNAVAILABLE_TARGET")) {
                    jsonObject.put("description", "external card or sim is not ready.  current discovered: "
                                    + describeTarget(mCurrentDiscoveredObject) + " |||targetType : " + mPreferredTargetType + "  |||| details: "+ e.getMessage()+" ");
                }
            } catch (Exception e1) {
                // A failure while adding the description is only logged, and the parent's JSON is
                // still returned.
                D.x("exceptionToJSONError", getClass(), e1);
            }

        return jsonObject;
    }

 


    @Override
    public void getInformation(CardListener inOutputListener){
        try {


            // Thrown so the catch block reports it to the listener under the same MANAGER_INFO
            // action, with null data and an error JSON.
            if (!mInitialized)
                throw new Exception("NO_INITIALIZATION");

            JSONObject o = new JSONObject();
            o.put("ccmVersion", SvnRevision.SVN_REV);
           o.put("ccmDate", SvnRevision.SVN_REVDATE);
            o.put("se_libVersion", Melrodex.getLibVersion());
            o.put("se_libVersion", "undefined");
           o.put("se_nfcAgentVersion", "undefined");
           o.put("se_servicesInfos", "undefined");

            inOutputListener.onEvent(CCMActions.MANAGER_INFO, o, null);
        } catch (Exception e) {
            D.x("getInformation", getClass(), e);


    inOutputListener.onEvent(CCMActions.MANAGER_INFO, null, exceptionToJSONError(e));
}



	}

    /**
     * Unbind  (deselect app) from service
     *
     */
    @Override
    public void appUnbind(Activity parent) {
       super.appUnbind(parent);
    }


    @Override
    protected boolean targetChoiceCompatibleWithServerType(int ... refTargetInList1) {
        // With an empty target list the loop does not run and the result is true.
        String serverType = CCMConfigurationObject.getInstance(mContext).getServerType();
        boolean compatible = true;
        for (int targetType : refTargetInList1) {
            switch (serverType) {
                case "todohash:ACTV_PALMARI":
                case "todohash:ACTV_PAX":
                    // These two server types reject every target, so any non-empty list yields
                    // false.
                    compatible = false;
                    break;
                // For this server type the flag stays false once any target is 1, e.g. targets (2,
                // 1) give false; other server types leave it true.
                case "aa5e781f30d80864c778cb26bfc3ef2e6024355d":
                    // target type 1 is not allowed for this server type
                    compatible = compatible && targetType != 1;
                    break;
                default:
                    break;
            }
        }
        return compatible;
    }

    @Override
    public void targetSelect(int ... targetType) throws Exception {
        super.targetSelect(targetType);
    }

    /**
     * Adds a 'serviceIdForTransport' entry to the additional data, chosen from inDiscoveryURL,
     * before registering.
     *
     * @param inAdditionnalData extra data, created when null
     */
    @Override
    public void aidRegister(List<byte[]> inAIDs, byte[] inDataFilter, byte[] inDataMask, List<String> inNames, String inDiscoveryURL, String inPreferredTargetType, JSONObject inAdditionnalData)
            throws Exception {
        D.setVisibilityByIndentationLevel(0, 14);
        if (inAdditionnalData  == null )
           inAdditionnalData = new JSONObject();
        // Compared against two fixed strings that also appear as SIM-watcher server types in
        // NFCDiscoveryWatcherFactory; put overwrites any caller value, and a URL matching neither
        // leaves the data as given. A null URL throws NullPointerException.
        if (inDiscoveryURL.equals("9947eb2d0a634b383f2d66278e4f486d552cfd2e"))
           inAdditionnalData.put("serviceIdForTransport", 10006);
        else if (inDiscoveryURL.equals("ce51d2383010f79688b8e4a12083bb6ae04179af"))
           inAdditionnalData.put("serviceIdForTransport", 10020);


      // Hands the possibly filled data to the common seven-argument registration.
      super.aidRegister(inAIDs, inDataFilter, inDataMask, inNames, inDiscoveryURL, inPreferredTargetType,  inAdditionnalData );
    }


}
