/*
 * Creates orders against the v2 endpoint. The caller's params are copied into an extended param
 * that carries fixed app identification fields. On success, the returned orders are put at the
 * front of the inherited allOrders list and splitData runs before the caller is told. On failure,
 * two known codes get local prompt texts and an empty server message gets a generic one. Unlike
 * the controller, this class requires a non-null callback.
 */
package com.jalsalia.flower.order.control;

import android.text.TextUtils;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.model.result.CreateOrderResult;
import com.jalsalia.flower.R;
import com.jalsalia.flower.order.model.request.HXCreateOrderParam;

import java.util.List;

public class HXOrderManager extends OrderManager {

    public static final String POST_CREATE_ORDER_V2 = APIConfig.URL_PREFIX + "checkout/create_order/v2";

    @Override
    public void createOrder(CreateOrderParam p, final VipAPICallback callback) {
        // The base param is only read; the fields sent come from the copy.
        HXCreateOrderParam param = new HXCreateOrderParam(p);
        param.appName = "huaxin_android";
        param.appVersion = "1.1.0";
        param.clientName = "android";
        AQueryCallbackUtil.post(POST_CREATE_ORDER_V2, param, CreateOrderResult.class, new VipAPICallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                List<Order> createOrders = (List<Order>) data;
                if (createOrders != null) {
                    // Inserting at index 0 puts new orders first: existing [A, B] plus created [C]
                    // gives [C, A, B]. A null result skips both this and splitData, yet the caller
                    // still gets onSuccess with null.
                    allOrders.addAll(0, createOrders);
                    splitData();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {

                // 15002: cart is empty, 15004: coupon disabled
                if (15002 == vipAPIStatus.getCode()) {
                    // For these two codes, the local text replaces any server message. For other
                    // codes the server text is kept unless it is empty.
                    vipAPIStatus.message(mContext.getString(R.string.cart_empty_prompt));
                } else if (15004 == vipAPIStatus.getCode()) {
                    vipAPIStatus.message(mContext.getString(R.string.coupon_disabled_prompt));
                } else if (TextUtils.isEmpty(vipAPIStatus.getMessage())) {
                    vipAPIStatus.message(mContext.getString(R.string.order_create_failed));
                }

                callback.onFailed(vipAPIStatus);
            }
        });
    }

}
