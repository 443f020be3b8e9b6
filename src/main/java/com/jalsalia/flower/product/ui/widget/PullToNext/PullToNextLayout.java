/*
 * Stacks one full-size page per adapter fragment at y = index × height and shows one by scrolling
 * itself, so mCurrent and the scroll offset together say which page is visible.
 * onInterceptTouchEvent takes a vertical drag only when a neighbour exists and the page under the
 * finger cannot scroll that way; onTouchEvent then moves the scroll with the finger and, on
 * release, turns or springs back through the Scroller, which computeScroll advances frame by
 * frame.
 */
package com.jalsalia.flower.product.ui.widget.PullToNext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.jalsalia.flower.R;

/**
 * Pages stacked vertically, one screen each (the details page, then its picture page): pulling up
 * at the bottom of a page that cannot scroll further turns to the next page, pulling down at its
 * top back to the previous one. A pull shorter than a sixth of the page springs back. The item
 * select listener hears the index and the view of every page turned to.
 */
public class PullToNextLayout extends ViewGroup {

    private static final int DURATION = 400;
    /**
     * Fixed ids for the first two pages; any further page gets a generated one.
     */
    private static final int[] PAGE_IDS = {R.id.pull_to_next_page_1, R.id.pull_to_next_page_2};

    private final Scroller mScroller;
    private final int mTouchSlop;

    private PullToNextAdapter mAdapter;
    private OnItemSelectListener mOnItemSelectListener;
    /**
     * Index of the page shown; at rest getScrollY() equals mCurrent × height.
     */
    private int mCurrent;

    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToNextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Makes one page per fragment of the adapter and shows the first.
     */
    public void setAdapter(PullToNextAdapter adapter) {
        // Starts over at page 0 with no scroll, whatever was shown before.
        mAdapter = adapter;
        removeAllViews();
        mCurrent = 0;
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            // The page needs its id before attach(), because the fragment is added by container
            // id.
            page.setId(i < PAGE_IDS.length ? PAGE_IDS[i] : View.generateViewId());
            addView(page);
            adapter.attach(page.getId(), i);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    /**
     * Turns back to the previous page, if there is one.
     */
    public void scrollToPrevious() {
        if (mCurrent > 0) {
            turnTo(mCurrent - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i × height to (i + 1) × height; scrolling, not layout, picks the one
            // seen.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the offset snaps to the current page, but not during a running
        // animation, which this would cut short.
        if (changed && mScroller.isFinished()) {
            scrollTo(0, mCurrent * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A finger landing mid-animation stops the page where it is and keeps the gesture
                // here, so it can be dragged on from that point.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    mDragging = true;
                }
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    View page = getChildAt(mCurrent);
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // A finger moving up (dy < 0) means the next page, allowed only if one exists
                    // and the content under the finger cannot scroll further down; moving down
                    // mirrors this for the previous page.
                    boolean toNext = dy < 0 && mCurrent < getChildCount() - 1 && !canScroll(page, 1, x, y);
                    boolean toPrevious = dy > 0 && mCurrent > 0 && !canScroll(page, -1, x, y);
                    if (toNext || toPrevious) {
                        mDragging = true;
                        mLastY = ev.getY();
                        // Keeps ancestors such as a surrounding scroll view from taking the rest
                        // of this drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which raises the scroll and reveals the next
                // page.
                int dy = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                // the drag reaches at most the neighbouring pages
                int min = Math.max(0, (mCurrent - 1) * height);
                int max = Math.min((getChildCount() - 1) * height, (mCurrent + 1) * height);
                // With height 1000 on page 1 of 3, the scroll stays between 0 and 2000.
                scrollTo(0, Math.max(min, Math.min(max, getScrollY() + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int moved = getScrollY() - mCurrent * height;
                // A pull past a sixth of the height turns the page: with height 1200 on page 1,
                // releasing at scroll 1450 has moved 250 > 200 and turns to page 2, while 1350
                // springs back.
                if (moved > height / 6 && mCurrent < getChildCount() - 1) {
                    turnTo(mCurrent + 1);
                } else if (moved < -height / 6 && mCurrent > 0) {
                    turnTo(mCurrent - 1);
                } else {
                    smoothScrollTo(mCurrent * height);
                }
                return true;
            default:
                return true;
        }
    }

    private void turnTo(int index) {
        mCurrent = index;
        smoothScrollTo(index * getHeight());
        // The listener hears of the new page as the animation starts, before it has arrived.
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectItem(index, getChildAt(index));
        }
    }

    private void smoothScrollTo(int y) {
        // Animates from the present offset to y; postInvalidateOnAnimation makes the next frame
        // call computeScroll.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Whether the view under (x, y) of the layout, within page, can still scroll in direction
     * (1 down, -1 up).
     */
    private boolean canScroll(View page, int direction, int x, int y) {
        // Touch points are in view coordinates while pages sit at content positions: on page 1 of
        // height 1200, scroll 1200 and touch y 300 give 300 + 1200 − 1200 = 300 within the page.
        return canScrollAt(page, direction, x - page.getLeft(), y + getScrollY() - page.getTop());
    }

    private static boolean canScrollAt(View view, int direction, int x, int y) {
        // The view itself is asked first; otherwise the search descends into the visible child
        // under the point, and false means nothing there can scroll that way.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, the one drawn on top first, so overlapping
            // siblings resolve to the one the finger sees.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                int left = child.getLeft() - group.getScrollX();
                int top = child.getTop() - group.getScrollY();
                if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                    return canScrollAt(child, direction, x - left, y - top);
                }
            }
        }
        return false;
    }
}
