/*
 * ImageView that, when its drawable has a positive intrinsic width, sizes itself to the drawable's
 * aspect ratio within the measure-spec sizes and then caps the height. Without such a drawable it
 * measures like a normal ImageView.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 加载持续计算比例的ImageView
 */
public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();

		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height  = MeasureSpec.getSize(heightMeasureSpec);
			// Keeps the width and derives the height when the image's height-to-width ratio is at
			// most the box's, or when either size is zero. E.g. a 200x100 image in a 400x400 box
			// gives 100*400 <= 400*200, so height becomes 200 and width stays 400.
			if  (width == 0 || height == 0
					|| (long) d.getIntrinsicHeight() * width <= (long) height * d.getIntrinsicWidth()) {
				height = (int) ((float) (d.getIntrinsicHeight() * width) / d
						.getIntrinsicWidth());
			} else {
				width = (int) ((float) (d.getIntrinsicWidth() * height) / d
						.getIntrinsicHeight());
			}
			
			// getMaxHeight exists only from API 16, so older devices use a fixed 500-pixel cap.
			if(Build.VERSION.SDK_INT>=16)
				height = Math.min(height, getMaxHeight());
			else
				height = Math.min(height, 500);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
