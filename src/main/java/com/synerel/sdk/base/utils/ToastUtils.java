/*
 * Shows short or long toasts through the application context, so callers need no Activity; the
 * resource-id forms resolve the string first and delegate.
 */
package com.synerel.sdk.base.utils;

import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

/**
 * Toasts on the application context.
 */
public class ToastUtils {

    public static void showToast(int resId) {
        showToast(BaseApplication.getAppContext().getString(resId));
    }

    public static void showToast(String msg) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        showLongToast(BaseApplication.getAppContext().getString(resId));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
