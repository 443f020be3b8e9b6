package com.synerel.sdk.order;

/**
 * The local broadcasts of the order module.
 */
public class OrderActionConstants {

    /** A payment attempt ended; the extra EXTRA_PAID tells whether the orders are paid. */
    public static final String ORDER_PAY_DONE_ACTION = "com.synerel.order.ORDER_PAY_DONE_ACTION";

    /** The order lists were asked for again (they changed, or the request failed). */
    public static final String ORDERS_REFRESH_ACTION = "com.synerel.order.ORDERS_REFRESH_ACTION";

    /** Orders were made from the cart. */
    public static final String ORDER_CREATE_ACTION = "com.synerel.order.ORDER_CREATE_ACTION";

    /** An order was cancelled; the extra EXTRA_ORDER_SN names it. */
    public static final String ORDER_CANCEL_ACTION = "com.synerel.order.ORDER_CANCEL_ACTION";

    public static final String EXTRA_PAID = "paid";

    public static final String EXTRA_ORDER_SN = "order_sn";
}
