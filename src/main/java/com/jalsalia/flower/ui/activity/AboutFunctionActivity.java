/*
 * Displays a fixed layout and nothing else; the view, listener and data hooks are empty, so all
 * content comes from the layout file.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.R;

public class AboutFunctionActivity extends BaseActivity{

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_about_function;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
