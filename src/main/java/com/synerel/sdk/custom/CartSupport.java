/*
 * Forwards the cart, order and pay modules' requests for tips, errors, progress, city reset,
 * product details and the warehouse to one replaceable DefaultCartSupport, which each call reads
 * under the class lock.
 */
package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Holds the app's answers to the cart, order and pay modules (DefaultCartSupport or the app's
 * subclass, installed with setCartSupport).
 */
public class CartSupport {

    private static DefaultCartSupport sSupport = new DefaultCartSupport();

    /**
     * A null argument is ignored, so the installed support is never null and the forwarding
     * methods can call it directly.
     */
    public static synchronized void setCartSupport(DefaultCartSupport support) {
        if (support != null) {
            sSupport = support;
        }
    }

    public static synchronized DefaultCartSupport getCartSupport() {
        return sSupport;
    }

    public static void showTip(Context context, String message) {
        getCartSupport().showTip(context, message);
    }

    public static void showError(Context context, String message) {
        getCartSupport().showError(context, message);
    }

    public static void showProgress(Context context) {
        // Only showProgress drops a null context; every other method passes its context on
        // unchanged.
        if (context != null) {
            getCartSupport().showProgress(context);
        }
    }

    public static void hideProgress(Context context) {
        getCartSupport().hideProgress(context);
    }

    public static void goResetCity(Context context) {
        getCartSupport().goResetCity(context);
    }

    public static void showProductDetail(Context context, String productId) {
        getCartSupport().showProductDetail(context, productId);
    }

    public static String getWarehouse(Context context) {
        return getCartSupport().getWarehouse(context);
    }
}
