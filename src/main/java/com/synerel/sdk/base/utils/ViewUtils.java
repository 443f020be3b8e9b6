/*
 * Shows or hides any number of views in one call and skips null entries; hidden views are set to
 * GONE, so they take no layout space.
 */
package com.synerel.sdk.base.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    public static void setViewVisible(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setViewGone(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
