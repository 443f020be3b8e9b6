package com.synerel.sdk.order.model.entity;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;

/**
 * What an order's status code means: 0 unpaid, 10 paid and waiting to ship, 22 shipped,
 * 25 received, 97 cancelled; 41 to 59 are the states of a return of the order.
 */
public class OrderStatus {

    public static final int UNPAID = 0;
    public static final int PAID = 10;
    public static final int SHIPPED = 22;
    public static final int RECEIVED = 25;
    public static final int CANCELLED = 97;
    public static final int RETURN_FIRST = 41;
    public static final int RETURN_LAST = 59;

    private static int code(Order order) {
        return order == null ? -1 : NumberUtils.getInt(order.status, -1);
    }

    /** The status as the user reads it: the server's name, else the code's. */
    public static String getDisplayOrderStatus(Order order) {
        if (order == null) {
            return "";
        }
        if (!TextUtils.isEmpty(order.statusName)) {
            return order.statusName;
        }
        int s = code(order);
        switch (s) {
            case UNPAID:
                return "待支付";
            case PAID:
                return "待发货";
            case SHIPPED:
                return "已发货";
            case RECEIVED:
                return "已签收";
            case CANCELLED:
                return "已取消";
            default:
                return isReturned(order) ? "退货处理中" : "处理中";
        }
    }

    public static boolean isUnPaid(Order order) {
        return code(order) == UNPAID;
    }

    /** Paid and not yet received: waiting to ship or on the way. */
    public static boolean isUnReceive(Order order) {
        int s = code(order);
        return s >= PAID && s < RECEIVED;
    }

    /** Only an unpaid order can be cancelled. */
    public static boolean isCancelable(Order order) {
        return code(order) == UNPAID;
    }

    /** A received order can go back. */
    public static boolean isReturnable(Order order) {
        return code(order) == RECEIVED;
    }

    /** A return of the order has been applied for. */
    public static boolean isReturned(Order order) {
        int s = code(order);
        return s >= RETURN_FIRST && s <= RETURN_LAST;
    }
}
