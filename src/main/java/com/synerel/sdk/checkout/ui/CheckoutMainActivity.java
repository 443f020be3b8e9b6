/*
 * Hosts the checkout in a single fragment container, holding the fragment that FragmentCreator
 * returns for SDK_NewCheckoutMainFragment.
 */
package com.synerel.sdk.checkout.ui;

import android.os.Bundle;

import com.synerel.sdk.checkout.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * The checkout screen: holds the fragment the fragment creator gives for
 * SDK_NewCheckoutMainFragment.
 */
public class CheckoutMainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On recreation the FragmentManager restores the fragment already in the container;
        // replacing it again would throw away that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sdk_fragment_container,
                            FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment))
                    .commit();
        }
    }

    /**
     * Listeners and data are left entirely to the hosted fragment.
     */
    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
