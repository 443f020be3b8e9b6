/*
 * Opens the cart and checkout screens by starting their activities from whatever context the
 * caller has.
 */
package com.synerel.sdk.cart.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

/**
 * The cart's screens: the cart and the checkout.
 */
public class CartFlow {

    public void enterCart(Context context) {
        start(context, CartMainActivity.class);
    }

    public void enterCheckout(Context context) {
        start(context, CheckoutMainActivity.class);
    }

    protected void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // Starting an activity from a context that is not an activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start; an activity context
        // opens the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
