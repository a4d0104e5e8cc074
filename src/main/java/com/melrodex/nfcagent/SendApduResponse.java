package com.melrodex.nfcagent;

import java.util.List;

/**
 * The agent's answer to a synchronous APDU exchange: an error code (0 for none) and the responses.
 */
public class SendApduResponse {

    private final int error;
    private final List<Apdu> apdus;

    public SendApduResponse(int error, List<Apdu> apdus) {
        this.error = error;
        this.apdus = apdus;
    }

    public int getError() {
        return error;
    }

    public List<Apdu> getApdus() {
        return apdus;
    }
}
