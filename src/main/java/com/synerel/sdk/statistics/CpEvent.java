package com.synerel.sdk.statistics;

import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * A user action. There is no analytics server: triggering one records it in the log with its
 * properties and the common ones of CpConfig.
 */
public class CpEvent {

    public static final String TAG = "CpEvent";

    public static void trig(String name) {
        trig(name, null);
    }

    public static void trig(String name, String json) {
        Log.i(TAG, "event=" + name + " property=" + json + " app_name=" + CpConfig.app_name
                + " warehouse=" + CpConfig.warehouse + " device_token=" + CpConfig.device_token
                + " vipruid=" + CpConfig.vipruid);
    }
}
