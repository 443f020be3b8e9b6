package com.synerel.sdk.order.model.request;

/**
 * A request about one order of the user (detail, cancel).
 */
public class OrderSnParam extends OrderParam {

    public String orderSn;
}
