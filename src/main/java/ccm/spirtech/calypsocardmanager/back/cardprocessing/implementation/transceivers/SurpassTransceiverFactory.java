/*
 * Builds a SurpassTransceiver over the discovered object's native handle when that handle is the
 * HCE calypso Transceiver type. Otherwise the new SurpassTransceiver gets null.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation.transceivers;

import android.content.Context;

import ccm.spirtech.calypsocardmanager.back.cardprocessing.Transceiver;
import ccm.spirtech.calypsocardmanager.back.cardprocessing.factories.TransceiverFactory;
import ccm.spirtech.calypsocardmanager.front.NFCDiscoveryWatcher;

/**
 * Create a SurpassTransceiver instance over the emulated card's own transceiver.
 */
public class SurpassTransceiverFactory extends TransceiverFactory {

    @Override
    public Transceiver createTransceiver(NFCDiscoveryWatcher.DiscoveredObject discoveredObject, Context context, Object... customData) throws Exception {
        // A null discovery or a native object of any other type reaches the constructor as null
        // instead of failing the cast.
        Object nativeObject = discoveredObject != null ? discoveredObject.getDiscoveredNativeObject() : null;
        return new SurpassTransceiver(context, nativeObject instanceof com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver
                ? (com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver) nativeObject : null);
    }
}
