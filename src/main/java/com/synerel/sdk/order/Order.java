package com.synerel.sdk.order;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;

/**
 * The order module's entry for the app: the user's orders, their counts and the order screens.
 */
public class Order {

    public static void requestOrders(Context context, VipAPICallback callback) {
        OrderCreator.getOrderController().requestOrders(context, callback);
    }

    /** Asks for the orders again; the lists follow with ORDERS_REFRESH_ACTION. */
    public static void refreshOrder(Context context) {
        OrderCreator.getOrderController().requestOrders(context, null);
    }

    public static void showOrderAll(Context context) {
        OrderCreator.getOrderFlow().showOrderAll(context);
    }

    public static int getUnPaidNumber() {
        return OrderCreator.getOrderController().getUnPaidOrders().size();
    }

    public static int getUnReceiverNumber() {
        return OrderCreator.getOrderController().getUnReceiveOrders().size();
    }
}
