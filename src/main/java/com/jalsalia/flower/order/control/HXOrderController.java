package com.jalsalia.flower.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderController;
import com.jalsalia.flower.order.ui.HXOrderPayActivity;

public class HXOrderController extends OrderController {

    @Override
    public void showOrderPay(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as
        // the application context.
        Intent intent = new Intent(context, HXOrderPayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
