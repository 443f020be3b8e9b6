/*
 * Produces search fragments through a replaceable ISDKFragmentCreator. The static
 * iSDKFragmentCreator starts as a built-in instance of this class; getFragment asks the current
 * creator first and falls back to the built-in one when it returns null. By default only
 * SDK_SearchFragment yields a fragment, and every other type yields null.
 */
package com.jalsalia.search.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.search.ui.fragment.SearchFragment;

/**
 * 推荐的fragmentCreator
 *
 */
public class SearchFragmentCreator implements ISDKFragmentCreator {

    private static ISDKFragmentCreator iSDKFragmentCreator;

    private static ISDKFragmentCreator defaultFragmentCreator = new SearchFragmentCreator();

    static {
        iSDKFragmentCreator = defaultFragmentCreator;
    }

    public Fragment creatorFragment(SDKFragmentType fragmentType) {
        SearchFragment fragment = null;
        switch (fragmentType) {
            case SDK_SearchFragment:
                fragment = new SearchFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    public static Fragment getFragment(SDKFragmentType fragmentType) {
        Fragment fragment = null;
        // If the creator has been set to null, getFragment returns null without trying the
        // default.
        if (iSDKFragmentCreator != null) {
            fragment = iSDKFragmentCreator.creatorFragment(fragmentType);
            // A custom creator only needs to handle the types it overrides; if it returns null for
            // SDK_SearchFragment, the default still builds a SearchFragment.
            if (fragment == null) {
                fragment = defaultFragmentCreator
                        .creatorFragment(fragmentType);
            }
        }
        return fragment;
    }

    public void setFragmentCreator(ISDKFragmentCreator onCreateFragment) {
        // Although an instance method, it writes the static field, so it changes the creator for
        // every later getFragment call.
        iSDKFragmentCreator = onCreateFragment;
    }

}
