package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 退货详情 of an order's return.
 */
public class GetReturnDetailParam extends VipBaseSecretParam {

    public String ordersn;
}
