/*
 * Writes debug and error messages to the Android log, and a null message appears as "null".
 */
package com.jalsalia.flower.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
