package com.belsavik.justride.sdk.models.account;

/** Whether an account is logged in on this device. */
public class LoginStatus {
    private final boolean loggedIn;

    public LoginStatus(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
