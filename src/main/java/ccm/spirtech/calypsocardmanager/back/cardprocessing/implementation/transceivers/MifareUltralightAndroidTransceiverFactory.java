/*
 * Builds a Mifare Ultralight transceiver for Android from an NFC discovery result. The discovered
 * object is taken as a card only when it wraps an android.nfc.Tag and reports target type 2. Such
 * a tag must list the MifareUltralight or NfcA technology, or creation fails.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;
import android.nfc.Tag;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

public class MifareUltralightAndroidTransceiverFactory extends TransceiverFactory {

    @Override
    public Transceiver createTransceiver(NFCDiscoveryWatcher.DiscoveredObject nativeDetectedObject, Context context, Object... args) throws Exception {
        Tag thecard = null;

        if(nativeDetectedObject != null && nativeDetectedObject.getDiscoveredNativeObject() instanceof Tag &&
        nativeDetectedObject.getTargetType() == 2){
            thecard = (Tag) nativeDetectedObject.getDiscoveredNativeObject();
        }

        // When no Tag was taken, the technology check is skipped and the transceiver is still
        // built, with a null tag.
        if(thecard != null) {
            String[] card_tech_list = thecard.getTechList();
            boolean tech_available = false;
            for (String tech : card_tech_list) {
                // This is a substring match, so any tech entry containing either class name
                // qualifies, and one match is enough.
                if (tech.contains("android.nfc.tech.MifareUltralight") || tech.contains("android.nfc.tech.NfcA")) {
                    tech_available = true;
                    break;
                }
            }

            if (!tech_available) {
                throw new Exception("UNAVAILABLE_TARGET: neither android.nfc.tech.MifareUltralight tech" +
                        " nor android.nfc.tech.NfcA tech were found in tag, and they are mandatory for a Mifare transceiver ");
            }
        }

        return new MifareUltralightAndroidTransceiver(thecard, context);
    }
}
