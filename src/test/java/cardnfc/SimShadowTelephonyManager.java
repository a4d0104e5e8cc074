package cardnfc;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Robolectric leaves hasIccCard unanswered: a card is present when slot 0 is ready. */
@Implements(TelephonyManager.class)
public class SimShadowTelephonyManager extends ShadowTelephonyManager {
    @Implementation
    protected boolean hasIccCard() {
        return getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }
}
