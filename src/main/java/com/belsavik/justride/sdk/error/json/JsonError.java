package com.belsavik.justride.sdk.error.json;

import com.belsavik.justride.sdk.error.Error;

/** A document that is not the JSON expected. */
public class JsonError extends Error {
    public JsonError(String description) {
        super("json", 1, description, null);
    }
}
