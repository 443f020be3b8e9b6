/*
 * Supplies the app's login and register fragments when asked for those two session types, and
 * leaves every other type to the parent SessionFragmentCreator.
 */
package com.jalsalia.flower.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.jalsalia.flower.ui.fragment.HXLoginFragment;
import com.jalsalia.flower.ui.fragment.HXRegisterFragment;

public class HXSessionFragmentCreator extends SessionFragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType fragmentType) {
        Fragment fragment = null;
        switch (fragmentType) {
            case SDK_SESSION_LoginFragment: fragment = new HXLoginFragment(); break;
            case SDK_SESSION_RegisterFragment: fragment = new HXRegisterFragment(); break;
            // Each call builds a new instance; unlisted types get the parent's result as is.
            default: fragment = super.creatorFragment(fragmentType);
        }
        return fragment;
    }


}
