/*
 * Unpaid-orders list whose enterCpPage hook is empty, so it records nothing.
 */
package com.jalsalia.flower.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;

public class HXOrderUnPaidFragment extends OrderUnPaidFragment {
    @Override
    protected void enterCpPage(String pagename) {
    }
}
