/*
 * Lists secure element types, each holding the name string given to its constant, and maps
 * external type names back to constants.
 */
package com.melrodex.nfcagent.model;

public enum SeType {
    SIM("SIM"),
    SD("SD"),
    ESE("eSE"),
    NONE("NONE"),
    UNKNOWN("UNKNOWN"),
    SSE("SSE");

    /*
     * OMAPI names
     */

    private String omapiName;

    SeType(String name) {
        omapiName = name;
    }

    public String getOmapiName() {
        return omapiName;
    }

    public static SeType fromName(String name) {
        // Matching is case-sensitive: ESE and SAMSUNG give ESE, SIM and UICC give SIM, and any
        // name not listed gives NONE.
        switch (name) {
            case "ESE":
            case "SAMSUNG":
                return SeType.ESE;
            case "SIM":
            case "UICC":
                return SeType.SIM;
            case "SSE":
                return SeType.SSE;
            case "UNKNOWN":
                return SeType.UNKNOWN;
            default :
                return SeType.NONE;
        }
    }
}
