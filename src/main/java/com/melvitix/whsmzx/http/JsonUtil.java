/*
 * Wraps org.json reads and writes so that missing keys, wrong types and parse errors give defaults
 * (empty string, 0, empty array, null object, empty JSONObject) instead of exceptions.
 */
package com.melvitix.whsmzx.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON读写工具类：取值时缺少的键、JSON null 或 null 对象都不抛异常。
 */
public class JsonUtil {

    /**
     * 取字符串：缺少的键、JSON null 或 null 对象返回 ""，数字与布尔值返回其文本。
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        // Non-string values come back as their own text, for example 5 as "5" and a nested object
        // as its JSON.
        return value.toString();
    }

    /**
     * 取整数：数字或数字文本（如 "12"、"12.0"）转为 int，其余返回 0。
     */
    public static int getInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            // intValue truncates, so 3.9 gives 3; booleans and other types fall through to 0.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsing through double accepts "12.0" and truncates toward zero, so "-3.9" gives
                // -3; a value too large for int is clamped by the cast.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 取数组：缺少或不是数组时返回空数组，调用方可直接遍历。
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return new JSONArray();
        }
        JSONArray array = json.optJSONArray(key);
        // A fresh empty array is returned each time, so adding to it does not change json.
        return array != null ? array : new JSONArray();
    }

    /**
     * 取对象：缺少或不是对象时返回 null。
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /**
     * 取数组的第 index 项：越界或不是对象时返回 null。
     */
    public static JSONObject getJSONObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        return array.optJSONObject(index);
    }

    /**
     * 存字符串，忽略异常。
     */
    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    /**
     * 存任意值（字符串、数字、布尔值、对象），忽略异常。
     */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            // With a null value org.json removes the key; a non-finite number throws and is only
            // logged.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析文本：无法解析时返回空对象。
     */
    public static JSONObject parse(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            // Blank or malformed text also yields an empty object, which callers cannot tell apart
            // from "{}".
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
