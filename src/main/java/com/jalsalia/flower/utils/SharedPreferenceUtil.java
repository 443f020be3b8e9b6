/*
 * Reads and writes values in a private SharedPreferences file, choosing the typed getter or setter
 * from the runtime type of the default or the value. Every write is committed with apply.
 */
package com.jalsalia.flower.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file: values of the type of the default given (String, Integer, Boolean,
 * Long, Float).
 */
public class SharedPreferenceUtil {

    public static final String FILE_NAME = "flower_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        // The default's type picks the reader, so it must match how the key was written. For
        // example, get(ctx, "n", 0) reads an int, and on a key stored as a String
        // SharedPreferences throws ClassCastException.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Any other default, null included, reads a string. A non-string default is passed as its
        // toString(), so a missing key with default 1.5 (Double) returns the String "1.5".
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else {
            // Values of any other type, such as Double, are stored as their toString(), so they
            // can only be read back with a String or other non-primitive default.
            e.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background,
        // reporting no failure.
        e.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
