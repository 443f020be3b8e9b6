package com.synerel.sdk.cart.model.request;

/**
 * Adds units of a size to the cart.
 */
public class AddCartParam extends CartParam {

    public String sizeId;

    public String num;
}
