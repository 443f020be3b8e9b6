/*
 * List screen for unpaid orders. The base class does the list and empty-state work, while this
 * class supplies its own layout and the unpaid-list adapter from CartAdapterCreator. If the
 * controller reports that orders are being requested at start, a progress indicator is shown, and
 * the base receiver hides it when the refresh broadcast arrives.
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
 * 待支付Fragment
 */
public class OrderUnPaidFragment extends OrderBaseFragment {


    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid;
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // This runs after super.initData, so orderController is already set; progress is shown
        // only while attached and while orders are being requested.
        if (orderController.isReqOrders()&&getActivity()!=null) {
            CartSupport.showProgress(getActivity());
        }
    }

    @Override
    protected OrderBaseAdapter createAdapter() {
        return (OrderBaseAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Entering the page is recorded as the prefix plus "wait_pay_order" each time the fragment
        // starts.
        enterCpPage("wait_pay_order");
    }

    @Override
    public void onLeftClicked() {
        finish();
    }
}
