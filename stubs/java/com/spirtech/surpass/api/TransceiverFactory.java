// Stand-in for the emulated-card (HCE) library's transceiver factory (vendor library, not served):
// a transceiver to the card that the manager emulates on this device.
package com.spirtech.surpass.api;

import android.content.Context;

import com.spirtech.android.hce.calypso.contactlessHandlers.Transceiver;
import com.spirtech.android.hce.calypso.contactlessHandlers.TransceiverType;

import stubs.card.CalypsoCard;

public class TransceiverFactory {

    private final CalypsoCard emulatedCard;

    TransceiverFactory(CalypsoCard emulatedCard) {
        this.emulatedCard = emulatedCard;
    }

    public Transceiver create(Context context, TransceiverType type, boolean logging) {
        return emulatedCard::answer;
    }
}
