// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// a contactless (PICC) reader of the terminal.
package com.pax.dal;

import com.pax.dal.entity.EDetectMode;
import com.pax.dal.entity.PiccCardInfo;

public interface IPicc {
    void open() throws Exception;

    void close() throws Exception;

    /** The card on the reader, null when none answers. */
    PiccCardInfo detect(EDetectMode mode) throws Exception;

    PiccCardInfo detect(byte mode) throws Exception;

    byte[] cmdExchange(byte[] command, int maxLength) throws Exception;

    byte[] m1Read(byte block) throws Exception;

    void m1Write(byte block, byte[] data) throws Exception;
}
