/*
 * Builds a Mifare card for a discovered NFC object. It reads the configured server type, asks the
 * transceiver factory for a transceiver bound to the discovered object, then creates a SAM for
 * that server type. It returns an anonymous BasicMifareCard that hands back these two instances.
 * Any exception from these steps reaches the caller unchanged.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.cards;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.BasicMifareCard;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.SAM;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.BasicCardFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.SAMFactory;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

public class BasicMifareCardFactory extends BasicCardFactory {

    @Override
    public BasicCard createCard(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Context context,
            Object... objects) throws Exception {

        // Get the server type.
        //
        String serverType = CCMConfigurationObject.getInstance(context).getServerType();

        // Creates the transceiver.
        //
        final  Transceiver transceiver = TransceiverFactory.getFactory(context)
                .createTransceiver(discoveredObject, context);

        // Get the SAM
        final SAM sam = SAMFactory.createSAM(context, serverType);

        // And finally create the card. ;)
        BasicMifareCard basicMifareCard = new BasicMifareCard() {
            // Each getter returns the instance captured when the card was built, so every call on
            // one card uses the same transceiver and SAM.
            @Override
            public Transceiver getTransceiver() {
                return transceiver;
            }

            @Override
            public SAM getSAM() {
                return sam;
            }
        };

        return basicMifareCard;
    }
}
