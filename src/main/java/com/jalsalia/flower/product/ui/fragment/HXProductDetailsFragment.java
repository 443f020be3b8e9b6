package com.jalsalia.flower.product.ui.fragment;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrara.sdk.product.ui.fragment.ProductDetailsFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.notification.SaleTimer;
import com.jalsalia.flower.ui.widget.IconizedTextView;
import com.jalsalia.flower.utils.TimeUtils;

/**
 *
 * 详情商品详情界面
 *
 */
public class HXProductDetailsFragment extends ProductDetailsFragment {

	private IconizedTextView mDownTime;
	private ImageView imgClock;
	private ImageView imgText;
	private SaleTimer saleTimer;

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		mDownTime = (IconizedTextView) parentView.findViewById(R.id.itv_onsale_remaining_time);
		imgClock = (ImageView) parentView.findViewById(R.id.remaining_time_clock);
		imgText = (ImageView) parentView.findViewById(R.id.remaining_time_text);
		mTimeTickerView.setEnabled(false);
	}

	@Override
	protected void initData(View parentView, Bundle bounds) {
		super.initData(parentView, bounds);
		initTimer();
	}

	@Override
	public void onDestroy() {
		if (saleTimer != null) {
			saleTimer.stop();
		}
		super.onDestroy();
	}

	private void initTimer() {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
		saleTimer = new SaleTimer(new SaleTimer.SaleTimerListener() {
			@Override
			public void onBegin(int status) {
				mDownTime.setColorFilter(colorFilter);
				switch (status) {
					case 1:
					case 3:
					case 5:
						mDownTime.setColorFilter(colorFilter);
						imgClock.setImageResource(R.drawable.ic_clock_unsale);
						imgText.setImageResource(R.drawable.ic_unsale_text);

						break;
					default:
						mDownTime.setColorFilter(null);
						imgClock.setImageResource(R.drawable.ic_clock_onsale);
						imgText.setImageResource(R.drawable.ic_onsale_text);

						break;
				}
			}

			@Override
			public void onTick(long millis, int status) {
				mDownTime.setText(TimeUtils.formatTimeInterval(millis));
			}

			@Override
			public void onFinish() {
				if (mProductDetailsInfoListener != null) {
					mProductDetailsInfoListener.onTimerFinish();
				}
			}
		});
		saleTimer.start();
	}
}
