package com.synerel.sdk.cart;

/**
 * Settings of the cart module.
 */
public class CartConfig {

    /**
     * Whether cross-border (haitao) goods may be bought; they need the buyer's ID card on the
     * address. The shop sells none, so it is off.
     */
    public static boolean haiTaoTransEnabled = false;

    /**
     * How long before the cart's hold ends the reminder (CartActionConstants.TIME_TO_NOTIFICATION)
     * is sent, in ms.
     */
    public static long NOTIFY_BEFORE_END = 5 * 60 * 1000L;
}
