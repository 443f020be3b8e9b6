package com.synerel.sdk.returngoods.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.R;

/**
 * 退货商品选择: holds the fragment the fragment creator gives for SDK_ReturnGoodsListFragment,
 * where the user picks the goods that go back and their reasons and commits the return.
 */
public class ReturnExplainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_explain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Fragment fragment = FragmentCreator.getFragment(SDKFragmentType.SDK_ReturnGoodsListFragment);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.return_goods_container, fragment).commitNow();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
