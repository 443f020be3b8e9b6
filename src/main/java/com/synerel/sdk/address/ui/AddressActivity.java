package com.synerel.sdk.address.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.address.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * The screen of the address module: it holds the fragment that the fragment creator gives for the
 * type in its intent (manage, add, change or pick an address). The fragment has its own title bar.
 */
public class AddressActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_TYPE = "address_fragment_type";

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        String type = getIntent().getStringExtra(EXTRA_FRAGMENT_TYPE);
        Fragment fragment = FragmentCreator.getFragment(
                SDKFragmentType.valueOf(type == null ? SDKFragmentType.SDK_AddressAdminFragment.name() : type));
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.address_fragment_container, fragment).commitNow();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
