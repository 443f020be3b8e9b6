/*
 * All-orders list whose enterCpPage hook is empty, so it records nothing.
 */
package com.jalsalia.flower.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;

public class HXOrderAllFragment extends OrderAllFragment {
    @Override
    protected void enterCpPage(String pagename) {
    }
}
