package com.belsavik.justride.sdk.platform.storage;

import com.belsavik.justride.sdk.error.Error;

/** The outcome of a storage operation: its value (may be null), or the error. */
public class Result {
    private final Object success;
    private final Error failure;

    public Result(Object success, Error failure) {
        this.success = success;
        this.failure = failure;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    public Object getSuccess() {
        return success;
    }

    public Error getFailure() {
        return failure;
    }
}
