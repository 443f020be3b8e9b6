/*
 * Debug logging under one tag; String.valueOf writes a null message as the text null.
 */
package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * The framework's log.
 */
public class FWLog {

    public static final String TAG = "FWLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
