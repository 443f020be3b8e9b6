/*
 * Demo screen for the ad carousel. It gets the ad fragment from the fragment creator and fills a
 * request parameter with fixed app name, warehouse, resolution and zone values. It then hands the
 * parameter to the fragment and commits the fragment into the root container.
 */
package com.synerel.sdk.advertise.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.custom.AdFragmentCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 广告统一demo入口
 *
 */
public class AdMainActivity extends BaseActivity {

	@Override
	protected int provideLayoutResId() {
		return R.layout.ad_activity_main;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		// The cast relies on the creator returning an AdFragment for this type.
		AdFragment adFragment = (AdFragment) AdFragmentCreator
				.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_AD_AdFragment);
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("lefeng_android");
		param.setWarehouse("VIP_SH");
		param.setResolution("960x1136");
		param.setZoneId("141");
		// Set before the commit so the parameter is already present when the fragment's data init
		// triggers the ad request.
		adFragment.setGetAdParameter(param);
		// Replaced rather than added, so after a restart the restored fragment gives way to this one.
		fragmentTransaction.replace(R.id.root_group, adFragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
}
