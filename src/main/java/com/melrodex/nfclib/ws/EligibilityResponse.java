package com.melrodex.nfclib.ws;

/**
 * The platform's eligibility answer: eligible, or the EligibilityCode code of the reason (0 for
 * none given).
 */
public class EligibilityResponse {

    private boolean eligibility;
    private int errorCode;

    public boolean isEligibility() {
        return eligibility;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
