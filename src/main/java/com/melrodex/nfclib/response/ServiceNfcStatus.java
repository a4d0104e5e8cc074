package com.melrodex.nfclib.response;

/** Whether an NFC service is switched on. */
public enum ServiceNfcStatus {
    ACTIVATED, DEACTIVATED
}
