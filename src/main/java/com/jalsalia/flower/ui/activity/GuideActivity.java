package com.jalsalia.flower.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.synerel.sdk.warehouse.ui.WareActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.sdkwrapper.BaseActivityWrapper;
import com.jalsalia.flower.ui.fragment.GuideFragment;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivityWrapper implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager mViewPager;

	private View mEnterLy;

	private RadioGroup mRadioGroup;

	private TextView mProvinceText;

	private TimeHandler mHandler = new TimeHandler();

	private CheckWareHouseTask mCheckTask;

	private final int START = 0x0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The new-user flag is cleared as soon as the guide is created, so leaving before the last
		// page still counts as having seen it.
		SharedPreferenceUtil.put(this, "sp_is_newuser", false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(Cp.page.DIRECTIONS_PAGE);
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mRadioGroup = (RadioGroup) findViewById(R.id.indicator);
		mEnterLy = (View) findViewById(R.id.ly_enter);
		mProvinceText = (TextView) findViewById(R.id.guide_province_text);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.guide_location).setOnClickListener(this);
		findViewById(R.id.guide_enter_btn).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		ArrayList<Integer> mImgIds = new ArrayList<Integer>();
		mImgIds.add(R.drawable.img_guide_01);
		mImgIds.add(R.drawable.img_guide_02);
		mImgIds.add(R.drawable.img_guide_03);
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
				mImgIds));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);

		// A located province replaces the label text, and a failed match shows a failure message.
		// hasWareHouse leaves the label unchanged.
		WareHouseHelper.initLbs(new LbsCallback() {

			public void hasWareHouse() {
			}

			public void notMatchLocation() {
				mProvinceText.setText("定位失败");
			}

			public void matchLocation(String province) {
				mProvinceText.setText(province);
			}

		});
	};

	/**
	 * This method will be invoked when the current page is scrolled, either as
	 * part of a programmatically initiated smooth scroll or a user initiated
	 * touch scroll.
	 * 
	 * @param position
	 *            Position index of the first page currently being displayed.
	 *            Page position+1 will be visible if positionOffset is nonzero.
	 * @param positionOffset
	 *            Value from [0, 1) indicating the offset from the page at
	 *            position.
	 * @param positionOffsetPixels
	 *            Value in pixels indicating the offset from position.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation
	 * is not necessarily complete.
	 * 
	 * @param pos
	 *            Position index of the new selected page.
	 */
	public void onPageSelected(int pos) {
		// The enter layout shows only on the last page. With the three images added in initData,
		// that is position 2.
		if (pos == mViewPager.getAdapter().getCount() - 1) {
			mEnterLy.setVisibility(View.VISIBLE);
		} else {
			mEnterLy.setVisibility(View.GONE);
		}
		((RadioButton) mRadioGroup.getChildAt(pos)).setChecked(true);
	}

	/**
	 * Called when the scroll state changes. Useful for discovering when the
	 * user begins dragging, when the pager is automatically settling to the
	 * current page, or when it is fully stopped/idle.
	 * 
	 * @param state
	 *            The new scroll state.
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
	 * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
	 */
	public void onPageScrollStateChanged(int state) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// This button skips the province check and always opens the warehouse picker. HomeActivity
		// is registered first as the screen to show after a choice is made.
		case R.id.guide_location:
            CpEvent.trig(Cp.event.PICTURE_GO_INDEX_EVENT);
			WareHouseHelper.setMainActivity(HomeActivity.class);
			startActivity(new Intent(this, WareActivity.class));
			finish();
			break;
		// The tap goes through the handler, so startNextActivity runs later on the main looper
		// instead of inside the click.
		case R.id.guide_enter_btn:
			// enter
			mHandler.sendEmptyMessage(START);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查是否已选择省份，然后跳转
	 */
	private void startNextActivity() {
		// Clears START messages still queued from repeated taps, so a single burst of taps starts
		// only one check task.
		mHandler.removeMessages(START);
		if (mCheckTask != null) {
			return;
		}
		mCheckTask = new CheckWareHouseTask();
		mCheckTask.execute();
	}

	private class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				startNextActivity();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Builds one GuideFragment per drawable id, passed as the "imgid" argument. The page count is
	 * the list size.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Integer> resIds;

		public ViewPagerAdapter(FragmentManager fm, ArrayList<Integer> resIds) {
			super(fm);
			this.resIds = resIds;
		}

		@Override
		public int getCount() {
			return resIds.size();
		}

		@Override
		public Fragment getItem(int pos) {
			GuideFragment f = new GuideFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("imgid", resIds.get(pos));
			f.setArguments(bundle);
			return f;
		}

	}

	/**
	 * Runs the province lookup off the main thread. Any exception is logged and treated as no
	 * province selected.
	 */
	private class CheckWareHouseTask extends
			AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean hasProvince = false;
			try {
				hasProvince = WareHouseHelper
						.hasSelectedProvince(GuideActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hasProvince;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// result is never null, because doInBackground always returns a boxed primitive.
			if (result) {
				startActivity(new Intent(GuideActivity.this, HomeActivity.class));
			} else {
				WareHouseHelper.setMainActivity(HomeActivity.class);
				startActivity(new Intent(GuideActivity.this, WareActivity.class));
			}
			// The guide finishes on both paths, so Back never returns to it.
			finish();
		}

	}

}
