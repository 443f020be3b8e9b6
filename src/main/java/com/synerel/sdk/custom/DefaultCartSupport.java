package com.synerel.sdk.custom;

import android.content.Context;

/**
 * What the cart, order and pay modules ask of the app they run in. The app installs its own
 * subclass with CartSupport.setCartSupport; this default passes the progress and the tips to the
 * SDK support and has no product screen of its own.
 */
public class DefaultCartSupport {

    /** The user wants to shop on (from an empty cart): back to the app's home. */
    public void goResetCity(Context context) {
        SDKSupport.getSDKSupport().goHome(context);
    }

    /** The orders were paid. */
    public void onPaySuccess(Context context) {
        showTip(context, "支付成功");
    }

    /** A payment did not go through: the orders stay unpaid. */
    public void onPayFailed(Context context, String message) {
        showError(context, message);
    }

    /** Opens the product of a cart item; the SDK has no product screen. */
    public void showProductDetail(Context context, String productId) {
    }

    /** The warehouse the user shops in. */
    public String getWarehouse(Context context) {
        return SDKSupport.getSDKSupport().getWarehouse();
    }

    public void goHome(Context context) {
        SDKSupport.getSDKSupport().goHome(context);
    }

    public void showTip(Context context, String message) {
        SDKSupport.getSDKSupport().showTip(context, message);
    }

    public void showError(Context context, String message) {
        SDKSupport.getSDKSupport().showError(context, message);
    }

    public void showProgress(Context context) {
        SDKSupport.getSDKSupport().showProgress(context);
    }

    public void hideProgress(Context context) {
        SDKSupport.getSDKSupport().hideProgress(context);
    }
}
