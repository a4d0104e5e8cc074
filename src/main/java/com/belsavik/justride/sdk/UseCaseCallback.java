package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.error.Error;

/** Receives the outcome of one use case: its value, or the error. */
public interface UseCaseCallback<T> {
    void onResponse(T result);

    void onError(Error error);
}
