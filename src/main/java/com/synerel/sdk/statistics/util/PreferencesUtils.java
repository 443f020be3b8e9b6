/*
 * Reads and writes strings in the private preferences file named by PREFS_NAME, looked up afresh
 * from the given context on every call.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics module's own settings file.
 */
public class PreferencesUtils {

    public static final String PREFS_NAME = "sdk_statistics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringByKey(Context context, String key) {
        // A key that was never written comes back as null, which callers such as DeviceUuidFactory
        // take as nothing stored.
        return prefs(context).getString(key, null);
    }

    public static void addConfigInfo(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
