package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderListActivity;

/**
 * The order screens: the list of all orders and an order's detail. The app may install its own
 * flow (its tabbed order screen) with OrderCreator.setOrderFlow.
 */
public class OrderFlow {

    public void showOrderAll(Context context) {
        start(context, OrderListActivity.class);
    }

    /** Opens the detail of the order, which becomes the current order. */
    public void showOrderDetail(Context context, Order order) {
        OrderCreator.getOrderController().setCurrentOrder(order);
        start(context, OrderDetailActivity.class);
    }

    protected void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
