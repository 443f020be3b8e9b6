package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;

/**
 * Answer of the cart requests: the cart as it is now.
 */
public class CartDetailResult extends BaseResult<CartDetail> {
}
