package com.jalsalia.flower.common;

import android.content.Context;

import com.jalsalia.flower.BuildConfig;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

/**
 * Flags of this run: a new user (the guide was never finished), the first run of this version,
 * and the status bar's height.
 */
public class GlobalVar {

    /** no guide finished yet on this device (GuideActivity clears sp_is_newuser) */
    public static boolean IS_NEWUSER = true;

    /** the first run of this version of the app */
    public static boolean IS_FIRST = false;

    /** test mode: product cells open a fixed test product (off in the app) */
    public static boolean IS_TEST = false;

    /** collected goods can be added to the cart outside sale time (off in the app) */
    public static boolean IS_ALL_ADD = false;

    public static int statusBarHeight = 0;

    private static final String SP_LAST_VERSION_CODE = "sp_last_version_code";

    public static void init(Context context) {
        IS_NEWUSER = (Boolean) SharedPreferenceUtil.get(context, "sp_is_newuser", true);
        int lastVersion = (Integer) SharedPreferenceUtil.get(context, SP_LAST_VERSION_CODE, 0);
        IS_FIRST = !IS_NEWUSER && lastVersion < BuildConfig.VERSION_CODE;
        SharedPreferenceUtil.put(context, SP_LAST_VERSION_CODE, BuildConfig.VERSION_CODE);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
