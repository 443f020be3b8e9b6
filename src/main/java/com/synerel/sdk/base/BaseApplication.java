package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base of an app built on the SDK: it keeps the application context for the SDK's
 * static helpers.
 */
public class BaseApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
