/*
 * A ListView with a footer whose image stretches when the user keeps dragging up at the end of the
 * list. While the last row is visible, each upward move adds a share of the drag to the footer
 * image's top margin and picks a frame from the growing set. On release, a Scroller animates the
 * margin back to zero through computeScroll and picks frames from the shrinking set. The list
 * registers itself as its own scroll listener to learn the item count, and setAdapter adds the
 * footer before handing the adapter to ListView.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.jalsalia.flower.R;

public class RadishListView extends ListView implements AbsListView.OnScrollListener {

	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * The drag is divided by this, so an 18 px upward move adds 10 px of margin.
	 */
	private static final float OFFSET_RADIO = 1.8f; // drag distance divisor
	private static final int SCROLLBACK_FOOTER = 1;
	/**
	 * A value of -1 means no gesture is tracked; the next event seeds it, so the first move is not
	 * measured from -1.
	 */
	private float mLastY = -1; // save event y
	private Scroller mScroller; // used for scroll back
	private ImageView mFooterRadish;
	private View mFooterView;
	private int mScrollBack;
	/**
	 * Compared with getLastVisiblePosition to tell when the last adapter row, which is the footer
	 * once it is added, is on screen.
	 */
	private int mTotalItemCount;

	/**
	 * @param context
	 *            :the context of this view.
	 */
	public RadishListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public RadishListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RadishListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * init context.
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mFooterView = LayoutInflater.from(context).inflate(
				R.layout.footer_collected_brand, null);
		mFooterRadish = (ImageView) mFooterView
				.findViewById(R.id.footer_end_image_iv);
		// The listener is registered through super; a later setOnScrollListener call from outside
		// replaces it, and then mTotalItemCount stops updating.
		super.setOnScrollListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added with no data and is not selectable, and it is added before
		// super.setAdapter so that it is part of the list.
		this.addFooterView(mFooterView, null, false);
		super.setAdapter(adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
	 * .widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// do nothing.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 * , int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// update footer height
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterRadish
					.getLayoutParams();
			// The footer stretches or shrinks only while the end row is visible, only when it is
			// already stretched or the finger moves up, and only while mFooterView.getBottom()
			// does not exceed the list's getBottom().
			if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (lp.topMargin > 0 || deltaY < 0)
					&& mFooterView.getBottom() <= getBottom()) {
				updateFooterHeight(deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action end the gesture; the spring back runs only if the list
		// is still at its end.
		default:
			mLastY = -1; // reset
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// reset footer height
				resetFooterHeight();
			}
			break;
		}

		// The event still reaches ListView, so normal scrolling goes on alongside the stretch.
		return super.onTouchEvent(ev);
	}

	/**
	 * update footer height.
	 * 
	 * @param d
	 *            :distance.
	 */
	private void updateFooterHeight(float d) {
		// The check applies to a single move's step, not to the total margin: d = -10 adds 10, d =
		// 5 removes 5 with the margin floored at 0, and a single step of 100 or more is dropped.
		if (-d < MAX_Y_OVERSCROLL_DISTANCE) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterRadish
					.getLayoutParams();
			lp.topMargin = Math.max(0, lp.topMargin + (int) (-d));
			mFooterRadish.setLayoutParams(lp);
			setRadish(SCROLLBACK_FOOTER, lp.topMargin);
			// scroll to bottom (this is used for listview)
			setSelection(mTotalItemCount - 1);
		}

	}

	/**
	 * reset footer height.
	 */
	private void resetFooterHeight() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterRadish
				.getLayoutParams();
		int bottomMargin = lp.topMargin;
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates y from the current margin down to 0, for example from 60 to 0 over 400 ms;
			// the invalidate call then drives computeScroll.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AbsListView#computeScroll()
	 */
	@Override
	public void computeScroll() {
		// True while the animation runs; each frame copies the current y into the margin, and
		// postInvalidate asks for the next frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_FOOTER) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterRadish
						.getLayoutParams();
				lp.topMargin = mScroller.getCurrY();
				mFooterRadish.setLayoutParams(lp);
				setRadish(-SCROLLBACK_FOOTER, lp.topMargin);
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * change radish.
	 * 
	 * @param sign
	 * @param scrollY
	 */
	private void setRadish(int sign, float scrollY) {
		int currentState;
		if (sign >= 0) {
			// For growing frames, a margin of 50 gives 3.5, cut to 3, so radish_4 is shown;
			// margins of about 115 and up give 8 or more, which match no case, so the image stays
			// as it was.
			currentState = (int) (((float) scrollY / MAX_Y_OVERSCROLL_DISTANCE) * 7);
			switch (currentState) {
			case 0:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_1);
				break;
			case 1:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_2);
				break;
			case 2:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_3);
				break;
			case 3:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_4);
				break;
			case 4:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_5);
				break;
			case 5:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_6);
				break;
			case 6:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_7);
				break;
			case 7:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_8);
				break;
			}
		} else {
			// Shrinking frames use seven steps: a margin of 50 gives 3, so radish_11 is shown, and
			// 0 gives radish_1.
			currentState = (int) (((float) scrollY / MAX_Y_OVERSCROLL_DISTANCE) * 6);
			switch (currentState) {
			case 0:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_1);
				break;
			case 1:
				mFooterRadish
						.setImageResource(R.drawable.ic_pullable_radish_13);
				break;
			case 2:
				mFooterRadish
						.setImageResource(R.drawable.ic_pullable_radish_12);
				break;
			case 3:
				mFooterRadish
						.setImageResource(R.drawable.ic_pullable_radish_11);
				break;
			case 4:
				mFooterRadish
						.setImageResource(R.drawable.ic_pullable_radish_10);
				break;
			case 5:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_9);
				break;
			case 6:
				mFooterRadish.setImageResource(R.drawable.ic_pullable_radish_8);
				break;
			}
		}
	}
}
