package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.cards;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCalypsoCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.SAM;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.BasicCardFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.SAMFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

/**
 * Factory for Calypso cards hosted on a SIM.
 */
public class BasicCalypsoSIMCardFactory extends BasicCardFactory {

    /**
     * Unlike the other factories, this one creates the SAM before the transceiver. If SAM creation
     * throws, no transceiver is created.
     */
    @Override
    public BasicCard createCard(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, final Context context, Object... params) throws Exception {

        // Get the SAM
        //
        SAM sam = SAMFactory.createSAM(context, CCMConfigurationObject.getInstance(context).getServerType());

        // Creates the transceiver.
        //
        final Transceiver transceiver = TransceiverFactory.getFactory(context).createTransceiver(discoveredObject, context);

        // The card only needs the transceiver and the SAM.
        return new BasicCalypsoCard() {

            //No active communication necessary
            @Override
            public void initializeCommunication(){}

            /**
             * Cancel any keep-alive timer if any. No communication to close as we don't have one.
             */
            @Override
            public void closeCommunication() {
                // Closing only stops the keep-alive timer. With no timer, this does nothing, so
                // calling it twice is harmless.
                if (getKeepAliveTimer() != null) {
                    getKeepAliveTimer().cancel();
                    // Runs after cancel, so the next getKeepAliveTimer returns null and a repeat
                    // close skips this block.
                    destroyTimer();
                }
            }

            @Override
            public Transceiver getTransceiver() {
                return transceiver;
            }

            @Override
            public SAM getSAM() {
                return sam;
            }
        };
    }
}
