// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// the terminal's devices.
package com.pax.dal;

import com.pax.dal.entity.EPiccType;

public interface IDAL {
    IPicc getPicc(EPiccType type) throws Exception;
}
