package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.checkout.model.CheckoutInfo;

/**
 * Answer of the checkout amounts request.
 */
public class CheckoutInfoResult extends BaseResult<CheckoutInfo> {
}
