package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;

/**
 * Base of the SDK's and the app's screens: the layout from provideLayoutResId, then initView,
 * initListener and initData in that order. A title bar with the id sdk_titlebar reports its buttons
 * to onLeftClicked (back) and onRightClicked. The local broadcasts named by
 * provideBroadcastActions reach onReceiveBroadcast while the screen exists.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected SDKTitleBar mSDKTitleBar;

    private BroadcastReceiver mBroadcastReceiver;

    protected abstract int provideLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = provideLayoutResId();
        if (layout != 0) {
            setContentView(layout);
        }
        initSDKTitleBar();
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);
        registerBroadcasts();
    }

    protected void initSDKTitleBar() {
        View bar = findViewById(R.id.sdk_titlebar);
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

    /**
     * Whether a fragment without a title bar of its own may take over this screen's title bar
     * (its title, buttons and their clicks).
     */
    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    public boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    public void onLeftClicked() {
        finish();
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
        if (actions == null || actions.length == 0) {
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
    protected void onDestroy() {
        LocalBroadcasts.unregisterLocalReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
        super.onDestroy();
    }
}
