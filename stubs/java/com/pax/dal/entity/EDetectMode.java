// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// the card kinds a reader looks for.
package com.pax.dal.entity;

public enum EDetectMode {
    ISO14443_AB,
    ONLY_M
}
