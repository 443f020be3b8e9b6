package com.jalsalia.flower.cart.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.CartFragment;

/**
 * The app's cart screen, the one HXFragmentCreator gives for SDK_CartFragment: the SDK's cart.
 */
public class HXCartFragment extends CartFragment {
}
