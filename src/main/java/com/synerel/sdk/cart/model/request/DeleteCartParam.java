package com.synerel.sdk.cart.model.request;

/**
 * Takes a size out of the cart.
 */
public class DeleteCartParam extends CartParam {

    public String sizeId;
}
