/*
 * Outcome of a login, carried by LoginResponse as its result.
 */
package com.belsavik.justride.sdk.models.account;

public enum LoginResult {
    SUCCESS, FAILED_ACCOUNT_ASSIGNED_TO_ANOTHER_DEVICE, FAILED_INVALID_CREDENTIALS
}
