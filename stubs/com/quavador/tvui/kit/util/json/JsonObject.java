/* Replacement for the tvui kit's JsonObject (outside code): the members SceneManager calls, over org.json. */
package com.quavador.tvui.kit.util.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject {
    private final JSONObject json;

    public JsonObject() {
        json = new JSONObject();
    }

    public JsonObject(String text) throws JsonException {
        try {
            json = new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    public String getString(String key) throws JsonException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public long getLong(String key) throws JsonException {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject put(String key, Object value) throws JsonException {
        try {
            json.put(key, value);
            return this;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String toJsonString() {
        return json.toString();
    }
}
