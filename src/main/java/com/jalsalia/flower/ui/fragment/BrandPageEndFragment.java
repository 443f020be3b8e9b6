/*
 * A closing page in a brand pager shows an update-time image picked by
 * SaleAlarmUtils.isMorningTime, and when selected it refreshes that image, then after 400 ms asks
 * the host MainActivity to go back to the previous brand.
 */
package com.jalsalia.flower.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.notification.SaleAlarmUtils;
import com.jalsalia.flower.ui.activity.MainActivity;

public class BrandPageEndFragment extends BaseFragment {
	private ImageView mUpdateTime;
	
	/**
	 * 提供此BaseFragment内每个View的layout id以此来实例化
	 */
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_brand_page_end;
	}

	/**
	 * 一系列初始化操作的方法
	 */
	@Override
	protected void initView(View root) {
		// mUpdateTime is only assigned here, so initData and onPageSelected rely on initView
		// having run first.
		mUpdateTime = (ImageView) root.findViewById(R.id.iv_update_time);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData(View root, Bundle savedInstanceState) {
		if (SaleAlarmUtils.isMorningTime) {
			mUpdateTime.setImageResource(R.drawable.ic_update_1pm);
		} else {
			mUpdateTime.setImageResource(R.drawable.ic_update_23);
		}
	}
	
	public void onPageSelected() {
		if (SaleAlarmUtils.isMorningTime) {
			mUpdateTime.setImageResource(R.drawable.ic_update_1pm);
		} else {
			mUpdateTime.setImageResource(R.drawable.ic_update_23);
		}
		
		mUpdateTime.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// getActivity() can return null if the fragment detaches during the 400 ms delay,
				// so the result is checked before calling gotoPreviousBrand.
				MainActivity activity = (MainActivity) getActivity();
				if (activity != null) {
					activity.gotoPreviousBrand();
				}
			}
		}, 400);
	}
	
}
