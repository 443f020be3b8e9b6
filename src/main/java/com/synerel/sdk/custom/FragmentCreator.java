package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

/**
 * Makes the fragments of the SDK's screens. The app installs its own creator (a subclass that
 * replaces some types) with setFragmentCreator; getFragment asks the installed creator and falls
 * back to the SDK's own fragment for a type it does not make.
 */
public class FragmentCreator implements ISDKFragmentCreator {

    private static final FragmentCreator sDefault = new FragmentCreator();

    private static ISDKFragmentCreator sCreator = sDefault;

    public static synchronized void setFragmentCreator(ISDKFragmentCreator creator) {
        sCreator = creator == null ? sDefault : creator;
    }

    public static synchronized Fragment getFragment(SDKFragmentType type) {
        Fragment fragment = sCreator.creatorFragment(type);
        if (fragment == null && sCreator != sDefault) {
            fragment = sDefault.creatorFragment(type);
        }
        return fragment;
    }

    /**
     * The SDK's own fragment of each screen type; each module adds its screens here.
     */
    @Override
    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        switch (fragmentType) {
            case SDK_AD_AdFragment: return new com.synerel.sdk.advertise.ui.AdFragment();
            case SDK_AddAddressFragment: return new com.synerel.sdk.cart.ui.fragment.AddAddressFragment();
            case SDK_UpdateAddressFragment: return new com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment();
            case SDK_AddressAdminFragment: return new com.synerel.sdk.cart.ui.fragment.AddressAdminFragment();
            case SDK_AddressSelectFragment: return new com.synerel.sdk.cart.ui.fragment.AddressSelectFragment();
            case SDK_CartFragment: return new com.synerel.sdk.cart.ui.fragment.CartFragment();
            case SDK_OrderAllFragment: return new com.synerel.sdk.cart.ui.fragment.OrderAllFragment();
            case SDK_OrderUnPaidFragment: return new com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment();
            case SDK_OrderUnReceiveFragment: return new com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment();
            case SDK_NewCheckoutMainFragment: return new com.synerel.sdk.checkout.ui.NewCheckoutMainFragment();
            case SDK_OrderDetailFragment: return new com.synerel.sdk.cart.ui.fragment.OrderDetailFragment();
            case SDK_ReturnGoodsListFragment: return new com.synerel.sdk.cart.ui.fragment.ReturnGoodsListFragment();
            default:
                return null;
        }
    }
}
