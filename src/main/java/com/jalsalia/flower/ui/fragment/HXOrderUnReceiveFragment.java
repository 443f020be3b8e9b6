/*
 * Unreceived-orders list whose enterCpPage hook is empty, so it records nothing.
 */
package com.jalsalia.flower.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;

public class HXOrderUnReceiveFragment extends OrderUnReceiveFragment {

    @Override
    protected void enterCpPage(String pagename) {
    }
}
