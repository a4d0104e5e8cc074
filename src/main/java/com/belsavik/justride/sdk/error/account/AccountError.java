/*
 * Account errors take their domain from the caller and one of these codes, and never carry a
 * cause, since the constructor always passes null.
 */
package com.belsavik.justride.sdk.error.account;

import com.belsavik.justride.sdk.error.Error;

/** An error of an account use case (login, logout, status). */
public class AccountError extends Error {
    public static final int CODE_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE = 103;
    public static final int CODE_INVALID_CREDENTIALS = 105;
    public static final int CODE_NOT_LOGGED_IN = 106;
    /**
     * Used by AndroidJustRideSdk.run for any failure that is not already an SDK error.
     */
    public static final int CODE_NETWORK = 900;

    public AccountError(String domain, int code, String description) {
        super(domain, code, description, null);
    }
}
