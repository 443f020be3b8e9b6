/*
 * Returns this app's own fragment classes for the screens the SDK asks for by type. These are the
 * address, checkout, cart, order detail, return goods and order list screens. The SDK calls
 * creatorFragment with an enum value. Eleven values each get a freshly built app fragment. Any
 * other value is passed to the parent FragmentCreator, so its handling of the remaining types
 * stays as it is.
 */
package com.jalsalia.flower.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.flower.cart.ui.HXNewCheckoutMainFragment;
import com.jalsalia.flower.cart.ui.fragment.HXCartFragment;
import com.jalsalia.flower.cart.ui.fragment.HXOrderDetailFragment;
import com.jalsalia.flower.cart.ui.fragment.HXReturnGoodsListFragment;
import com.jalsalia.flower.ui.fragment.HXAddAddressFragment;
import com.jalsalia.flower.ui.fragment.HXAddressAdminFragment;
import com.jalsalia.flower.ui.fragment.HXAddressSelectFragment;
import com.jalsalia.flower.ui.fragment.HXOrderAllFragment;
import com.jalsalia.flower.ui.fragment.HXOrderUnPaidFragment;
import com.jalsalia.flower.ui.fragment.HXOrderUnReceiveFragment;
import com.jalsalia.flower.ui.fragment.HXUpdateAddressFragment;

public class HXFragmentCreator extends FragmentCreator {

    /**
     * Nothing is cached: asking twice for the same type gives two separate instances.
     */
    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType fragmentType) {
        Fragment fragment = null;
        switch (fragmentType) {
            case SDK_AddAddressFragment: fragment = new HXAddAddressFragment(); break;
            case SDK_AddressAdminFragment: fragment = new HXAddressAdminFragment(); break;
            case SDK_AddressSelectFragment: fragment = new HXAddressSelectFragment(); break;
            case SDK_UpdateAddressFragment: fragment = new HXUpdateAddressFragment(); break;
            case SDK_NewCheckoutMainFragment: fragment = new HXNewCheckoutMainFragment(); break;
            case SDK_CartFragment: fragment = new HXCartFragment(); break;
            case SDK_OrderDetailFragment: fragment = new HXOrderDetailFragment(); break;
            case SDK_ReturnGoodsListFragment: fragment = new HXReturnGoodsListFragment(); break;
            case SDK_OrderAllFragment: fragment = new HXOrderAllFragment(); break;
            case SDK_OrderUnPaidFragment: fragment = new HXOrderUnPaidFragment(); break;
            case SDK_OrderUnReceiveFragment: fragment = new HXOrderUnReceiveFragment(); break;
            // Types with no case here get whatever FragmentCreator returns for them, unchanged.
            default:
                fragment = super.creatorFragment(fragmentType);
        }
        return fragment;
    }

}
