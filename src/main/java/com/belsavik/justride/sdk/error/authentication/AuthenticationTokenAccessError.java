/*
 * Token storage errors all share the domain "authentication.token", and the code tells a read,
 * write, mismatch or unexpected failure. The two-argument constructor leaves the cause null, so
 * the recursive description stops at this error.
 */
package com.belsavik.justride.sdk.error.authentication;

import com.belsavik.justride.sdk.error.Error;

/** An error while reading or storing the account's authentication token. */
public class AuthenticationTokenAccessError extends Error {
    public static final int CODE_UNEXPECTED_ERROR = 1;
    public static final int CODE_READ_FAILED = 2;
    public static final int CODE_WRITE_FAILED = 3;
    public static final int CODE_TOKENS_DONT_MATCH = 4;

    public AuthenticationTokenAccessError(int code, String description, Error cause) {
        super("authentication.token", code, description, cause);
    }

    public AuthenticationTokenAccessError(int code, String description) {
        this(code, description, null);
    }
}
