package com.melrodex.nfclib.response;

/**
 * Outcome of an eligibility check: eligible, or the reason why not.
 */
public enum EligibilityCode {
    ELIGIBLE(0), DEACTIVATED_SERVICE(1), MULTIPLE_AVAILABLE_SE(2), MOBILE_SUBSCRIPTION_ELIGIBILITY(3),
    SE_CAPABILITY(4), DEVICE_CAPABILITY(5), NFC_UNAVAILABLE(6), OPEN_MOBILE_API_UNSUPPORTED(7),
    INCOMPATIBLE_SE(8), OTHER_REASONS(9), BLACK_LISTED(10);

    private final int code;

    EligibilityCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** OTHER_REASONS for an unknown code */
    public static EligibilityCode fromCode(int code) {
        for (EligibilityCode c : values()) if (c.code == code) return c;
        return OTHER_REASONS;
    }
}
