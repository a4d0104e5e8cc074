package com.melrodex.nfclib;

import com.melrodex.nfclib.response.MelrodexError;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Receives the result of one library request. Each callback has its own id, under which the agent
 * answers; the tag holds the service the request is about.
 */
public abstract class Callback<T> {

    private static final AtomicLong lastId = new AtomicLong();
    private final long id = lastId.incrementAndGet();
    private int tag;

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(MelrodexError error);

    public long getId() {
        return id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
