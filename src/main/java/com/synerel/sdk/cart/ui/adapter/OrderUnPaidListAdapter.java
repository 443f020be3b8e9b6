/*
 * Lists the order controller's unpaid orders through the shared order adapter and adds two things
 * to each row: a countdown started from the order's hourglass value and a pay button. The base
 * class binds the common fields first. This class then binds the ticker and a click listener that
 * makes the tapped order the controller's only current pay order before it opens the payment
 * screen.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * The unpaid orders, each with the time left to pay it and its pay button.
 */
public class OrderUnPaidListAdapter extends OrderBaseAdapter {

    public OrderUnPaidListAdapter(Context context) {
        super(context);
    }

    @Override
    protected List<Order> provideData() {
        return OrderCreator.getOrderController().getUnPaidOrders();
    }

    @Override
    protected int provideItemLayoutResId() {
        return R.layout.sdk_order_unpaid_item;
    }

    @Override
    protected void setData(View convertView, int position) {
        super.setData(convertView, position);
        // Guards against a position past the loaded list. Such a row keeps only what the base
        // class bound.
        if (mContentData == null || position >= mContentData.size()) {
            return;
        }
        final Order order = mContentData.get(position);
        View ticker = ViewHolderUtil.get(convertView, R.id.order_time_ticker_tv);
        // The ticker is started only when the found view is an ExtTimeTickerView. An hourglass
        // that does not parse as an int starts it from 0.
        if (ticker instanceof ExtTimeTickerView) {
            ((ExtTimeTickerView) ticker).start(NumberUtils.getInt(order.getHourglass(), 0));
        }
        View pay = ViewHolderUtil.get(convertView, R.id.order_pay_btn);
        if (pay != null) {
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderController controller = OrderCreator.getOrderController();
                    // The current pay orders are set before showOrderPay is called, so the tapped
                    // order alone is what the controller holds when the pay screen opens.
                    List<Order> payList = new ArrayList<Order>();
                    payList.add(order);
                    controller.setCurrentPayOrders(payList);
                    controller.showOrderPay(mContext);
                }
            });
        }
    }
}
