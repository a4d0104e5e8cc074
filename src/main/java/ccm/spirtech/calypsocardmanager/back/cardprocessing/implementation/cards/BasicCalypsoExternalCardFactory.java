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

/** Factory for Calypso cards reached through an external transceiver. */
public class BasicCalypsoExternalCardFactory extends BasicCardFactory {

	/**
	 * Creates the transceiver before the SAM, so a failure in createTransceiver stops the method
	 * before any SAM is made. Both are built once per call and shared by every use of the returned
	 * card.
	 */
	@Override
	public BasicCard createCard(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Context context, Object... params) throws Exception {

		// Get the server type.
		//
		String serverType = CCMConfigurationObject.getInstance(context).getServerType();

		// Creates the transceiver.
		//
		final Transceiver transceiver = TransceiverFactory.getFactory(context).createTransceiver(discoveredObject, context);

		// Get the SAM
		//
		// The SAM type follows the configured server type, which is read once above.
		SAM sam = SAMFactory.createSAM(context, serverType);

		// The card only needs the transceiver and the SAM.
		return new BasicCalypsoCard() {

			@Override
			public Transceiver getTransceiver() {
				// Returns the instance captured at creation. It is never rebuilt per call.
				return transceiver;
			}

			@Override
			public SAM getSAM() {
				return sam;
			}
		};
	}
}
