package com.melvitix.whsmzx.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Part of the backend stand-in: small org.json helpers that never throw the checked JSONException.
 */
public final class Json {

    private Json() {
    }

    /** Puts a value; a null value is stored as an empty string, as the app reads every field as text. */
    public static JSONObject put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("cannot put " + key, e);
        }
        return obj;
    }

    /** A shallow copy of an object (the state keeps its own objects, replies get copies). */
    public static JSONObject copy(JSONObject src) {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            put(out, k, src.opt(k));
        }
        return out;
    }

    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON: " + e.getMessage(), e);
        }
    }

    public static JSONObject objectAt(JSONArray array, int i) {
        JSONObject o = array.optJSONObject(i);
        if (o == null) {
            throw new IllegalArgumentException("element " + i + " is not an object");
        }
        return o;
    }

    /** The array under a key, or an empty one. */
    public static JSONArray array(JSONObject obj, String key) {
        JSONArray a = obj.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
