package com.jalsalia.flower.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.returngoods.control.ReturnFlow;
import com.jalsalia.flower.ui.activity.HXReturnInfoActivity;

/**
 * The app's return screens: the SDK's application steps, and the app's own detail of a return
 * (HXReturnInfoActivity: refund amounts, return address, progress).
 */
public class HXReturnFlow extends ReturnFlow {

    @Override
    public void showReturnInfo(Context context) {
        context.startActivity(new Intent(context, HXReturnInfoActivity.class));
    }
}
