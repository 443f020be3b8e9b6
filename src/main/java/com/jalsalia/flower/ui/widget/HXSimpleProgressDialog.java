package com.jalsalia.flower.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The app's one progress dialog behind SDKSupport.showProgress / hideProgress: the radish
 * progress dialog, shown over the given screen. Showing it again over another screen moves it
 * there; a context that is no live Activity shows nothing.
 */
public class HXSimpleProgressDialog {

    private static Dialog sDialog;

    private static Context sOwner;

    public static synchronized void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (sDialog != null) {
            if (sOwner == context && sDialog.isShowing()) {
                return;
            }
            dismiss();
        }
        sDialog = RadishProgressDialog.createDialog(context);
        sOwner = context;
        sDialog.show();
    }

    public static synchronized void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (RuntimeException e) {
                // its window went away with its Activity (or its looper stopped)
            }
            sDialog = null;
            sOwner = null;
        }
    }
}
