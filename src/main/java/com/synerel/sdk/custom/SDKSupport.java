/*
 * Keeps one app-wide support object behind synchronized accessors, so every module calls the one
 * installed last.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Holds the app's answers to the SDK (DefaultSDKSupport or the app's subclass).
 */
public class SDKSupport {

    private static DefaultSDKSupport sSupport = new DefaultSDKSupport();

    public static synchronized void setSDKSupport(DefaultSDKSupport support) {
        // A null argument is ignored, so getSDKSupport never returns null.
        if (support != null) {
            sSupport = support;
        }
    }

    public static synchronized DefaultSDKSupport getSDKSupport() {
        return sSupport;
    }

    public static void showProgress(Context context) {
        getSDKSupport().showProgress(context);
    }

    public static void hideProgress(Context context) {
        getSDKSupport().hideProgress(context);
    }
}
