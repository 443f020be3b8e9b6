package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

/**
 * Makes the fragment of an SDK screen; the app supplies its own to replace the SDK's fragments.
 */
public interface ISDKFragmentCreator {

    enum SDKFragmentType {
        SDK_AddAddressFragment,
        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_UpdateAddressFragment,
        SDK_NewCheckoutMainFragment,
        SDK_CartFragment,
        SDK_OrderDetailFragment,
        SDK_ReturnGoodsListFragment,
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,
        SDK_SESSION_LoginFragment,
        SDK_SESSION_RegisterFragment,
        SDK_AD_AdFragment,
        SDK_SearchFragment
    }

    Fragment creatorFragment(SDKFragmentType fragmentType);
}
