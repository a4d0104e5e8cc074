package cardnfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melrodex.nfclib.Callback;
import com.melrodex.nfclib.Melrodex;
import com.melrodex.nfclib.listener.MelrodexListener;
import com.melrodex.nfclib.receiver.CardletOperation;
import com.melrodex.nfclib.receiver.CardletOperationListener;
import com.melrodex.nfclib.response.EligibilityCode;
import com.melrodex.nfclib.response.EligibilityResponse;
import com.melrodex.nfclib.response.MelrodexError;
import com.melrodex.nfclib.response.ServiceNfcInstanceStatus;
import com.melrodex.nfcagent.FormEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3: the NFC agent library binds the agent, checks eligibility, installs the cardlet, follows the SIM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SimShadowTelephonyManager.class, application = android.app.Application.class)
public class NfcAgentTest {

    private final List<Object> events = new ArrayList<>();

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
        shadowOf(Looper.getMainLooper()).idle();
        return events.remove(0);
    }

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
    public void bindsChecksEligibilityAndInstallsTheCardlet() throws Exception {
        Devices d = new Devices();
        Melrodex melrodex = bound(d);

        melrodex.checkLocalEligibility(callback());
        assertEquals(EligibilityCode.ELIGIBLE, next());
        melrodex.checkEligibility(callback(), Devices.SERVICE, d.app.getPackageName());
        assertEquals(EligibilityCode.ELIGIBLE, ((EligibilityResponse) next()).getEligibilityCode());
        melrodex.checkEligibility(callback(), 99999, d.app.getPackageName());
        assertEquals(EligibilityCode.DEACTIVATED_SERVICE, ((EligibilityResponse) next()).getEligibilityCode());

        melrodex.requestInstall(Devices.SERVICE, d.app.getPackageName(), new byte[0], new FormEntity(new HashMap<>()),
                new CardletOperationListener() {
                    public void onCardletOperation(CardletOperation op, int id, ServiceNfcInstanceStatus status) { events.add(status); }
                    public void onCardletError(CardletOperation op, int id, MelrodexError error) { events.add(error); }
                });
        assertEquals(ServiceNfcInstanceStatus.ACTIVE, next());
        melrodex.getServiceNfcInstanceStatus(callback(), Devices.SERVICE, d.app.getPackageName());
        assertEquals(ServiceNfcInstanceStatus.ACTIVE, next());
    }

    @Test
    public void refusesWhatIsNotEligible() throws Exception {
        Devices d = new Devices();
        shadowOf(d.app.getSystemService(android.telephony.TelephonyManager.class))
                .setSimState(0, android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        Melrodex melrodex = bound(d);
        melrodex.checkLocalEligibility(callback());
        assertEquals(MelrodexError.NO_SE_FOUND, next());

        d.insertSim("8933010000000000001");
        d.agent.setSeId("8933010000000000001");
        d.agent.blacklistedPackages.add(d.app.getPackageName());
        melrodex.checkEligibility(callback(), Devices.SERVICE, d.app.getPackageName());
        assertEquals(EligibilityCode.BLACK_LISTED, ((EligibilityResponse) next()).getEligibilityCode());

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
        bound(d);
        assertEquals("8933010000000000001", d.agent.getSeId());

        d.insertSim("8933010000000000002F");
        d.app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8933010000000000002", d.agent.getSeId());
    }
}
