/*
 * An activity with a single container layout, which initView fills with the cart fragment; the
 * BaseActivity hooks for listeners and data are left empty, so the fragment does all of the
 * screen's work.
 */
package com.synerel.sdk.cart.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * The cart screen: holds the cart fragment the fragment creator gives for SDK_CartFragment.
 */
public class CartMainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // already added, and replacing it would throw that restored fragment and its state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sdk_fragment_container,
                            FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment))
                    .commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
