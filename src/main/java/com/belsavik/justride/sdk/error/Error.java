package com.belsavik.justride.sdk.error;

/**
 * An error of the wallet SDK: the domain it arose in, its code, a description and the error that
 * caused it, if any.
 */
public class Error {

    private final String domain;
    private final int code;
    private final String description;
    private final Error cause;

    public Error(String domain, int code, String description, Error cause) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** This error's description followed by those of its causes. */
    public String getRecursiveErrorDescription() {
        return "(" + domain + " " + code + ") " + description
                + (cause == null ? "" : " <- " + cause.getRecursiveErrorDescription());
    }

    @Override
    public String toString() {
        return getRecursiveErrorDescription();
    }
}
