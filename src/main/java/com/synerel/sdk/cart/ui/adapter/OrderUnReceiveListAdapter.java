/*
 * Lists the order controller's orders that have not yet been received, supplying only the data
 * source and the row layout and leaving all binding to the base class.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * The orders paid and not yet received.
 */
public class OrderUnReceiveListAdapter extends OrderBaseAdapter {

    public OrderUnReceiveListAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<Order> provideData() {
        return OrderCreator.getOrderController().getUnReceiveOrders();
    }

    @Override
    protected int provideItemLayoutResId() {
        return R.layout.sdk_order_unreceive_item;
    }
}
