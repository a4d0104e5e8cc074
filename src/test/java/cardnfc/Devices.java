/*
 * Sets up a Robolectric device for the card tests: it clears the card manager's static state,
 * turns NFC on, installs the agent package and routes binds to it to an in-process NfcAgent,
 * grants the phone-state permission, inserts a SIM and starts a sales server stub.
 * boundCardManager then registers, binds, selects the SIM target, drains the main looper until the
 * SIM is detected and installs the cardlet, in that order. await turns a callback-based card
 * manager call into a blocking one, and record packs bit fields into a card record.
 */
package cardnfc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import ccm.spirtech.calypsocardmanager.front.CardListener;
import ccm.spirtech.calypsocardmanager.front.SpiCardManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

import stubs.card.CalypsoCard;
import stubs.nfcagent.NfcAgent;
import stubs.sales.SalesServer;

/** The device of the tests: NFC on, a SIM, the NFC agent installed, a sales server. */
final class Devices {
    /**
     * Default service number, given both to the agent's service map and to the cardlet install
     * request.
     */
    static final int SERVICE = 10006;
    static final String SIM_SERVER_TYPE = "9947eb2d0a634b383f2d66278e4f486d552cfd2e";
    static final String SALES = "stub://sales";
    static final String AID = NfcAgent.TRANSIT_AID;

    final Application app = RuntimeEnvironment.getApplication();
    final CalypsoCard sim = new CalypsoCard(0x12345678L);
    final NfcAgent agent;
    /**
     * Started with the device; its single product, code 0x1701, is the one the card tests add and
     * purchase.
     */
    final SalesServer sales = SalesServer.start(SALES, Collections.singletonList(
            new SalesServer.Product(1, 0x1701, "Pass 7 jours", 1500, 7)));

    Devices() throws Exception {
        this(SERVICE);
    }

    /** The device, with an agent whose platform offers the given service. */
    Devices(int service) throws Exception {
        agent = new NfcAgent(app, sim, Collections.singletonMap(service, AID));
        // Runs before the card manager is first used, so getInstance in boundCardManager builds a
        // new instance instead of one left by an earlier test.
        resetStatics();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        PackageInfo agentApp = new PackageInfo();
        agentApp.packageName = NfcAgent.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(agentApp);
        // A bind to the agent's component is delivered to the in-process agent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(NfcAgent.PACKAGE, "Agent"), agent);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        insertSim("8933010000000000001");
    }

    void insertSim(String iccId) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(0, TelephonyManager.SIM_STATE_READY);
        // One active subscription, id 1, in the slot marked ready just above.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setIccId(iccId).buildSubscriptionInfo());
    }

    /** The card manager bound to the SIM target, after the cardlet is installed. */
    SpiCardManager boundCardManager() throws Exception {
        SpiCardManager ccm = SpiCardManager.getInstance();
        ccm.initialize(app);
        // The SIM registration must succeed before binding; a refusal throws here and stops the
        // setup.
        ccm.aidRegister(new ArrayList<>(), null, null, Collections.singletonList(SALES), SIM_SERVER_TYPE, new JSONObject());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> detected = new ArrayList<>();
        List<JSONObject> bindErrors = new ArrayList<>();
        // Action 972 without an error counts as SIM detection; action 975 with an error counts as
        // a bind refusal.
        ccm.appBind(activity, (action, data, error) -> {
            if (action == 972 && error == null) detected.add(action);
            if (action == 975 && error != null) bindErrors.add(error);
        });
        // Checked right after appBind, so only refusals reported during the call itself are seen
        // here.
        if (!bindErrors.isEmpty()) throw new AssertionError("bind refused: " + bindErrors);
        ccm.targetSelect(1);
        // Up to 50 idles of the main looper, stopping as soon as the detection event has arrived.
        for (int i = 0; i < 50 && detected.isEmpty(); i++) shadowOf(Looper.getMainLooper()).idle();
        if (detected.isEmpty()) throw new AssertionError("the SIM was not detected");
        // Same install request as installCardlet, made only once the SIM has been detected.
        agent.requestInstall(SERVICE, app.getPackageName(), null, null);
        return ccm;
    }

    /** The cardlet on the SIM, as the NFC job leaves it. */
    void installCardlet() {
        agent.requestInstall(SERVICE, app.getPackageName(), null, null);
    }

    /** Runs a card manager call and waits for its final event (progress steps skipped). */
    static Object[] await(java.util.function.Consumer<CardListener> call) throws Exception {
        // Slots hold action, data and error of the last event whose data has no step key; progress
        // events are ignored, and a later final event would overwrite an earlier one.
        Object[] result = new Object[3];
        call.accept((action, data, error) -> {
            if (data == null || !data.has("step")) {
                result[0] = action;
                result[1] = data;
                result[2] = error;
            }
        });
        // Up to 400 rounds of idling plus 10 ms of sleep, roughly four seconds, give answers
        // coming from other threads time to post.
        for (int i = 0; i < 400 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The action is boxed when stored, so result[0] stays null only if no final event came.
        if (result[0] == null) throw new AssertionError("no answer from the card manager");
        return result;
    }

    /** Packs values of the given bit widths, most significant bit first, into a 29-byte record. */
    static byte[] record(long... widthsAndValues) {
        // Arguments come in width and value pairs; each value's low width bits go out most
        // significant first from a running bit cursor. For example record(4, 0xA, 4, 0x5) sets
        // bits 0 and 2 then 5 and 7 of byte 0, which gives 0xA5. Fields past 232 bits overflow the
        // array and throw.
        byte[] out = new byte[CalypsoCard.RECORD_SIZE];
        int bit = 0;
        for (int i = 0; i < widthsAndValues.length; i += 2) {
            for (int k = (int) widthsAndValues[i] - 1; k >= 0; k--, bit++)
                if (((widthsAndValues[i + 1] >> k) & 1) == 1) out[bit / 8] |= (byte) (1 << (7 - bit % 8));
        }
        return out;
    }

    /** The card manager keeps process-wide state; each test starts from a fresh process's state. */
    private static void resetStatics() throws Exception {
        // Each listed static is put back to a fresh-process value through reflection; a renamed
        // class or field makes the Devices constructor throw.
        String ccm = "ccm.spirtech.calypsocardmanager.";
        set(ccm + "front.SpiCardManager", "mCurrentInstance", null);
        set(ccm + "front.keolis.SpiCardManagerKEOLIS", "nfcAdapter", null);
        set(ccm + "front.nfcDiscoveryWatchers.NFCDiscoveryWatcher_NormalAndroidNFC", "nfcAdapter", null);
        set(ccm + "back.configuration.CCMConfigurationObject", "instance", null);
        set("com.spirtech.toolbox.spirtechmodule.utils.sPrefs", "instance", null);
        String keolis = ccm + "back.cardprocessing.implementation.SynchronousTransactionProcessorKEOLIS";
        for (String f : new String[]{"fareOfferTitles", "contracts", "productDetails", "loadingSessionId"}) set(keolis, f, null);
        set(keolis, "productCode", -1);
        set(keolis, "mBusy", false);
        set(ccm + "back.cardprocessing.implementation.svdKEOLIS.ServerHandlerSVDKeolis", "completedSteps", null);
        set(ccm + "back.cardprocessing.implementation.svdKEOLIS.ServerHandlerSVDKeolis", "kLastTransactionId", "");
        set(ccm + "back.cardprocessing.implementation.svdKEOLIS.StackOfSvdCalls", "instance", null);
    }

    /**
     * getDeclaredField sees only fields declared by that class itself, and the null target works
     * only because every field named here is static.
     */
    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
