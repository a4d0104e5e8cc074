package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

import com.melrodex.nfclib.Melrodex;

/**
 * Create a CalypsoSimTranceiver instance.
 */
public class CalypsoSimTransceiverFactory extends TransceiverFactory {

    @Override
    public Transceiver createTransceiver(NFCDiscoveryWatcher.DiscoveredObject discoveredObject,  Context appContext, Object...factoryParams  ) throws Exception {

        Transceiver instTransceiver =  null;
        Melrodex melrodex = null;

        // A null discovered object is accepted and produces a transceiver with no Melrodex object,
        // whose calls then return null. Any other native type is rejected.
        if(discoveredObject == null || discoveredObject != null && discoveredObject.getDiscoveredNativeObject() instanceof Melrodex) {
            melrodex = discoveredObject != null ? (Melrodex) discoveredObject.getDiscoveredNativeObject() : null;
        }else {
            throw new Exception("(SIM)createTransceiver 1st arg's native component must be a MelroDex");
        }


        instTransceiver = new CalypsoSimTranceiver(  melrodex, appContext  );


        return instTransceiver;
    }
}
