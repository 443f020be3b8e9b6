package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * An order request of the signed-in user.
 */
public class OrderParam extends VipBaseSecretParam {
}
