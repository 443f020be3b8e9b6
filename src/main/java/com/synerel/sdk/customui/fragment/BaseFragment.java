/*
 * Builds the fragment's view in onCreateView in a fixed order: inflate, title bar, initView,
 * initListener, initData, then broadcast registration. The title bar is the fragment's own or is
 * borrowed from a BaseActivity host; a borrowed bar then sends its clicks to this fragment, not to
 * the activity. The receiver for the actions from provideBroadcastActions is registered on the
 * first onCreateView and lives until onDestroy.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;

/**
 * Base of the SDK's and the app's fragments, in the shape of BaseActivity: the layout from
 * provideLayoutResId becomes mRootView, then initView, initListener and initData. A title bar
 * with the id sdk_titlebar reports its buttons to onLeftClicked (back) and onRightClicked.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The inflated layout; null until onCreateView runs.
     */
    protected View mRootView;

    /**
     * May belong to the host activity rather than to this fragment's layout.
     */
    protected SDKTitleBar mSDKTitleBar;

    private BroadcastReceiver mBroadcastReceiver;

    protected abstract int provideLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initListener();

    protected abstract void initData(View rootView, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; unlike BaseActivity, a layout id of 0 is not skipped here.
        mRootView = inflater.inflate(provideLayoutResId(), container, false);
        // Runs before initView, so subclasses can use mSDKTitleBar there.
        initSDKTitleBar();
        initView(mRootView);
        initListener();
        initData(mRootView, savedInstanceState);
        registerBroadcasts();
        return mRootView;
    }

    /**
     * The title bar of the fragment's layout; without one, the host screen's when the host lets
     * its fragments control it (BaseActivity.canFragmentControlSDKTitleBar).
     */
    protected void initSDKTitleBar() {
        View bar = mRootView.findViewById(R.id.sdk_titlebar);
        // The host's bar is borrowed only when this layout has none and the host allows it; its
        // listeners are replaced, so the last fragment to build its view receives the clicks.
        if (bar == null && getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).canFragmentControlSDKTitleBar()) {
            bar = ((BaseActivity) getActivity()).getSDKTitleBar();
        }
        // instanceof is false for null, so with no bar found mSDKTitleBar stays null.
        if (bar instanceof SDKTitleBar) {
            mSDKTitleBar = (SDKTitleBar) bar;
            mSDKTitleBar.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClicked();
                }
            });
            mSDKTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClicked();
                }
            });
        }
    }

    public boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    public void onLeftClicked() {
        // getActivity is null once the fragment is detached, so a late click does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void onRightClicked() {
    }

    protected String[] provideBroadcastActions() {
        return null;
    }

    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    private void registerBroadcasts() {
        String[] actions = provideBroadcastActions();
        // onCreateView can run more than once for the same fragment, for example when it returns
        // from the back stack; the null check keeps a second receiver out, which would deliver
        // each broadcast twice.
        if (actions == null || actions.length == 0 || mBroadcastReceiver != null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(intent.getAction(), intent);
            }
        };
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, actions);
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, not onDestroyView, so broadcasts still arrive while the
        // fragment's view is torn down.
        LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        super.onDestroy();
    }
}
