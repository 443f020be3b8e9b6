/*
 * Extends the base create-order param with three app identification fields. Its constructor copies
 * fourteen base fields from an existing param, so one object carries both.
 */
package com.jalsalia.flower.order.model.request;

import com.synerel.sdk.order.model.request.CreateOrderParam;

public class HXCreateOrderParam extends CreateOrderParam {

    public String appName;

    public String appVersion;

    public String clientName;

    /**
     * Only the fourteen fields below are carried over; any other base field keeps whatever the
     * implicit base constructor sets.
     */
    public HXCreateOrderParam(CreateOrderParam p) {
        userToken = p.userToken;
        userSecret = p.userSecret;
        addressId = p.addressId;
        warehouse = p.warehouse;
        invoiceType = p.invoiceType;
        invoice = p.invoice;
        couponType = p.couponType;
        favourableId = p.favourableId;
        brandCoupon = p.brandCoupon;
        payType = p.payType;
        payId = p.payId;
        paymentWay = p.paymentWay;
        source = p.source;
        unionMark = p.unionMark;
    }

}
