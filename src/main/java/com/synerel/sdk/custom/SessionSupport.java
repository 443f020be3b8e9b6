package com.synerel.sdk.custom;

import android.app.Activity;

/**
 * What the session module asks of the app: the progress shown while a session request runs (the
 * app's SDKSupport) and the WeChat id for WeChat sign-in (the app sets none).
 */
public class SessionSupport {

    private static String sWXAppId;

    public static void showProgress(Activity activity) {
        SDKSupport.getSDKSupport().showProgress(activity);
    }

    public static void hideProgress(Activity activity) {
        SDKSupport.getSDKSupport().hideProgress(activity);
    }

    public static synchronized String getWXAppId() {
        return sWXAppId;
    }
}
