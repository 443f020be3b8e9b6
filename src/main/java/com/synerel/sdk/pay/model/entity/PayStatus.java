package com.synerel.sdk.pay.model.entity;

/**
 * What the payment service answered: whether the orders are paid now, and its message.
 */
public class PayStatus {

    public boolean paid;

    public String payMsg;
}
