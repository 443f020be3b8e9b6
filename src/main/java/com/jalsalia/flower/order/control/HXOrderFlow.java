package com.jalsalia.flower.order.control;

import android.content.Context;

import com.synerel.sdk.order.control.OrderFlow;
import com.jalsalia.flower.ui.activity.OrderActivity;

/**
 * The app's order screens: all the orders are its tabbed OrderActivity (all / unpaid / to
 * receive), wherever the SDK opens them (pay success, push, links, the unpaid-order reminder).
 */
public class HXOrderFlow extends OrderFlow {

    @Override
    public void showOrderAll(Context context) {
        OrderActivity.startMe(context);
    }
}
