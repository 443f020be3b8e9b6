/*
 * Reads the screen size in pixels from the application context's display metrics, fetched anew on
 * each call after BaseApplication has stored the context.
 */
package com.synerel.sdk.base.utils;

import android.util.DisplayMetrics;

import com.synerel.sdk.base.BaseApplication;

/**
 * Facts about the device.
 */
public class AndroidUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }
}
