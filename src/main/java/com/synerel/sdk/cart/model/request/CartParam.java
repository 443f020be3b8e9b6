package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * A cart request of the signed-in user, for the warehouse the app shows.
 */
public class CartParam extends VipBaseSecretParam {

    public String warehouse;
}
