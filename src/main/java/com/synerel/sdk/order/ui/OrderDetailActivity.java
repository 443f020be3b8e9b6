/*
 * Picks the fragment for the current order once, when the screen is first created, and places it
 * in the single fragment container. The status is checked only at that moment, so an order whose
 * status changes while the screen is open keeps the fragment chosen first.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.OrderUnPaidDetailFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.R;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

/**
 * The detail of the current order (OrderController.getCurrentOrder): an unpaid order shows with
 * its countdown and pay panel (OrderUnPaidDetailFragment), any other order in the fragment the
 * fragment creator gives for SDK_OrderDetailFragment.
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment placed earlier, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        Fragment fragment = null;
        if (order != null) {
            fragment = OrderStatus.isUnPaid(order) ? new OrderUnPaidDetailFragment()
                    : FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
        }
        // Reached both when there is no current order and when the fragment creator gives no
        // fragment. The screen then shows the not-found error and closes rather than staying
        // empty.
        if (fragment == null) {
            CartSupport.showError(this, getString(R.string.order_not_found));
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.sdk_fragment_container, fragment).commit();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
