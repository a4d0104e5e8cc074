/*
 * Exercises the Melrodex NFC library directly against the Devices set-up. It checks the refusals
 * when the SIM is absent, the package is blacklisted or the agent app is missing, and how the
 * agent's SIM id follows a SIM change. Callback results and listener events land in the shared
 * events list in arrival order. next() idles the main looper and then takes the oldest entry, so
 * each assertion consumes exactly one event.
 */
package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrodex.nfclib.Callback;
import com.melrodex.nfclib.Melrodex;
import com.melrodex.nfclib.listener.MelrodexListener;
import com.melrodex.nfclib.response.EligibilityCode;
import com.melrodex.nfclib.response.EligibilityResponse;
import com.melrodex.nfclib.response.MelrodexError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The NFC agent library's rules: eligibility refusals, and the SIM followed as it changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class, application = android.app.Application.class)
public class NfcAgentTest {

    /**
     * Filled by callback() and the binding listeners; JUnit builds a new test instance per test,
     * so each starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Records a success result and a MelrodexError alike, so next() returns whichever the library
     * delivered.
     */
    private <T> Callback<T> callback() {
        return new Callback<T>() {
            @Override
            protected void onSuccess(T result) {
                events.add(result);
            }

            @Override
            protected void onFailure(MelrodexError error) {
                events.add(error);
            }
        };
    }

    private Object next() {
        // Idling first lets anything queued on the main looper run; if nothing has arrived by
        // then, remove(0) throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        return events.remove(0);
    }

    /**
     * Binds a new Melrodex to the device's app and requires the first event to be the connection,
     * so later next() calls see only what follows.
     */
    private Melrodex bound(Devices d) {
        Melrodex melrodex = new Melrodex(d.app);
        melrodex.bind(new MelrodexListener() {
            public void onMelrodexConnected(boolean operationInProgress) { events.add("connected"); }
            public void onMelrodexDisconnected() { }
            public void onMelrodexError(MelrodexError error) { events.add(error); }
        });
        assertEquals("connected", next());
        return melrodex;
    }

    @Test
    public void refusesWhatIsNotEligible() throws Exception {
        Devices d = new Devices();
        // With slot 0 absent, SimShadowTelephonyManager reports no ICC card, and local eligibility
        // fails with NO_SE_FOUND.
        shadowOf(d.app.getSystemService(android.telephony.TelephonyManager.class))
                .setSimState(0, android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        Melrodex melrodex = bound(d);
        melrodex.checkLocalEligibility(callback());
        assertEquals(MelrodexError.NO_SE_FOUND, next());

        // The same bound instance is reused from here; the SIM is inserted and the agent given the
        // same SE id.
        d.insertSim("8933010000000000001");
        d.agent.setSeId("8933010000000000001");
        // Blacklisting this app's own package makes checkEligibility succeed with a response whose
        // code is BLACK_LISTED, not fail with an error.
        d.agent.blacklistedPackages.add(d.app.getPackageName());
        melrodex.checkEligibility(callback(), Devices.SERVICE, d.app.getPackageName());
        assertEquals(EligibilityCode.BLACK_LISTED, ((EligibilityResponse) next()).getEligibilityCode());

        // With the agent's package removed, a fresh binding fails: the next event is the
        // listener's NFC_AGENT_NOT_INSTALLED instead of connected.
        shadowOf(d.app.getPackageManager()).deletePackage(stubs.nfcagent.NfcAgent.PACKAGE);
        new Melrodex(d.app).bind(new MelrodexListener() {
            public void onMelrodexConnected(boolean operationInProgress) { events.add("connected"); }
            public void onMelrodexDisconnected() { }
            public void onMelrodexError(MelrodexError error) { events.add(error); }
        });
        assertEquals(MelrodexError.NFC_AGENT_NOT_INSTALLED, next());
    }

    @Test
    public void reportsSimChangesToTheAgent() throws Exception {
        Devices d = new Devices();
        // After binding, the agent holds the id of the initial SIM.
        bound(d);
        assertEquals("8933010000000000001", d.agent.getSeId());

        // The new id ends in F; the agent must end up holding it without that trailing F.
        d.insertSim("8933010000000000002F");
        // The SIM_STATE_CHANGED broadcast with ss set to LOADED prompts the update; the idle lets
        // its receiver run before the check.
        d.app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8933010000000000002", d.agent.getSeId());
    }
}
