package com.jalsalia.flower.cart.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.ReturnGoodsListFragment;

/**
 * The app's list of goods to return, the one HXFragmentCreator gives for
 * SDK_ReturnGoodsListFragment: the SDK's.
 */
public class HXReturnGoodsListFragment extends ReturnGoodsListFragment {
}
