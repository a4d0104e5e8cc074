/*
 * Wraps one Gson instance so that problems in both directions surface as org.json JSONException.
 * convert turns parse failures and a null model into that exception, and convertModelToJSONObject
 * goes through Gson's JSON text.
 */
package com.belsavik.justride.sdk.converters;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/** Converts the SDK's models from and to JSON. */
public class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T convert(String json, Class<T> type) throws JSONException {
        try {
            T model = gson.fromJson(json, type);
            // Gson can return null instead of throwing, e.g. for the JSON text null; this turns
            // that case into an error naming the expected type.
            if (model == null) throw new JSONException("no " + type.getSimpleName() + " in " + json);
            return model;
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public JSONObject convertModelToJSONObject(Object model) throws JSONException {
        return new JSONObject(gson.toJson(model));
    }
}
