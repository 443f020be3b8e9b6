/*
 * Frame layout whose height always follows its given width at a fixed ratio, set by XML attributes
 * or defaulting to 350:442.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalsalia.flower.R;

/**
 * 
 * 高宽随宽变化的FrameLayout
 *
 */
public class RatiodLayout extends FrameLayout {

	private int ratioWidth = 350;
	private int ratioHeight = 442;

	public RatiodLayout(Context context) {
		super(context);
	}

	public RatiodLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatiodLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatiodLayout, defStyle, 0);

		// Both values are read as pixel sizes, and only the ratio between them is used.
		ratioWidth = a.getDimensionPixelSize(0, 350);
		ratioHeight = a.getDimensionPixelSize(1, 442);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math, so a width of 700 gives 700*442/350 = 884, and EXACTLY overrides the
		// parent's height spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measureWidth * ratioHeight / ratioWidth,
				MeasureSpec.EXACTLY));
	}
}
