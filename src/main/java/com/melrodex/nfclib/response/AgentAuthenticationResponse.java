package com.melrodex.nfclib.response;

/** Whether the bound agent proved to be the NFC agent. */
public enum AgentAuthenticationResponse {
    AUTHENTICATED, UNAUTHENTICATED
}
