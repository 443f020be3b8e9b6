/*
 * Plugs the app's screens into the SDK cart flow. It covers the return home to reset the city, the
 * screens after a payment succeeds or fails, product details, and the warehouse key. Each
 * navigation method builds an explicit Intent from the context it is given and starts it at once.
 */
package com.jalsalia.flower.sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultCartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.order.ui.HXOrderPayFailedActivity;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.ui.activity.HXPaySuccessActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;

public class HXCartSupport extends DefaultCartSupport {

    @Override
    public void goResetCity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing HomeActivity forward and clears the
        // activities above it, rather than stacking a new one. The extras carry the route "Mall"
        // and a flag to pull down the user centre.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("router_type", "Mall");
        intent.putExtra("extra_pulldown_usercenter", true);
        context.startActivity(intent);
        // 返回主界面
    }

    @Override
    public void onPaySuccess(Context context) {
        // the paid orders leave the unpaid-order timer: no reminder to pay them
        for (Order order : OrderCreator.getOrderController().getCurrentPayOrders()) {
            // Runs once for each order in the controller's current pay batch, keyed by its
            // orderSn, before the success screen opens.
            OrderTimerService.startOrderTimeService(order.orderSn, context);
        }
        Intent it = new Intent(context, HXPaySuccessActivity.class);
        // A non-Activity context has no task to join, so it needs FLAG_ACTIVITY_NEW_TASK. An
        // Activity context adds 0, and the screen opens in that Activity's task.
        it.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    public void onPayFailed(Context context, String message) {
        // The default failure handling runs first, and then the app's failed-pay screen is
        // started.
        super.onPayFailed(context, message);
        // the orders stay unpaid: their pay screen again, as failed, to pay within the time left
        Intent it = new Intent(context, HXOrderPayFailedActivity.class);
        it.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    @Override
    public void showProductDetail(Context context, String productId) {
        // Hands the product id straight to the app's product-details entry point.
        ProductDetails.enterProductDetails(context, productId);
    }

    @Override
    public String getWarehouse(Context context) {
        // Returns the same AppConfig key as HXAppSupport.getWarehouse and ignores the context, so
        // the cart and app hooks agree.
        return AppConfig.WAREHOUSE_KEY;
    }

}
