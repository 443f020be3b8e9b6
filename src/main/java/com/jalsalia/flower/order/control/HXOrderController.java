/*
 * Sends the pay step to the app's own pay screen and wraps the base cancel call. On a successful
 * cancel, the order number goes to the order timer service before the caller hears back. The
 * caller's callback may be null, and each outcome is passed on only when one was given.
 */
package com.jalsalia.flower.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.order.control.OrderController;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.order.ui.HXOrderPayActivity;

public class HXOrderController extends OrderController {

    @Override
    public void showOrderPay(Context context) {
        Intent intent = new Intent(context, HXOrderPayActivity.class);
        // The context need not be an activity, and Android throws when an activity is started from
        // a non-activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void cancelOrder(final Context context, final String orderSn, final VipAPICallback callback) {
        super.cancelOrder(context, orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // a cancelled order leaves the unpaid-order timer: no reminder to pay it
                OrderTimerService.startOrderTimeService(orderSn, context);
                // A null callback is allowed here; the timer call above still runs for it.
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

}
