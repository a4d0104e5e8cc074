// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// a contact (ICC) card slot of the terminal.
package com.pax.dal;

public interface IIcc {
    /** The card's answer to reset, null when the slot holds no card. */
    byte[] init(byte slot) throws Exception;

    void close(byte slot) throws Exception;

    boolean detect(byte slot) throws Exception;

    void autoResp(byte slot, boolean enabled) throws Exception;

    byte[] isoCommand(byte slot, byte[] command) throws Exception;
}
