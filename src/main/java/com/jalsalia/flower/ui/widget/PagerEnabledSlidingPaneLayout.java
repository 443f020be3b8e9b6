/*
 * A SlidingPaneLayout that, while its pane is closed, takes a drag only when it moves rightward
 * and its gesture detector sees it as mostly horizontal, leaving other moves to the child views.
 * Once the pane is open, touch handling and interception go straight to the base class. Calling
 * setShouldIntercept(false) turns off both interception and the layout's own touch handling while
 * the pane is closed.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jalsalia.flower.utils.Logger;

public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

	private float mInitialMotionX;
	private float mInitialMotionY;
	private boolean shouldIntercept = true;
	private float mEdgeSlop;

	private GestureDetector gestureDetector;

	public PagerEnabledSlidingPaneLayout(Context context) {
		this(context, null);
	}

	public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerEnabledSlidingPaneLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration config = ViewConfiguration.get(context);
		mEdgeSlop = config.getScaledEdgeSlop();
		gestureDetector = new GestureDetector(context, new XScrollDetector());
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setShouldIntercept(boolean shouldIntercept) {
		this.shouldIntercept = shouldIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isOpen()) {
			return super.onTouchEvent(event);
		} else {
			// With the flag off and the pane closed, this returns false, so the layout never drags
			// the pane itself.
			return !shouldIntercept ? false : super.onTouchEvent(event);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This local shadows the field and starts false, so a move is intercepted only when every
		// check below passes.
		boolean shouldIntercept = false;
		Logger.d(this.getClass().getName(), "onInterceptTouchEvent: shouldIntercept=" + this.shouldIntercept);
		if (isOpen()) {
			Logger.d(this.getClass().getName(), "onInterceptTouchEvent: is open");
			shouldIntercept = super.onInterceptTouchEvent(ev);
		} else {
			if (this.shouldIntercept) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mInitialMotionX = ev.getX();
					// Passing the down event to the detector lets it measure later moves from this
					// point.
					gestureDetector.onTouchEvent(ev);
					shouldIntercept = super.onInterceptTouchEvent(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					final float x = ev.getX();
					final float dx = x - mInitialMotionX;
					final boolean xScroll = gestureDetector.onTouchEvent(ev);
					// For example, a move 30 px right of the down point is taken only if the base
					// class would also intercept and the detector reported a mostly horizontal
					// scroll; a leftward move is never taken.
					if (dx > 0 && super.onInterceptTouchEvent(ev)
							&& xScroll) {
						shouldIntercept = true;
					}
					break;
				default:
					shouldIntercept = super.onInterceptTouchEvent(ev);
					break;
				}
			} else {
				Logger.d(this.getClass().getName(), "onInterceptTouchEvent");
			}
		}

		return shouldIntercept;
	}

	class XScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Both deltas must be non-zero: distanceX -8 with distanceY 3 gives true, while
			// distanceX -8 with distanceY 0 falls to the base listener, which returns false.
			return distanceY != 0 && distanceX != 0
					&& Math.abs(distanceX) > Math.abs(distanceY) ? true : super
					.onScroll(e1, e2, distanceX, distanceY);
		}
	}
}
