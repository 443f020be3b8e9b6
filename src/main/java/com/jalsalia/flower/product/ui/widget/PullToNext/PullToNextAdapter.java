package com.jalsalia.flower.product.ui.widget.PullToNext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of a PullToNextLayout: one fragment each, in order, shown through the given fragment
 * manager.
 */
public class PullToNextAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;

    public PullToNextAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        mFragmentManager = fragmentManager;
        mFragments = fragments;
    }

    int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * Puts page position's fragment into the container with the given id.
     */
    void attach(int containerId, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment.isAdded()) {
            return;
        }
        mFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
