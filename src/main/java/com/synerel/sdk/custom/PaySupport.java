package com.synerel.sdk.custom;

import android.content.Context;

/**
 * What the pay module asks of the app, answered by the installed cart support
 * (CartSupport.setCartSupport).
 */
public class PaySupport {

    public static void goHome(Context context) {
        CartSupport.getCartSupport().goHome(context);
    }

    public static void onPaySuccess(Context context) {
        CartSupport.getCartSupport().onPaySuccess(context);
    }

    public static void onPayFailed(Context context, String message) {
        CartSupport.getCartSupport().onPayFailed(context, message);
    }
}
