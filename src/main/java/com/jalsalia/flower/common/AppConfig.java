package com.jalsalia.flower.common;

import android.content.Context;

import com.jalsalia.flower.utils.SharedPreferenceUtil;

/**
 * The app's settings: the warehouse of the province the user picked (set at start and on every
 * switch), the channel and campaign reported to statistics, and the push switch.
 */
public class AppConfig {

    /** the warehouse key of the current province */
    public static String WAREHOUSE_KEY = "";

    /** the distribution channel (the build's flavour) */
    public static final String CHANNEL = "huaxin_android_xiaomi";

    /** the version of the app's web pages, told to them through the web view */
    public static final String H5_VERISON = "1.1.0";

    /** the campaign id */
    public static final String STANDBY_ID = "0";

    /** the setting that MessageSettingsActivity shows as "receive new messages" */
    private static final String RECEIVE_NEW_MESSAGE = "receive_new_message";

    public static boolean isReceiveNotification(Context context) {
        return (Boolean) SharedPreferenceUtil.get(context, RECEIVE_NEW_MESSAGE, true);
    }

    public static void setReceiveNotification(Context context, boolean receive) {
        SharedPreferenceUtil.put(context, RECEIVE_NEW_MESSAGE, receive);
    }
}
