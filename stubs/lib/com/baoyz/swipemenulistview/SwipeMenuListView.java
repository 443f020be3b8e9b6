/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a small
 * working replacement with only the members the app calls. A ListView whose rows open their menu
 * (built by the SwipeMenuCreator) when swiped to the left; a tap on a menu button reports the row's
 * adapter position and the button's index, then the menu closes unless the listener returns true.
 * A touch elsewhere while a menu is open closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    /** Gets a tap on a menu button: the row's adapter position, its menu and the button's index. */
    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int TOUCH_REST = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    /** a touch that only closed an open menu: the rest of it is swallowed */
    private static final int TOUCH_CLOSED = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_REST;
    private int mStartOffset;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuLayout mOpenView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.close();
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** The start of a touch: closes an open menu unless the touch is on that menu. */
    private boolean onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_REST;
        mTouchView = rowAt(mDownX, mDownY);
        mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
        if (mOpenView != null && mOpenView.isOpen()) {
            boolean onOpenMenu = mTouchView == mOpenView && mOpenView.isOnMenu(mDownX - mOpenView.getLeft());
            if (!onOpenMenu) {
                mOpenView.close();
                mOpenView = null;
                mTouchView = null;
                mTouchState = TOUCH_CLOSED;
                return true;
            }
        }
        return false;
    }

    /** A move: decides between a swipe of the row and a scroll of the list. */
    private void onMove(MotionEvent ev) {
        if (mTouchState != TOUCH_REST || mTouchView == null) {
            return;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy > dx) {
            mTouchState = TOUCH_SCROLL;
        } else if (dx > mTouchSlop) {
            mTouchState = TOUCH_SWIPE;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onDown(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                if (mTouchState == TOUCH_SWIPE) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_CLOSED) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_REST;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // reached only when no row child took the touch, so onInterceptTouchEvent has seen it
                break;
            case MotionEvent.ACTION_MOVE:
                int before = mTouchState;
                onMove(ev);
                if (mTouchState == TOUCH_SWIPE) {
                    if (before != TOUCH_SWIPE) {
                        // the list must not take this touch for a tap or a long press
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    mTouchView.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    if (action == MotionEvent.ACTION_UP && mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.open();
                        mOpenView = mTouchView;
                    } else {
                        mTouchView.close();
                    }
                    mTouchState = TOUCH_REST;
                    return true;
                }
                mTouchState = TOUCH_REST;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
