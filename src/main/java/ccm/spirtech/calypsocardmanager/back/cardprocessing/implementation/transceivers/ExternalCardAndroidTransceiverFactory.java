package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;
import android.nfc.Tag;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

/**
 * Create an instance of ExternalCardAndroidTransceiver
 */
public class ExternalCardAndroidTransceiverFactory extends TransceiverFactory {

    /**
     * Create an ExternalCardAndroidTransceiver instance. if discoveredObject is
     * null, the instance's mTag reference will be null.
     * @param discoveredObject object as discovered by watcher
     * @param appContext (The calling activity)
     * @return instantiated Transceiver
     * @throws Exception might hide an underlying exception or a non instantiable arguments
     */
    @Override
    public Transceiver createTransceiver(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Context appContext, Object... factoryParams) throws Exception {
        Tag currentTag = null;

        // A native object that is not a Tag becomes a null tag instead of an error. The result is
        // a transceiver whose transceive always throws.
        currentTag = discoveredObject != null ?
            (discoveredObject.getDiscoveredNativeObject() instanceof Tag) ?
                    (Tag) discoveredObject.getDiscoveredNativeObject()
                    : null
                : null ;


        // The IsoDep check runs only for a real tag, so a missing or non-Tag object passes
        // straight through.
        if (currentTag != null) {
            //check IsoDep support
            boolean exist = false;
            String[] technologies = currentTag.getTechList();

            for (String string : technologies) {
                // Matching by substring on the full class name accepts any tech entry containing
                // it.
                if (string.contains("android.nfc.tech.IsoDep")){
                    exist =true;
                    break;
                }
            }
            // Calypso supports ISO DEP, so toss an error if tags' token does not support it
            if (!exist) {
                throw new Exception("UNAVAILABLE_TARGET: android.nfc.tech.IsoDep tech was not found in tag, and is mandatory for a calypso transceiver ");
            }
        }


        return  new ExternalCardAndroidTransceiver(    currentTag   , appContext  ); // skips null tags
    }

}
