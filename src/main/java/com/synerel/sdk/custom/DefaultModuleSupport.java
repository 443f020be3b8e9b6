package com.synerel.sdk.custom;

import android.content.Context;

/**
 * How an SDK module leaves itself: open a product's page, go home. A module's support (e.g. the
 * search module's DefaultSearcheSupport) extends this, and the app may install its own subclass.
 */
public class DefaultModuleSupport {

    /**
     * Opens the product's page: the app's product door, which it gives the cart module
     * (CartSupport.showProductDetail).
     */
    public void showProductDetail(Context context, String pid) {
        CartSupport.showProductDetail(context, pid);
    }

    /**
     * Back to the app's home screen.
     */
    public void goHome(Context context) {
        SDKSupport.getSDKSupport().goHome(context);
    }
}
