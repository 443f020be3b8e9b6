package com.synerel.sdk.statistics;

import android.util.Log;

import com.synerel.sdk.statistics.config.CpConfig;

/**
 * A page view. There is no analytics server: entering a page records it in the log with its
 * properties and the common ones of CpConfig.
 */
public class CpPage {

    public static final String TAG = "CpPage";

    private final String mName;

    private String mProperty;

    public CpPage(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static void property(CpPage page, String json) {
        if (page != null) {
            page.mProperty = json;
        }
    }

    public static void enter(CpPage page) {
        if (page == null) {
            return;
        }
        Log.i(TAG, "page=" + page.mName + " property=" + page.mProperty + " app_name=" + CpConfig.app_name
                + " warehouse=" + CpConfig.warehouse + " device_token=" + CpConfig.device_token
                + " app_source=" + CpConfig.app_source + " vipruid=" + CpConfig.vipruid);
    }
}
