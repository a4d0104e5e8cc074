/*
 * Chooses the transceiver factory for the configured target type, so SynchronousProcessors can
 * exchange data with a card whatever the underlying technology. The mapping is 0 for an external
 * card through Android, 1 for a Calypso SIM, 2 for Mifare Ultralight and 3 for Surpass. The chosen
 * factory's createTransceiver then builds the Transceiver from the discovered NFC object.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.factories;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers.CalypsoSimTransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers.ExternalCardAndroidTransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers.MifareUltralightAndroidTransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers.SurpassTransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

import com.spirtech.toolbox.spirtechmodule.utils.D;

/**
 * interface pour faciliter l'implémentation des SynchronousProcessors quelle que soit la technologie utilisée
 */
public abstract class TransceiverFactory {


    /**
     * Unlike BasicCardFactory.getFactory, there is no explicit null-context check; any exception,
     * including an unknown target, is logged through D.x and null is returned.
     */
    public static TransceiverFactory getFactory(Context context) {
        TransceiverFactory f = null;
        try {

            int targetType = CCMConfigurationObject.getInstance(context).getCurrentTarget();
            CCMConfigurationObject.getInstance(context).getServerType();
            switch (targetType) {
                case 1:
                    f = new CalypsoSimTransceiverFactory();
                    break;
                case 0:
                    f = new ExternalCardAndroidTransceiverFactory();
                    break;
                case 2:
                    f = new MifareUltralightAndroidTransceiverFactory();
                    break;
                case 3:
                    f = new SurpassTransceiverFactory();
                    break;
                default:
                    throw new Exception("unhandled target type");
            }


        } catch (Exception e) {
            D.x("getFactory", TransceiverFactory.class, e);
        }

        return f;
    }


    /**
     * Implemented by each concrete factory, which receives the discovered object, the context and
     * any custom data from the caller.
     */
    public abstract Transceiver createTransceiver(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, final Context context, final Object... customData) throws Exception;

    public final static int V = 4;
}
