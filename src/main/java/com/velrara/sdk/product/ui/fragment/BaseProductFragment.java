/*
 * Base for product fragments; every subclass must implement destroyFragment.
 */
package com.velrara.sdk.product.ui.fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;

public abstract class BaseProductFragment extends BaseFragment {

	public abstract void destroyFragment();

}
