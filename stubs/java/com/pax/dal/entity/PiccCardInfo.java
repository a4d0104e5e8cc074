// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// the card a reader detected.
package com.pax.dal.entity;

public class PiccCardInfo {

    private final byte cardType;

    public PiccCardInfo(byte cardType) {
        this.cardType = cardType;
    }

    /** 'A' (65) or 'B' (66) for ISO 14443 cards, 'M' (77) for Mifare. */
    public byte getCardType() {
        return cardType;
    }
}
