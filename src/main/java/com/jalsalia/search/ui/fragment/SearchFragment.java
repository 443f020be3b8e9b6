/*
 * Hosts the search screen: the layout is search_frame, whose root this class treats as a
 * SearchFrame, clearing it when the fragment is destroyed and forwarding key-up events to it.
 */
package com.jalsalia.search.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.search.R;
import com.jalsalia.search.ui.widget.SearchFrame;

/**
 * 搜索Fragment
 *
 */
public class SearchFragment extends BaseFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.search_frame;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SearchFrame) mRootView).clear();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns true only when the frame consumed the key, which it does for back in the result
        // state.
        return mRootView.onKeyUp(keyCode, event);
    }
}
