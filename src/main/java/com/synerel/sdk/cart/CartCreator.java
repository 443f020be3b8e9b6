/*
 * Hands out the cart module's manager, controller and flow through static getters that all go
 * through one private instance, so every caller reaches the same base-class state; the three
 * overridden factory methods build the default object of each kind that the base class hands out.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * The cart module's creator: its manager (network), controller (the cart and its hold time) and
 * flow (the cart and checkout screens).
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

    /**
     * Built once when the class loads; the private constructor keeps it the only instance.
     */
    private static final CartCreator sInstance = new CartCreator();

    private CartCreator() {
    }

    public static CartController getCartController() {
        return sInstance.getController();
    }

    public static CartManager getCartManager() {
        return sInstance.getManager();
    }

    public static CartFlow getCartFlow() {
        return sInstance.getFlow();
    }

    @Override
    protected CartManager createDefaultManager() {
        return new CartManager();
    }

    @Override
    protected CartController createDefaultController() {
        return new CartController();
    }

    @Override
    protected CartFlow createDefaultFlow() {
        return new CartFlow();
    }
}
