package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.error.Error;

/** The outcome of a job: its value, or the error (failed when the error is set). */
public class JobResult<T> {
    private final T success;
    private final Error failure;

    public JobResult(T success, Error failure) {
        this.success = success;
        this.failure = failure;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    public T getSuccess() {
        return success;
    }

    public Error getFailure() {
        return failure;
    }
}
