/*
 * Sends the cart module's four server calls: each method passes its parameter object and the
 * caller's callback to AQueryCallbackUtil with a fixed URL and the result class the answer is
 * parsed into. Reading the cart and the checkout amounts uses GET, while adding and deleting use
 * POST. The add and delete answers are parsed as the same CartDetailResult as the cart read, so
 * each gives the whole cart back.
 */
package com.synerel.sdk.cart.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.request.AddCartParam;
import com.synerel.sdk.cart.model.request.CartParam;
import com.synerel.sdk.cart.model.request.DeleteCartParam;
import com.synerel.sdk.cart.model.result.CartDetailResult;
import com.synerel.sdk.checkout.model.request.CheckoutAmountParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;

/**
 * The cart's network calls: the cart, add, delete, and the checkout amounts of the cart.
 */
public class CartManager {

    /**
     * The URLs are built once, at class load, by appending each path to APIConfig.URL_PREFIX.
     */
    public static final String GET_CART_DETAIL = APIConfig.URL_PREFIX + "cart/detail/v1";
    public static final String POST_ADD_CART = APIConfig.URL_PREFIX + "cart/add/v1";
    public static final String POST_DELETE_CART = APIConfig.URL_PREFIX + "cart/delete/v1";
    public static final String GET_CHECKOUT_AMOUNT = APIConfig.URL_PREFIX + "checkout/amount/v1";

    public void requestCartDetail(CartParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_CART_DETAIL, param, CartDetailResult.class, callback);
    }

    public void addToCart(AddCartParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_ADD_CART, param, CartDetailResult.class, callback);
    }

    public void deleteCartItem(DeleteCartParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_DELETE_CART, param, CartDetailResult.class, callback);
    }

    public void requestCheckoutInfo(CheckoutAmountParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_CHECKOUT_AMOUNT, param, CheckoutInfoResult.class, callback);
    }
}
