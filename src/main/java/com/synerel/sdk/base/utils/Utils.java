/*
 * Small helpers used across the SDK: emptiness checks, network state, screen size and density
 * conversion, date formatting, and setting view text or images.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * General helpers of the SDK.
 */
public class Utils {

    public static boolean isNull(Object o) {
        if (o == null) {
            return true;
        }
        // Text is empty when blank after trimming, or when it is exactly "null" with no spaces
        // around it and in lower case, so " null " is not empty.
        if (o instanceof CharSequence) {
            return o.toString().trim().length() == 0 || "null".equals(o.toString());
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Any other type, including numbers such as 0, is not empty.
        return false;
    }

    public static boolean notNull(Object o) {
        return !isNull(o);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as none, the same test
        // isNetworkAvailable uses.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating in order to round: 10 dip at density 2.75 is 27.5, and 28.0
        // truncates to 28.
        return (int) (dip * dm.density + 0.5f);
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter on each call, with the Chinese locale for month and weekday names and
        // the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Sets the text of the view to the format filled with the arguments.
     */
    public static void setTextViewText(TextView tv, String format, Object... args) {
        if (tv != null) {
            tv.setText(String.format(format, args));
        }
    }

    /**
     * Loads the picture at the URL into the AQuery's current view, showing the placeholder until
     * it arrives.
     */
    public static void loadImage(AQuery aq, Context context, String url, int placeholder) {
        // The two true flags turn on AQuery's memory and file caches, and 0 asks for no
        // downsampling to a target width.
        aq.image(url, true, true, 0, placeholder);
    }
}
