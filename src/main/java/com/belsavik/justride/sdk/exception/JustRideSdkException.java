package com.belsavik.justride.sdk.exception;

/** A misuse of the wallet SDK, such as a screen started without the SDK it belongs to. */
public class JustRideSdkException extends RuntimeException {

    public JustRideSdkException(String message) {
        super(message);
    }
}
