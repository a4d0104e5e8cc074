// Stand-in for the emulated-card (HCE) library's transceiver (vendor library, not served): exchanges
// one command with the emulated card.
package com.spirtech.android.hce.calypso.contactlessHandlers;

public interface Transceiver {
    byte[] transceive(byte[] command) throws Exception;
}
