// Stand-in for the PAX payment terminals' device library (not served; this device is no PAX terminal):
// which contactless reader.
package com.pax.dal.entity;

public enum EPiccType {
    INTERNAL
}
