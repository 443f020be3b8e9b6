/*
 * Abstract base for product-detail fragments; every subclass must supply its own teardown in
 * destroyFragment.
 */
package com.jalsalia.flower.product.ui.fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * @ClassName: BaseProductFragment
 * @Description: 商品详情模块
 *
 */
public abstract class BaseProductFragment extends BaseFragment {

    public abstract void destroyFragment();
}
