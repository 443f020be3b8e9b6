/*
 * Feeds the order-list base class with the controller's list of all orders, which is read again on
 * each notifyDataSetChanged, and with the all-orders row layout.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * All the user's orders.
 */
public class OrderAllListAdapter extends OrderBaseAdapter {

    public OrderAllListAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<Order> provideData() {
        return OrderCreator.getOrderController().getAllOrders();
    }

    @Override
    protected int provideItemLayoutResId() {
        return R.layout.sdk_order_all_item;
    }
}
