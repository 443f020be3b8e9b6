/*
 * Keeps a window of views in mLoadedViews, laid side by side with each one as wide as this view,
 * and shows one of them by scrolling to its buffer index times the width. A drag moves the scroll
 * offset. On release, snapToScreen animates a Scroller toward a buffer index, and when
 * computeScroll sees the animation end it calls switchTo, which moves mCurrentPosition, trims and
 * refills the window, and re-centres the scroll. The auto-flow task uses the same snap path, while
 * adapter changes and setSelection rebuild the window through resetViews.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A horizontal flow of an adapter's views, one screen wide each, that the user swipes one at a
 * time and that can turn by itself (startAutoFlowTimer). With more than one item it is endless:
 * positions go on past the adapter's count (setSelection(count * 1000) leaves room to go back),
 * the adapter is asked for position % count, and the listeners get the position itself. Only the
 * current view and mSideBuffer views on each side are kept.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** Told each time another view becomes the current one. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Fling speed in pixels per second, as measured with computeCurrentVelocity(1000); a faster
     * release turns one view even when less than half of it was dragged.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int INVALID_SCREEN = -1;
    private static final long DEFAULT_FLOW_INTERVAL = 3000;

    private final LinkedList<View> mLoadedViews = new LinkedList<View>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    private ViewSwitchListener mViewSwitchListener;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private float mLastMotionX;
    private boolean mDragging;

    /** the current view's position (unbounded in the endless mode) */
    private int mCurrentPosition;
    /** the current view's index in mLoadedViews */
    private int mCurrentBufferIndex;
    /**
     * Buffer index that a running snap lands on; computeScroll turns it into a switchTo call once
     * the Scroller finishes, then resets it to INVALID_SCREEN.
     */
    private int mNextScreen = INVALID_SCREEN;
    private int mSideBuffer = 2;
    /**
     * Set by resetViews so the next layout jumps the scroll to the current view; onLayout clears
     * it only once the width is non-zero.
     */
    private boolean mFirstLayout = true;

    private long mFlowInterval = DEFAULT_FLOW_INTERVAL;
    private boolean mAutoFlow;
    private final Runnable mAutoFlowTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            // A turn is skipped, not cancelled, while the user drags, a snap is still animating or
            // the view has no width yet; the task reposts itself either way.
            if (!mDragging && mScroller.isFinished() && getWidth() > 0) {
                snapToScreen(mCurrentBufferIndex + 1);
            }
            mHandler.postDelayed(this, mFlowInterval);
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /* ------------------------------- the adapter ------------------------------- */

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        // Unregisters from the old adapter so that its later changes no longer reset this view.
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Rebuilds around the same position; resetViews caps it at lastPosition, so a
                    // list that drops to a single item lands on position 0.
                    resetViews(mCurrentPosition);
                }

                @Override
                public void onInvalidated() {
                    resetViews(mCurrentPosition);
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        setSelection(initialPosition);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private boolean isEndless() {
        return count() > 1;
    }

    /** The highest position there is (none past it). */
    private int lastPosition() {
        // With two or more items, positions run up to Integer.MAX_VALUE - 1; with one item the
        // limit is 0, and with none Math.max keeps it at 0 instead of -1.
        return isEndless() ? Integer.MAX_VALUE - 1 : Math.max(count() - 1, 0);
    }

    private View makeView(int position, View convertView) {
        // The modulo maps endless positions onto the adapter: with 3 items, position 3001 asks for
        // item 1.
        View view = mAdapter.getView(position % count(), convertView, this);
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Index -1 appends the child, and true keeps the add from requesting a layout; the callers
        // request one themselves.
        addViewInLayout(view, -1, lp, true);
        return view;
    }

    /* ------------------------------- selection ------------------------------- */

    @Override
    public View getSelectedView() {
        // Null while nothing is loaded, for example with an empty adapter, where the index is 0
        // and the list is empty.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    /** Makes position the current view, without animation. */
    @Override
    public void setSelection(int position) {
        // Drops any pending snap so that computeScroll cannot later call switchTo with a buffer
        // index from the old window.
        mNextScreen = INVALID_SCREEN;
        mScroller.forceFinished(true);
        // Clamps to 0..lastPosition, so with one item setSelection(5) shows position 0.
        resetViews(Math.max(0, Math.min(position, lastPosition())));
        View current = getSelectedView();
        if (current != null) {
            notifySwitched(current);
        }
    }

    private void resetViews(int position) {
        removeAllViewsInLayout();
        mLoadedViews.clear();
        mCurrentBufferIndex = 0;
        if (count() == 0) {
            mCurrentPosition = 0;
            requestLayout();
            return;
        }
        // Loads position ± mSideBuffer, clipped to 0 and lastPosition. With a side buffer of 2,
        // position 1000 loads 998..1002 with the current view at index 2; position 0 loads 0..2
        // with it at index 0.
        mCurrentPosition = Math.min(position, lastPosition());
        int from = Math.max(0, mCurrentPosition - mSideBuffer);
        int to = Math.min(lastPosition(), mCurrentPosition + mSideBuffer);
        for (int p = from; p <= to; p++) {
            mLoadedViews.add(makeView(p, null));
        }
        mCurrentBufferIndex = mCurrentPosition - from;
        mFirstLayout = true;
        requestLayout();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    /** How many views are kept on each side of the current one. */
    public void setmSideBuffer(int sideBuffer) {
        // At least one view is kept on each side, and a changed value rebuilds the window around
        // the current position.
        mSideBuffer = Math.max(1, sideBuffer);
        if (count() > 0) {
            resetViews(mCurrentPosition);
        }
    }

    private void notifySwitched(View view) {
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, mCurrentPosition);
        }
    }

    /* ------------------------------- turning by itself ------------------------------- */

    /** Turns to the next view every few seconds until stopAutoFlowTimer (or the view goes away). */
    public void startAutoFlowTimer() {
        mHandler.removeCallbacks(mAutoFlowTask);
        // Only an endless flow turns by itself; with zero or one item nothing is posted.
        mAutoFlow = isEndless();
        if (mAutoFlow) {
            mHandler.postDelayed(mAutoFlowTask, mFlowInterval);
        }
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Takes the repeating task off the main-thread queue when the view leaves the window.
        stopAutoFlowTimer();
        super.onDetachedFromWindow();
    }

    /* ------------------------------- measure and layout ------------------------------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is exactly as wide as this view; onLayout and every scroll calculation (index
        // × width) depend on this.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (View child : mLoadedViews) {
            if (child.getVisibility() != View.GONE) {
                int w = child.getMeasuredWidth();
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
        if (mFirstLayout && getWidth() > 0) {
            // Shows the current view instead of buffer index 0 after a rebuild. It must wait for a
            // real width, because at width 0 the offset would be 0.
            scrollTo(mCurrentBufferIndex * getWidth(), 0);
            mFirstLayout = false;
        }
    }

    /* ------------------------------- touch ------------------------------- */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (count() == 0) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                // A touch that lands while a snap is still moving is taken at once, so the user
                // can catch the flow mid-turn.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
                    mDragging = true;
                    mLastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true gives the rest of the gesture to onTouchEvent and cancels the child's
        // touch, so a tap still reaches an ad but a horizontal swipe past the slop does not.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (count() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward later views.
                int dx = (int) (mLastMotionX - x);
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mLastMotionX = x;
                    int scrollX = getScrollX();
                    // Keeps the scroll between 0 and (size - 1) × width, so a drag cannot pass the
                    // first or last loaded view.
                    int max = (mLoadedViews.size() - 1) * getWidth();
                    scrollTo(Math.max(0, Math.min(max, scrollX + dx)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // Positive velocity means a swipe to the right, which goes back one view; the
                // index checks stop at the window's ends. For example, -900 px/s at index 2 of 5
                // snaps to index 3.
                if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                    snapToScreen(mCurrentBufferIndex - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
                    snapToScreen(mCurrentBufferIndex + 1);
                } else {
                    // A slow release snaps to whichever view covers the centre.
                    snapToDestination();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Also reached from ACTION_UP. The tracker is released after every gesture and
                // obtained again on the next event.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                mDragging = false;
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            // Rounds to the nearest view: with width 1080 and scrollX 1700, (1700 + 540) / 1080
            // gives index 2.
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int whichScreen) {
        int width = getWidth();
        if (width == 0 || mLoadedViews.isEmpty()) {
            return;
        }
        whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * width - getScrollX();
        // The duration is twice the distance in milliseconds, capped at 600: a 200 px move takes
        // 400 ms, and a 1080 px move takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextScreen != INVALID_SCREEN) {
            int next = mNextScreen;
            mNextScreen = INVALID_SCREEN;
            // The pending index minus the current one is the signed number of views the snap
            // moved.
            switchTo(next - mCurrentBufferIndex);
        }
    }

    /** The current view moved by steps (-1, 0 or 1): the buffer follows it. */
    private void switchTo(int steps) {
        if (steps == 0) {
            return;
        }
        // Position and buffer index move together; the code below then trims and refills the
        // window so that at most mSideBuffer views stay on each side, reusing a dropped view for
        // the new one.
        mCurrentPosition += steps;
        mCurrentBufferIndex += steps;
        if (steps > 0) {
            // For example, with a side buffer of 2 and a window of 998..1002 at index 2, a step of
            // +1 gives index 3: 998 is dropped, the index goes back to 2, and 1003 is built from
            // the dropped view, giving 999..1003.
            if (mCurrentBufferIndex > mSideBuffer) {
                View recycled = mLoadedViews.removeFirst();
                detachViewFromParent(recycled);
                mCurrentBufferIndex--;
                int next = mCurrentPosition + mSideBuffer;
                if (next <= lastPosition()) {
                    mLoadedViews.addLast(makeView(next, recycled));
                }
            } else if (mCurrentPosition + mSideBuffer <= lastPosition()
                    && mLoadedViews.size() - 1 - mCurrentBufferIndex < mSideBuffer) {
                mLoadedViews.addLast(makeView(mCurrentPosition + mSideBuffer, null));
            }
        } else {
            View recycled = null;
            if (mLoadedViews.size() - 1 - mCurrentBufferIndex > mSideBuffer) {
                recycled = mLoadedViews.removeLast();
                detachViewFromParent(recycled);
            }
            int previous = mCurrentPosition - mSideBuffer;
            // Prepends only a position that exists and only while fewer than mSideBuffer views
            // precede the current one; the prepend moves the current view's index up by one.
            if (previous >= 0 && mCurrentBufferIndex < mSideBuffer) {
                mLoadedViews.addFirst(makeView(previous, recycled));
                mCurrentBufferIndex++;
            }
        }
        // Removes every child that is no longer in mLoadedViews, so the children match the window.
        removeDetachedViews();
        requestLayout();
        int width = getWidth();
        // Jumps the scroll by the width gained or lost on the left, so the same view stays on
        // screen while its buffer index changes.
        scrollTo(mCurrentBufferIndex * width, 0);
        notifySwitched(mLoadedViews.get(mCurrentBufferIndex));
    }

    private void removeDetachedViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Walks backwards so that each removal does not shift the indices still to be visited.
            if (!mLoadedViews.contains(getChildAt(i))) {
                removeViewInLayout(getChildAt(i));
            }
        }
    }
}
