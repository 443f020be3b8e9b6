package com.synerel.sdk.advertise.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * Makes the ad module's fragments through the installed fragment creator (the SDK's AdFragment
 * unless the app replaces it).
 */
public class AdFragmentCreator {

    public static Fragment getFragment(ISDKFragmentCreator.SDKFragmentType type) {
        return FragmentCreator.getFragment(type);
    }
}
