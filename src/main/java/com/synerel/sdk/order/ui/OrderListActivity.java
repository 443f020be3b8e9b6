/*
 * Places the all-orders fragment in the container on first creation only, and asks for the orders
 * whenever initData runs. The fragment learns of the answer through ORDERS_REFRESH_ACTION, which
 * the controller sends after success or failure.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.R;

/**
 * The SDK's list of all the user's orders (the fragment creator's SDK_OrderAllFragment); the
 * orders are asked for when it opens.
 */
public class OrderListActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_order_list_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Fragment fragment = FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
            getSupportFragmentManager().beginTransaction().replace(R.id.sdk_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order here is the module entry, not the entity. With nobody signed in, the request stops
        // early and no broadcast is sent.
        Order.refreshOrder(this);
    }
}
