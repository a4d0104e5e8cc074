package com.belsavik.justride.sdk.models.authentication;

/** The token that signs the account in. */
public class AuthenticationToken {
    private final String token;

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
