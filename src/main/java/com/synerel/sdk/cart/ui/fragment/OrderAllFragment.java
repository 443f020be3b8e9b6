/*
 * Shows the order list for the all-orders adapter type on top of the shared setup in
 * OrderBaseFragment: super.initData runs first, then the empty-list text is set and a progress
 * spinner may be shown.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * 全部订单Fragment
 */
public class OrderAllFragment extends OrderBaseFragment {

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        no_order_tips.setText(R.string.order_no_order);
        // The spinner is shown only while orderController.isReqOrders() is true, and only when the
        // fragment is attached, so showProgress never gets a null Activity.
        if (orderController.isReqOrders() && getActivity() != null) {
            CartSupport.showProgress(getActivity());
        }
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        // The cast holds only if the creator returns an OrderBaseAdapter for this type; otherwise
        // it throws ClassCastException here.
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after super.onStart(), with the page key "all_order".
        enterCpPage("all_order");
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
