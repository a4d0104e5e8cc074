package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

/**
 * The broadcast that Android's foreground dispatch fills with a discovered tag, and its receiver,
 * which hands the tag to the running watcher.
 */
public class IntentForBackService extends Intent {

    public static final String ACTION = "ccm.spirtech.calypsocardmanager.TAG_DISCOVERED";

    public IntentForBackService prepareIntent(Context context, long requestTime, String packageName) {
        setAction(ACTION);
        setPackage(packageName);
        putExtra("requestTime", requestTime);
        return this;
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NFCDiscoveryWatcher_NormalAndroidNFC watcher = NFCDiscoveryWatcher_NormalAndroidNFC.mCurrentInstance;
            if (tag != null && watcher != null) watcher.onNativeTagDiscovered(tag);
        }
    }
}
