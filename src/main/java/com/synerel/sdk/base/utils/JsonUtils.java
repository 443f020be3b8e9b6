/*
 * Converts between JSON text and objects with one shared Gson instance; the parse methods treat
 * null or empty input as no data instead of failing.
 */
package com.synerel.sdk.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON to objects and back (gson).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clz) {
        ArrayList<T> list = new ArrayList<T>();
        if (json == null || json.length() == 0) {
            return list;
        }
        // The text must be a JSON array, or this throws; each element is then parsed into clz on
        // its own.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement e : array) {
            list.add(GSON.fromJson(e, clz));
        }
        return list;
    }

    public static <T> T parseJson2Obj(String json, Class<T> clz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return GSON.fromJson(json, clz);
    }

    public static String parseObj2Json(Object obj) {
        return GSON.toJson(obj);
    }
}
