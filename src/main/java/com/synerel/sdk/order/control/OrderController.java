package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.OrderParam;
import com.synerel.sdk.order.model.request.OrderSnParam;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders' logic: making orders of the cart, the user's order lists, the order shown in
 * detail (the current order), cancelling, and the orders about to be paid (the current pay
 * orders) with their pay screen. Changes are announced with the OrderActionConstants broadcasts.
 */
public class OrderController {

    public static final int CODE_NOT_LOGIN = 401;

    protected Order mCurrentOrder;

    protected List<Order> mCurrentPayOrders = new ArrayList<Order>();

    protected boolean mIsReqOrders;

    protected OrderManager getManager() {
        return OrderCreator.getOrderManager();
    }

    /** Fills the user's token and secret; false (and the callback told) if nobody is signed in. */
    protected boolean fillParam(OrderParam param, VipAPICallback callback) {
        if (!Session.isLogin()) {
            if (callback != null) {
                callback.onFailed(new VipAPIStatus(CODE_NOT_LOGIN, "请先登录"));
            }
            return false;
        }
        UserEntity user = Session.getUserEntity();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        return true;
    }

    /**
     * Makes orders of the user's cart. On success the new orders are the current pay orders, the
     * cart (now empty) is asked for again, and ORDER_CREATE_ACTION is sent; onSuccess gets the
     * List of the new orders.
     */
    public void createOrder(final Context context, CreateOrderParam param, final VipAPICallback callback) {
        if (!fillParam(param, callback)) {
            return;
        }
        getManager().createOrder(param, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                List<Order> created = (List<Order>) data;
                setCurrentPayOrders(created);
                CartCreator.getCartController().requestCartProducts(context, null);
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDER_CREATE_ACTION);
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** Asks for the user's orders; ORDERS_REFRESH_ACTION follows the answer, good or bad. */
    public void requestOrders(Context context, final VipAPICallback callback) {
        OrderParam param = new OrderParam();
        if (!fillParam(param, callback)) {
            return;
        }
        mIsReqOrders = true;
        getManager().requestOrders(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mIsReqOrders = false;
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mIsReqOrders = false;
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** Whether the order list is being asked for now. */
    public boolean isReqOrders() {
        return mIsReqOrders;
    }

    public List<Order> getAllOrders() {
        return getManager().getAllOrders();
    }

    public List<Order> getUnPaidOrders() {
        return getManager().getUnPaidOrders();
    }

    public List<Order> getUnReceiveOrders() {
        return getManager().getUnReceiveOrders();
    }

    public Order getCurrentOrder() {
        return mCurrentOrder;
    }

    public void setCurrentOrder(Order order) {
        mCurrentOrder = order;
    }

    /** Asks for the current order again; on success it is the current order as answered. */
    public void requestOrderDetail(Context context, final VipAPICallback callback) {
        if (mCurrentOrder == null) {
            if (callback != null) {
                callback.onFailed(new VipAPIStatus(-1, "订单不存在"));
            }
            return;
        }
        OrderSnParam param = new OrderSnParam();
        if (!fillParam(param, callback)) {
            return;
        }
        param.orderSn = mCurrentOrder.orderSn;
        getManager().requestOrderDetail(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                Order order = (Order) data;
                if (order != null && mCurrentOrder != null && ObjectUtils.equals(order.orderSn, mCurrentOrder.orderSn)) {
                    mCurrentOrder = order;
                }
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** Cancels an unpaid order; the server puts its goods back into stock. */
    public void cancelOrder(Context context, final String orderSn, final VipAPICallback callback) {
        OrderSnParam param = new OrderSnParam();
        if (!fillParam(param, callback)) {
            return;
        }
        param.orderSn = orderSn;
        getManager().cancelOrder(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                Order order = (Order) data;
                if (order != null && mCurrentOrder != null && ObjectUtils.equals(orderSn, mCurrentOrder.orderSn)) {
                    mCurrentOrder = order;
                }
                Intent cancelled = new Intent(OrderActionConstants.ORDER_CANCEL_ACTION);
                cancelled.putExtra(OrderActionConstants.EXTRA_ORDER_SN, orderSn);
                LocalBroadcasts.sendLocalBroadcast(cancelled);
                LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** The orders the pay screen is to pay. */
    public void setCurrentPayOrders(List<Order> orders) {
        mCurrentPayOrders = orders == null ? new ArrayList<Order>() : new ArrayList<Order>(orders);
    }

    public List<Order> getCurrentPayOrders() {
        return mCurrentPayOrders;
    }

    /** The numbers of the current pay orders, joined by commas. */
    public String getCurrentPayOrderIds() {
        StringBuilder sb = new StringBuilder();
        for (Order order : mCurrentPayOrders) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(order.orderSn);
        }
        return sb.toString();
    }

    /** Opens the pay screen of the current pay orders. */
    public void showOrderPay(Context context) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
