/*
 * Logs debug and warning lines under the fixed tag VSLog; a null message is written as the text
 * null.
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class VSLog {

    public static final String TAG = "VSLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
