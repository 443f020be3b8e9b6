package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;

/**
 * The cart module's entry for the app: the user's cart, its hold time, adding to it and opening it.
 */
public class Cart {

    public static void requestCartProducts(Context context, VipAPICallback callback) {
        CartCreator.getCartController().requestCartProducts(context, callback);
    }

    /** The cart as last answered, or null before the first answer. */
    public static CartDetail getCartDetail() {
        return CartCreator.getCartController().getCartDetail();
    }

    /** How long the cart's goods stay held, in ms. */
    public static long getRemainingTime() {
        return CartCreator.getCartController().getRemainingTime();
    }

    public static void addToCart(Context context, String sizeId, String num, VipAPICallback callback) {
        CartCreator.getCartController().addToCart(context, sizeId, num, callback);
    }

    public static void deleteCartItem(Context context, String sizeId, VipAPICallback callback) {
        CartCreator.getCartController().deleteCartItem(context, sizeId, callback);
    }

    public static void enterCart(Context context) {
        CartCreator.getCartFlow().enterCart(context);
    }

    public static void enterCheckout(Context context) {
        CartCreator.getCartFlow().enterCheckout(context);
    }
}
