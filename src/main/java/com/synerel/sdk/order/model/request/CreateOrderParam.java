package com.synerel.sdk.order.model.request;

/**
 * Makes orders of the user's cart: the delivery address, the warehouse, the invoice
 * (invoiceType "1" with its title in invoice, else "0"), coupons, and the pay type chosen.
 */
public class CreateOrderParam extends OrderParam {

    public String addressId;
    public String warehouse;
    public String invoiceType;
    public String invoice;
    public String couponType;
    public String favourableId;
    public String brandCoupon;
    public String payType;
    public String payId;
    public String paymentWay;
    public String source;
    public String unionMark;

    public CreateOrderParam() {
    }
}
