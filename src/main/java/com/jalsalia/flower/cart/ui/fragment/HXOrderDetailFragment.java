package com.jalsalia.flower.cart.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;

/**
 * The app's order detail, the one HXFragmentCreator gives for SDK_OrderDetailFragment: the SDK's.
 */
public class HXOrderDetailFragment extends OrderDetailFragment {
}
