/*
 * Adds a sale countdown to the base product details page. After the base class finds its views,
 * the countdown text, clock icon and label are looked up. After the base data is loaded, a
 * SaleTimer is started whose callbacks grey or colour these views, show the remaining time and
 * tell the details listener when the timer ends. The timer is stopped on destroy.
 */
package com.jalsalia.flower.product.ui.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalsalia.flower.product.ui.fragment.ProductDetailsFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.notification.SaleTimer;
import com.jalsalia.flower.ui.widget.TypefaceTextView;
import com.jalsalia.flower.utils.TimeUtils;

/**
 *
 * 详情商品详情界面
 *
 */
public class HXProductDetailsFragment extends ProductDetailsFragment {

	private TypefaceTextView mDownTime;
	private ImageView imgClock;
	private TypefaceTextView imgText;
	/**
	 * Created only in initTimer, so it stays null if initData never ran; onDestroy checks for
	 * that.
	 */
	private SaleTimer saleTimer;

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		// the countdown views of the base fragment's layout, greyed outside the sale
		mDownTime = (TypefaceTextView) parentView.findViewById(R.id.itv_onsale_remaining_time);
		imgClock = (ImageView) parentView.findViewById(R.id.remaining_time_clock);
		imgText = (TypefaceTextView) parentView.findViewById(R.id.remaining_time_text);
	}

	@Override
	protected void initData(View parentView, Bundle bounds) {
		super.initData(parentView, bounds);
		// The timer starts after the base data load, and its callbacks use the views found in
		// initView.
		initTimer();
	}

	@Override
	public void onDestroy() {
		if (saleTimer != null) {
			saleTimer.stop();
		}
		super.onDestroy();
	}

	/**
	 * The page's own SaleTimer (initTimer) reports the session end; the shared timer's end is not
	 * passed on a second time, as onTimerFinish switches the bottom bar each time it is told.
	 */
	@Override
	public void onFinish() {
	}

	private void initTimer() {
		ColorMatrix matrix = new ColorMatrix();
		// Zero saturation turns any paint that uses this filter grey.
		matrix.setSaturation(0);
		final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
		saleTimer = new SaleTimer(new SaleTimer.SaleTimerListener() {
			@Override
			public void onBegin(int status) {
				mDownTime.getPaint().setColorFilter(colorFilter);
				// Statuses 1, 3 and 5 grey the views and show the unsale clock; any other status,
				// such as 2, colours them and shows the onsale clock.
				switch (status) {
					case 1:
					case 3:
					case 5:
						mDownTime.getPaint().setColorFilter(colorFilter);
						imgClock.setImageResource(R.drawable.ic_clock_unsale);
						imgText.getPaint().setColorFilter(colorFilter);

						break;
					default:
						// Clears a grey filter that an earlier onBegin call may have left on the
						// paint.
						mDownTime.getPaint().setColorFilter(null);
						imgClock.setImageResource(R.drawable.ic_clock_onsale);
						imgText.getPaint().setColorFilter(null);

						break;
				}
			}

			@Override
			public void onTick(long millis, int status) {
				mDownTime.setText(TimeUtils.formatTimeInterval(millis));
			}

			@Override
			public void onFinish() {
				// The listener may be unset, so the end is passed on only when it exists.
				if (mProductDetailsInfoListener != null) {
					mProductDetailsInfoListener.onTimerFinish();
				}
			}
		});
		saleTimer.start();
	}
}
