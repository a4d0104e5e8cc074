package com.belsavik.justride.sdk.jobs;

/** One unit of work of the SDK. */
public interface Job<T> {
    JobResult<T> execute();
}
