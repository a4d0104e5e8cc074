package ccm.spirtech.calypsocardmanager.front.nfcDiscoveryWatchers;

import android.content.Context;
import android.content.Intent;

/**
 * The broadcast that Android's foreground dispatch fills with a discovered tag.
 */
public class IntentForBackService extends Intent {

    public static final String ACTION = "ccm.spirtech.calypsocardmanager.TAG_DISCOVERED";

    public IntentForBackService prepareIntent(Context context, long requestTime, String packageName) {
        setAction(ACTION);
        setPackage(packageName);
        putExtra("requestTime", requestTime);
        return this;
    }
}
