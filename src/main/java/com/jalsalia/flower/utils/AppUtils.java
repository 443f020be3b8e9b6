/*
 * Builds a launcher broadcast that asks for a home-screen shortcut to this app, using the app's
 * own launch intent, label and icon.
 */
package com.jalsalia.flower.utils;

import android.content.Context;
import android.content.Intent;

/**
 * App-level actions.
 */
public class AppUtils {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** Asks the launcher for a home-screen shortcut that starts the app. */
    public static void createShortcut(Context context) {
        // Without a launch intent for this package the shortcut would have nothing to start, so no
        // broadcast is sent at all.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        // The false value asks the launcher not to add a second shortcut when one already exists.
        shortcut.putExtra("duplicate", false);
        int icon = context.getApplicationInfo().icon;
        // An icon id of 0 means the application declares no icon, so the icon extra is left out
        // and the launcher picks its own.
        if (icon != 0) {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, icon));
        }
        context.sendBroadcast(shortcut);
    }
}
