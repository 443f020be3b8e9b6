package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.session.ui.fragment.RegisterFragment;

/**
 * Makes the session screens' fragments: the SDK's LoginFragment and RegisterFragment, or those of
 * the creator the app installs (a subclass) with setSessionFragmentCreator.
 */
public class SessionFragmentCreator implements ISDKFragmentCreator {

    private static SessionFragmentCreator sCreator = new SessionFragmentCreator();

    public static synchronized void setSessionFragmentCreator(SessionFragmentCreator creator) {
        sCreator = creator == null ? new SessionFragmentCreator() : creator;
    }

    public static synchronized Fragment getFragment(SDKFragmentType type) {
        return sCreator.creatorFragment(type);
    }

    @Override
    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        switch (fragmentType) {
            case SDK_SESSION_LoginFragment:
                return new LoginFragment();
            case SDK_SESSION_RegisterFragment:
                return new RegisterFragment();
            default:
                return null;
        }
    }
}
