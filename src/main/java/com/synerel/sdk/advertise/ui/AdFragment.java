/*
 * Shows an auto-scrolling ad carousel with radio-button dots in a frame sized from the screen. On
 * data init it sizes the frame, builds the carousel from the current list and then requests the
 * first page of ads with the parameter given through setGetAdParameter. That parameter must be set
 * before the fragment initializes its data. When the request succeeds, the list is replaced in
 * place and initAdData rebuilds the adapter and dots, jumps to a far-out start position and starts
 * the auto-flow timer. An empty list hides the whole frame.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.R;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;

public class AdFragment extends BaseFragment implements View.OnClickListener {

	protected ArrayList<AdvertisementItem> mAdList = new ArrayList<AdvertisementItem>();
	protected FrameLayout mAdContainer;
	protected ViewFlow mAdViewFlow;
	protected RadioGroup mIndicatorGroup;
	protected ADViewFlowAdapter mAdAdapter;
	protected GetAdvertiseParam mGetAdvertiseParam;

	/***************************************** 父类重载的方法 ********************************************/

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_adv_layout;
	}

	@Override
	protected void initView(View contentView) {
		mIndicatorGroup = (RadioGroup) contentView.findViewById(R.id.sdk_adv_indicator);
		mAdViewFlow = (ViewFlow) contentView.findViewById(R.id.sdk_ad_view_flow);
		mAdContainer = (FrameLayout) contentView.findViewById(R.id.sdk_adv_frame);
	}

	@Override
	protected void initData(View contentView, Bundle savedInstanceState) {

		autoSetLayoutSize(mAdContainer);
		// The list is still empty on first init, so this hides the frame until the request returns
		// ads.
		initAdData();
		refresh();
	}

	@Override
	protected void initListener() {
	}

	/***************************************** 可以被子类重载的方法 ********************************************/

	/**
	 * 请求广告
	 */
	public void refresh() {
		try {
			// Passes whatever parameter was set earlier; nothing here checks that one was
			// supplied.
			AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), mGetAdvertiseParam, new VipAPICallback() {

				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
					if (data != null) {
						// Cleared and refilled rather than reassigned, so the existing adapter
						// keeps pointing at the same list object.
						mAdList.clear();
						mAdList.addAll(list);
						initAdData();
					}
				}

				@Override
				public void onFailed(VipAPIStatus failStatus) {
					super.onFailed(failStatus);
				}
			});
		} catch (Exception e) {
			// Errors thrown while starting the request are only printed, and the ads already shown
			// stay as they are.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
	}

	/***************************************** 相关辅助方法 ********************************************/

	/**
	 * 设置广告数据参数
	 */
	public void setGetAdParameter(GetAdvertiseParam getAdParameter) {
		this.mGetAdvertiseParam = getAdParameter;
	}

	/**
	 * 初始化
	 */
	private void initAdData() {
		// Each non-empty update builds a fresh adapter, switch listener and dot set.
		if (mAdList.size() > 0) {
			mAdContainer.setVisibility(View.VISIBLE);
			mAdAdapter = new ADViewFlowAdapter(mAdList, getActivity());
			mAdViewFlow.setAdapter(mAdAdapter);
			mAdViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				public void onSwitched(View view, int position) {
					if (!Utils.isNull(mIndicatorGroup)) {
						// Dot ids equal their index (see setIndicatorIcon), so position modulo
						// count checks the matching dot, e.g. 4 ads at position 4001 checks dot 1.
						mIndicatorGroup.check(position % mAdList.size());
					}
				}
			});
			mAdViewFlow.setmSideBuffer(mAdList.size());
			setIndicatorIcon(mIndicatorGroup, mAdList.size(), getActivity());
			// Starts at a multiple of the count, so the first ad shows first with room to scroll
			// backward, e.g. 3 ads gives 3000, and 3000 % 3 is 0.
			mAdViewFlow.setSelection(mAdList.size() * 1000);
			mAdViewFlow.startAutoFlowTimer(); // start auto scroll
			mAdAdapter.notifyDataSetChanged();
		} else {
			mAdContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置布局大小
	 * @param v
	 * @param width
	 * @param height
	 */
	public void setLayoutSize(View v, int width, int height) {
		// Expects v to already have layout params, as views from the inflated layout do.
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		v.setLayoutParams(layoutParams);
	}

	/**
	 * 设置广告布局播放框
	 * @param v
	 */
	protected void autoSetLayoutSize(View v) {
		// Width is the full screen width, and height is a configured fraction of the screen
		// height.
		int width = Utils.getScreenWidth(v.getContext());
		float height = Utils.getScreenHeight(v.getContext());
		// E.g. a ratio of 0.25 on a 1920 px tall screen gives 480 px, and the int cast drops any
		// fraction.
		height = AdConfig.adAspectRatio * height; // 按配置比例取屏幕高度
		setLayoutSize(v, width, (int) height);
	}

	/**
	 * 设置轮播小圆圈
	 * @param dotsHolder
	 * @param size
	 */
	public static void setIndicatorIcon(RadioGroup dotsHolder, int size, Context context) {
		// Leaves any existing dots untouched when there is nothing to show or no group.
		if (size == 0 || dotsHolder == null) {
			return;
		}

		// Old dots are removed first so repeated calls do not stack up extra buttons.
		dotsHolder.removeAllViewsInLayout();

		if (size == 1 && dotsHolder != null) {
			// A single ad needs no dots, and INVISIBLE still keeps their space in the layout.
			dotsHolder.setVisibility(View.INVISIBLE);
		} else {
			dotsHolder.setVisibility(View.VISIBLE);
		}

		// Each dot's width and height come from dimension resources.
		int dipH = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_horizontal_padding);
		int dipV = context.getResources().getDimensionPixelSize(R.dimen.sdk_advertise_indicator_vertical_padding);
		LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(dipH, dipV);
		for (int i = 0; i < size; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setGravity(Gravity.CENTER);
			rb.setLayoutParams(indicatorLayoutParams);
			rb.setButtonDrawable(R.drawable.ad_indicator);
			// Using the index as id lets RadioGroup.check(index) select the matching dot.
			rb.setId(i);
			// Dots only reflect the carousel position and cannot be tapped to change it.
			rb.setClickable(false);
			if (i == 0) {
				// Checks the first dot, matching the carousel's start position, which maps to
				// index 0.
				rb.setChecked(true);
			}
			dotsHolder.addView(rb);

		}
	}
}
