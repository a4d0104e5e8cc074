package com.melrodex.nfclib.response;

/** Outcome of the agent's MMI authentication for a service. */
public enum MmiAuthenticationResponse {
    MMI_AUTHORIZED(0), MMI_UNAUTHORIZED(1), NO_CIPHERED_KEY_FOUND(2);

    private final int code;

    MmiAuthenticationResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** null for an unknown code */
    public static MmiAuthenticationResponse fromCode(int code) {
        for (MmiAuthenticationResponse r : values()) if (r.code == code) return r;
        return null;
    }
}
