package com.melrodex.nfclib.response;

/** Outcome of a form sent to the agent. */
public enum SendFormResponse {
    ACCEPTED(0), REFUSED(1);

    private final int code;

    SendFormResponse(int code) {
        this.code = code;
    }

    /** REFUSED for an unknown code */
    public static SendFormResponse fromCode(int code) {
        return code == ACCEPTED.code ? ACCEPTED : REFUSED;
    }
}
