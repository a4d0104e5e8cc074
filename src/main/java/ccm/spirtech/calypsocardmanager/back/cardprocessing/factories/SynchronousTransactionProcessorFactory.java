/*
 * Builds a configured SynchronousTransactionProcessor for the discovered NFC object.
 * createProcessor reads the server type from CCMConfigurationObject and, for three recognised
 * values, hands off to a private builder; any other value yields null without an exception. The
 * builder checks the context and checks the native object's type against the current target, then
 * picks the processor class. It then injects the card made by BasicCardFactory, the application
 * context and an instantiator from InstantiatorFactory.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.factories;

import android.content.Context;
import android.nfc.Tag;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.SynchronousTransactionProcessor;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.SynchronousTransactionProcessorKEOLIS;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.SynchronousTransactionProcessorKEOLISTestPhase1;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.svdKEOLIS.ServerHandlerSVDKeolis;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

import com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver;
import com.melrodex.nfclib.Melrodex;

/**
 * CREER UN PROCESSEUR :APPELEZ LA FACTORY STATIQUE
 */

public class SynchronousTransactionProcessorFactory {

    private static SynchronousTransactionProcessor createKeolisProcessor(Context context, NFCDiscoveryWatcher.DiscoveredObject discoveredObject) throws Exception
    {
        SynchronousTransactionProcessor<ServerHandlerSVDKeolis> p;

        if (context == null) {
            throw new Exception(" (external card)createProcessorKEOLIS createProcessor no args can be null");
        }

        String serverType = CCMConfigurationObject.getInstance(context).getServerType();

        int targetType = CCMConfigurationObject.getInstance(context).getCurrentTarget();
        // One server type forces this branch whatever the target. For example, target 3 with that
        // server type expects a Tag and builds SynchronousTransactionProcessorKEOLIS, not the
        // test-phase class. A null discoveredObject skips the type check in every branch.
        if (targetType == 0 || serverType.equals("aa5e781f30d80864c778cb26bfc3ef2e6024355d")) {
            if (discoveredObject != null && !(discoveredObject.getDiscoveredNativeObject() instanceof Tag)) {
                throw new Exception(" (external card)createProcessorKEOLIS createProcessor 2nd arg : discovered native object should be a TAG");
            }
            p = new SynchronousTransactionProcessorKEOLIS();
        } else {
            switch (targetType) {
                case 1:
                    if (discoveredObject != null && !(discoveredObject.getDiscoveredNativeObject() instanceof Melrodex)) {
                        throw new Exception(" (external card)createProcessorKEOLIS createProcessor 2nd arg : discovered native object should be a Melrodex");                }
                    p = new SynchronousTransactionProcessorKEOLIS();
                    break;

                case 3:
                    // Transceiver here is the imported HCE contactless handler type, not this
                    // package's Transceiver interface.
                    if (discoveredObject != null && !(discoveredObject.getDiscoveredNativeObject() instanceof Transceiver)) {
                        throw new Exception(" (emulated surpass card)createProcessorKEOLIS createProcessor 2nd arg : discovered native object should be a Transceiver");                }
                    p = new SynchronousTransactionProcessorKEOLISTestPhase1();
                    break;
                // Target 2 lands here, since only targets 0, 1 and 3 are served.
                default:
                    throw new Exception("KEOLIS can only deal with targets " +
                            "CALYPSO_EXTERNAL_CARD, CALYPSO_SIM, or CALYPSO_SURPASS_EMULATED_CARD");

            }
        }

        // The card is built with the caller's context, while the processor itself keeps only the
        // application context.
        p.setCard(BasicCardFactory.getFactory(context).createCard(discoveredObject, context));
        p.setContext(context.getApplicationContext());
        p.setInstantiator(InstantiatorFactory.getFactory(context).createInstanciator(context.getApplicationContext()));

        return p;
    }


    public static SynchronousTransactionProcessor createProcessor(Context context, NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Object... customData) throws Exception {
        SynchronousTransactionProcessor p = null;

        String serverType = CCMConfigurationObject.getInstance(context).getServerType();
        // A switch on a String throws NullPointerException if getServerType returns null; the
        // single case group needs no break.
        switch (serverType) {
            case "ce51d2383010f79688b8e4a12083bb6ae04179af":
            case "aa5e781f30d80864c778cb26bfc3ef2e6024355d":
            case "9947eb2d0a634b383f2d66278e4f486d552cfd2e":
                p = createKeolisProcessor(context, discoveredObject);
        }


        return p;
    }

    public final static int V = 10;

}
