package com.synerel.sdk.cart.control;

/**
 * The local broadcasts of the cart module.
 */
public class CartActionConstants {

    /** The cart's content changed (count, items). */
    public static final String CART_REFRESH = "com.synerel.cart.CART_REFRESH";

    /** The cart's remaining hold time changed (a new answer from the server). */
    public static final String CART_TIMER_REFRESH = "com.synerel.cart.CART_TIMER_REFRESH";

    /** The cart's hold has run out: its goods are no longer held. */
    public static final String CART_TIMER_FINISH = "com.synerel.cart.CART_TIMER_FINISH";

    /** The cart's hold ends in CartConfig.NOTIFY_BEFORE_END (5 minutes): time to remind the user. */
    public static final String TIME_TO_NOTIFICATION = "com.synerel.cart.TIME_TO_NOTIFICATION";
}
