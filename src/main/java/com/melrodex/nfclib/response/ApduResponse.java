package com.melrodex.nfclib.response;

import java.util.List;

/**
 * The responses of a synchronous APDU exchange, or the error that prevented it.
 */
public class ApduResponse {

    private final List<byte[]> apdus;
    private final MelrodexError melrodexError;

    public ApduResponse(List<byte[]> apdus) {
        this.apdus = apdus;
        this.melrodexError = null;
    }

    public ApduResponse(MelrodexError error) {
        this.apdus = null;
        this.melrodexError = error;
    }

    public List<byte[]> getApdus() {
        return apdus;
    }

    public MelrodexError getMelrodexError() {
        return melrodexError;
    }
}
