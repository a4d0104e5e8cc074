/*
 * Reports NFC tags to a discovery listener through Android foreground dispatch and filters them by
 * the targets selected in the configuration. startWatcher stores the configuration and enables
 * dispatch to the foreground activity with a broadcast PendingIntent, and endWatcher undoes both
 * and drops the listener. A discovered native object is mapped to an integer target type (0 for
 * IsoDep, 2 for NfcA or MifareUltralight, -1 otherwise). onDiscovery is called only when a
 * listener is set and that type is among the selected targets. Subclasses extend the mapping and
 * call onNativeTagDiscovered or onDiscoveryError themselves, while the listener and the NfcAdapter
 * are static and shared by all instances.
 */
package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

import com.spirtech.toolbox.spirtechmodule.utils.D;

import org.json.JSONObject;

public class NFCDiscoveryWatcher_NormalAndroidNFC implements NFCDiscoveryWatcher {
    /**
     * Static, so setting or clearing it on any watcher affects every instance, subclasses
     * included.
     */
    protected static DiscoveryListener mDiscoveryListener;
    protected static NFCDiscoveryWatcher_NormalAndroidNFC mCurrentInstance = null;
    protected CCMConfigurationObject mCurrentConfiguration;
    protected Context mContext;
    private static NfcAdapter nfcAdapter;
    protected PendingIntent mPendingIntent = null;
    protected Activity mActivityInForeground;

    public NFCDiscoveryWatcher_NormalAndroidNFC (Context context) {
        mContext = context.getApplicationContext();
        mCurrentInstance = this;
    }

    @Override
    public NFCDiscoveryWatcher setListener (DiscoveryListener listener) {
        mDiscoveryListener = listener;
        return this;
    }

    @Override
    public void startWatcher (CCMConfigurationObject configuration, Activity activityInForeground) {
        mCurrentConfiguration = configuration;
        // Request code 0 with FLAG_UPDATE_CURRENT makes a repeated start reuse the same
        // PendingIntent, replacing its extras.
        IntentForBackService gangamIntent = new IntentForBackService().prepareIntent(mContext, 0L, mContext.getPackageName());
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, gangamIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mActivityInForeground = activityInForeground;
        // Null filters and null tech lists act as a wildcard, so the foreground activity receives
        // every tag.
        getNFCAdapter().enableForegroundDispatch(mActivityInForeground, mPendingIntent, null, null);
    }

    @Override
    public void endWatcher () {
        // Dispatch is disabled only when startWatcher recorded an activity.
        if (mActivityInForeground != null) {
            getNFCAdapter().disableForegroundDispatch(mActivityInForeground);
        }
        if (mPendingIntent != null) {
            mPendingIntent.cancel();
        }
        mDiscoveryListener = null;
    }

    @Override
    public void onTargetSelectionChanged () {
        // mCurrentConfiguration must be set here or by startWatcher before any discovery is
        // filtered against it.
        mCurrentConfiguration = CCMConfigurationObject.getInstance(mContext);
    }

    @Override
    public NFCReadingState getNFCAvailability () {
        NFCReadingState toRet = NFCReadingState.kNfcNotAvailable;
        // The adapter is only queried after the device reports the NFC feature.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            if (getNFCAdapter().isEnabled()) {
                toRet = NFCReadingState.kNfcActive;
            } else {
                toRet = NFCReadingState.kNfcNotActivated;
            }
        }
        return toRet;
    }

    /**
     * An error is delivered as a discovery with a null native object and the error JSON as second
     * argument. Like any discovery, it is dropped when no listener is set or the type is not
     * selected.
     */
    protected void onDiscoveryError (int type, JSONObject errorFound) {
        if (mDiscoveryListener != null && type != -1 && isAmong(type, mCurrentConfiguration.getSelectedTargets())) {
            mDiscoveryListener.onDiscovery(new DiscoveredObject() {
                @Override
                public int getTargetType () {
                    return type;
                }

                @Override
                public Object getDiscoveredNativeObject () {
                    return null;
                }
            }, errorFound);
        }
    }

    protected void onNativeTagDiscovered (Object discoveredTag) {
        final Object nativeObject = discoveredTag;
        // Subclass overrides of the mapping apply here, so this path also serves the objects they
        // add.
        final int targetType = extractTargetTypeFromDiscoveredNativeObject(discoveredTag);
        if (mDiscoveryListener != null && targetType != -1 && isAmong(targetType, mCurrentConfiguration.getSelectedTargets())) {
            mDiscoveryListener.onDiscovery(new DiscoveredObject() {
                @Override
                public int getTargetType () {
                    return targetType;
                }

                @Override
                public Object getDiscoveredNativeObject () {
                    return nativeObject;
                }
            }, null);
        }
    }

    @Override
    public JSONObject getAdditionalData () {
        return null;
    }

    protected NfcAdapter getNFCAdapter () {
        if (nfcAdapter == null) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        }
        return nfcAdapter;
    }

    protected int extractTargetTypeFromDiscoveredNativeObject (Object discoveredObject) {
        int toRet = -1;
        // IsoDep wins: a tag listing IsoDep and NfcA yields 0, and one listing only NfcA and
        // MifareUltralight yields 2. One listing only NfcF, or an object that is not a Tag, yields
        // -1 and is logged.
        if (discoveredObject instanceof Tag) {
            String[] techList = ((Tag) discoveredObject).getTechList();
            // 2: MifareUltralight / NfcA tags, 0: IsoDep tags
            if (hasIsoDep(techList)) {
                toRet = 0;
            } else if (hasMifareOrNfcA(techList)) {
                toRet = 2;
            }
        }
        if (toRet == -1) {
            D.x("extractTargetTypeFromDiscoveredNativeObject", getClass(), new Exception("unknown tech in Tag"));
        }
        return toRet;
    }

    private boolean hasMifareOrNfcA (String[] techList) {
        boolean toRet = false;
        for (String tech : techList) {
            // contains matches substrings, not whole names; an empty list returns false.
            if (tech.contains("android.nfc.tech.MifareUltralight") || tech.contains("android.nfc.tech.NfcA")) {
                toRet = true;
                break;
            }
        }
        return toRet;
    }

    private boolean hasIsoDep (String[] techList) {
        boolean toRet = false;
        for (String tech : techList) {
            if (tech.contains("android.nfc.tech.IsoDep")) {
                toRet = true;
                break;
            }
        }
        return toRet;
    }

    private boolean isAmong (int type, int[] matchArray) {
        boolean toRet = false;
        try {
            // A null array throws here; the exception is logged and false is returned, so nothing
            // is reported.
            for (int current : matchArray) {
                if (type == current) {
                    toRet = true;
                    break;
                }
            }
        } catch (Exception e) {
            D.x("isAmong", getClass(), e);
        }
        return toRet;
    }
}
