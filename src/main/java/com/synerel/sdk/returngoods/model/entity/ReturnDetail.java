/*
 * Holds one order's return state: amounts, return address, and status code and name.
 */
package com.synerel.sdk.returngoods.model.entity;

/***
 * 退货款申请成功信息，订单/退款状态
 */
public class ReturnDetail {
    public String ordersn;
    public ReturnAmount returnAmount;
    public ReturnAddress returnAddress;
    public String status;
    public String statusName;
}
