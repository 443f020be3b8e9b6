/*
 * Answers what the SDK asks of the host app. The device token, channel and warehouse come from the
 * statistics settings, and home is the app's launcher activity. Tips, errors and one progress
 * dialog are shown on the context the caller passes. The dialog is kept in a field so that
 * hideProgress can close the one that showProgress opened.
 */
package com.synerel.sdk.custom;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;

/**
 * What the SDK asks of the app it runs in. The app installs its own subclass through
 * SDKSupport.setSDKSupport; this default answers from the statistics settings and opens the
 * app's launcher screen as home.
 */
public class DefaultSDKSupport {

    /**
     * The progress dialog opened by showProgress; null when none is open or after hideProgress.
     */
    private ProgressDialog mProgress;

    public String getDeviceToken() {
        return DeviceUuidFactory.getDeviceUuid(BaseApplication.getAppContext()).toString();
    }

    public String getVipChannel() {
        return CpConfig.app_source;
    }

    public String getWarehouse() {
        return CpConfig.warehouse;
    }

    public void goHome(Context context) {
        // getLaunchIntentForPackage gives null when the package has no launcher activity, so
        // nothing starts then; NEW_TASK lets a non-activity context start it, and CLEAR_TOP closes
        // the screens above a running home.
        Intent home = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (home != null) {
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(home);
        }
    }

    public void showProgress(Context context) {
        // Closing the earlier dialog first keeps one open at a time; without it the old dialog
        // would lose its reference and stay on screen.
        hideProgress(context);
        // Indeterminate and cancelable, so the user can close it with back.
        mProgress = ProgressDialog.show(context, null, "加载中...", true, true);
    }

    public void hideProgress(Context context) {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
            // Cleared even when the user already cancelled the dialog, so a later hide does
            // nothing.
            mProgress = null;
        }
    }

    public void showTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(Context context, String message) {
        // Errors stay on screen longer than tips (LENGTH_LONG against LENGTH_SHORT).
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
