package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.cart.model.request.CartParam;

/**
 * The checkout amounts of the user's cart for an address.
 */
public class CheckoutAmountParam extends CartParam {

    public String addressId;
}
