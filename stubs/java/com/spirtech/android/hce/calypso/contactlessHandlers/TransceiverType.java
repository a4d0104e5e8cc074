// Stand-in for the emulated-card (HCE) library's transceiver kinds (vendor library, not served): the
// kind the card manager asks for.
package com.spirtech.android.hce.calypso.contactlessHandlers;

public enum TransceiverType {
    /** Commands answered by the card emulated on this device. */
    LOCAL_APDUS
}
