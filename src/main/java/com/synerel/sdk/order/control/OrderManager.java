/*
 * Wraps the order endpoints and keeps the user's orders from the latest answers in three lists.
 * Each network method wraps the caller's callback so that, on success, allOrders changes first and
 * splitData rebuilds the unpaid and to-receive lists before the caller hears of it. allOrders is
 * prepended to, replaced wholesale, or has one order swapped in. On failure the lists stay as they
 * were. OrderController calls these methods and reads the lists through the getters.
 */
package com.synerel.sdk.order.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.request.OrderParam;
import com.synerel.sdk.order.model.request.OrderSnParam;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.synerel.sdk.order.model.result.OrderListResult;
import com.synerel.sdk.order.model.result.OrderResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders' network calls, and the user's orders as last answered: all of them, and split into
 * the unpaid ones and the ones to receive (splitData). The lists keep their identity, so adapters
 * may hold them.
 */
public class OrderManager {

    public static final String POST_CREATE_ORDER = APIConfig.URL_PREFIX + "checkout/create_order/v1";
    public static final String GET_ORDER_LIST = APIConfig.URL_PREFIX + "order/list/v1";
    public static final String GET_ORDER_DETAIL = APIConfig.URL_PREFIX + "order/detail/v1";
    public static final String POST_CANCEL_ORDER = APIConfig.URL_PREFIX + "order/cancel/v1";

    protected Context mContext = BaseApplication.getAppContext();

    /**
     * Final and only cleared or edited in place, so a reference taken from a getter keeps seeing
     * later answers. unPaidOrders and unReceiveOrders hold the same Order objects as allOrders.
     */
    protected final List<Order> allOrders = new ArrayList<Order>();
    protected final List<Order> unPaidOrders = new ArrayList<Order>();
    protected final List<Order> unReceiveOrders = new ArrayList<Order>();

    /** Makes orders of the cart; on success the new orders join the lists. */
    public void createOrder(CreateOrderParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_CREATE_ORDER, param, CreateOrderResult.class, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // Created orders go to the front in the server's order: existing [C] plus created
                // [A, B] gives [A, B, C]. A null answer leaves the lists untouched.
                List<Order> created = (List<Order>) data;
                if (created != null) {
                    allOrders.addAll(0, created);
                    splitData();
                }
                // The callback is invoked without a null check, so callers must pass one.
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /** The user's orders; on success they replace the lists. */
    public void requestOrders(OrderParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_ORDER_LIST, param, OrderListResult.class, new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // Cleared before the null check, so a successful answer with no data empties all
                // three lists instead of keeping the old orders.
                allOrders.clear();
                if (data != null) {
                    allOrders.addAll((List<Order>) data);
                }
                splitData();
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    public void requestOrderDetail(OrderSnParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(GET_ORDER_DETAIL, param, OrderResult.class, updating(callback));
    }

    public void cancelOrder(OrderSnParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(POST_CANCEL_ORDER, param, OrderResult.class, updating(callback));
    }

    /** A callback that puts the order answered in place of its old copy in the lists. */
    private VipAPICallback updating(final VipAPICallback callback) {
        // Shared by detail and cancel, since each answers with a single Order in its current
        // state.
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    replace((Order) data);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        };
    }

    protected void replace(Order order) {
        for (int i = 0; i < allOrders.size(); i++) {
            // Orders match by orderSn through ObjectUtils.equals. The first match is replaced at
            // its index, so the list order is kept.
            if (ObjectUtils.equals(allOrders.get(i).orderSn, order.orderSn)) {
                allOrders.set(i, order);
                splitData();
                return;
            }
        }
        // An order not found in the list is added at the front, as the newest.
        allOrders.add(0, order);
        splitData();
    }

    /** Sorts allOrders into the unpaid ones and the ones to receive. */
    public void splitData() {
        // Rebuilt from scratch each time, and each order lands in at most one list. Status 0 goes
        // to unPaidOrders and 10 up to 24 to unReceiveOrders. Anything else goes to neither,
        // including received, cancelled, returns and a code read as -1. For example, statuses [0,
        // 22, 25, 97] give unpaid [0] and to-receive [22].
        unPaidOrders.clear();
        unReceiveOrders.clear();
        for (Order order : allOrders) {
            if (OrderStatus.isUnPaid(order)) {
                unPaidOrders.add(order);
            } else if (OrderStatus.isUnReceive(order)) {
                unReceiveOrders.add(order);
            }
        }
    }

    public List<Order> getAllOrders() {
        return allOrders;
    }

    public List<Order> getUnPaidOrders() {
        return unPaidOrders;
    }

    public List<Order> getUnReceiveOrders() {
        return unReceiveOrders;
    }
}
