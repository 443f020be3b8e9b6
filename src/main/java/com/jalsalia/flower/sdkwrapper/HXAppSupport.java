/*
 * Fills in the SDK's app-level hooks with this app's choices: the fixed channel "app", the shared
 * warehouse key, navigation to the home screen, and progress shown through the app's own dialog.
 * The device-token, tip and error hooks only defer to the default implementation.
 */
package com.jalsalia.flower.sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultSDKSupport;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.widget.HXSimpleProgressDialog;

public class HXAppSupport extends DefaultSDKSupport {

    @Override
    public String getDeviceToken() {
        return super.getDeviceToken();
    }

    @Override
    public String getVipChannel() {
        return "app";
    }

    @Override
    public String getWarehouse() {
        return AppConfig.WAREHOUSE_KEY;
    }

    @Override
    public void goHome(Context ctx) {
        // If ctx is an Activity, it is finished before HomeActivity starts, so it drops out of the
        // back stack. Calling finish does not stop the startActivity call that follows.
        Intent itnt = new Intent(ctx, HomeActivity.class);
        if (ctx instanceof Activity) {
            ((Activity)ctx).finish();

        }
        ctx.startActivity(itnt);
    }

    @Override
    public void showProgress(Context context) {
        HXSimpleProgressDialog.show(context);
    }

    @Override
    public void hideProgress(Context context) {
        // The context is ignored: dismissal goes through the static dialog helper that
        // showProgress used.
        HXSimpleProgressDialog.dismiss();
    }

    @Override
    public void showTip(Context context, String message) {
        super.showTip(context, message);
    }

    @Override
    public void showError(Context context, String message) {
        super.showError(context, message);
    }

}
