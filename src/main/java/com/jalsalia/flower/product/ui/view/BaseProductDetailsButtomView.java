/*
 * Abstract RelativeLayout base for the bottom action bar of the product details screen. Concrete
 * views inflate their own layout and implement status display, data refresh and a start/end
 * animation pair. Clicks and events are forwarded to the listener stored here. Status values are
 * plain ints. Each shown subclass acts on only one of them and treats every other value as its
 * default case.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsalia.flower.product.interfaces.IProductDtailsBottomListener;

public abstract class BaseProductDetailsButtomView extends RelativeLayout {

	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_PRESSED = 1;
	public static final int STATUS_ENABLED = 2;
	public static final int STATUS_SELECTED = 3;
	public static final int STATUS_DISABLE = 4;

	/**
	 * Stays null until setProductDtailsBottomListener is called, so subclasses null-check it
	 * before every callback.
	 */
	protected IProductDtailsBottomListener mViewListener;

	public abstract View getAnimationEndView();

	public abstract void setButtonStatus(int status, String msg);

	public abstract void updateViewData();

	public abstract void doStartAnimation();

	public abstract void doEndAnimation();

	public BaseProductDetailsButtomView(Context context) {
		super(context);
	}

	public BaseProductDetailsButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseProductDetailsButtomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProductDtailsBottomListener(IProductDtailsBottomListener listener) {
		mViewListener = listener;
	}

}
