package com.jalsalia.flower.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 首页的下拉个人中心：the first child is the top menu, every later child is the page content.
 * Closed, the menu sits hidden above the content; opening slides it down and pushes the content
 * down by the menu's height. The user opens it by pulling the content down where it cannot scroll
 * up, and closes it by pushing it up or tapping the content below it; openTopMenu and
 * closeTopMenu do the same from code.
 */
public class SlideLayout extends FrameLayout {

    /** the only menu: the top one */
    public static final int MENU_TOP = 0;

    public static final int STATE_CLOSED = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_SETTLING = 3;
    public static final int STATE_OPEN = 4;

    private static final int ANIMATION_DURATION = 300;

    /** how far the menu is pulled down, 0 (closed) .. menu height (open) */
    private float mOffset;
    private int mState = STATE_CLOSED;
    /** openTopMenu before the menu had a height: open once it is laid out */
    private boolean mPendingOpen;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;
    private boolean mDownOnContent;
    private ValueAnimator mAnimator;
    /** where the running animation goes */
    private float mTarget;

    private MenuStateListener mMenuStateListener;

    public interface MenuStateListener {
        void onMenuOpen();

        void onMenuClosed();
    }

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuStateListener(MenuStateListener listener) {
        mMenuStateListener = listener;
    }

    /**
     * Whether the given menu (MENU_TOP) is in the given state, e.g. isState(MENU_TOP, STATE_OPEN).
     */
    public boolean isState(int menu, int state) {
        return menu == MENU_TOP && mState == state;
    }

    public void openTopMenu(boolean animate) {
        if (mState == STATE_OPEN || (mState == STATE_SETTLING && mTarget > 0)) {
            return;
        }
        if (getMenuHeight() <= 0) {
            mPendingOpen = true;
            return;
        }
        settleTo(getMenuHeight(), animate);
    }

    public void closeTopMenu(boolean animate) {
        mPendingOpen = false;
        if (mState == STATE_CLOSED || (mState == STATE_SETTLING && mTarget == 0)) {
            return;
        }
        settleTo(0, animate);
    }

    private View getMenu() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int getMenuHeight() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int menuHeight = getMenuHeight();
        if (mState == STATE_OPEN) {
            mOffset = menuHeight;
        }
        applyOffset();
        if (mPendingOpen && menuHeight > 0) {
            mPendingOpen = false;
            post(new Runnable() {
                @Override
                public void run() {
                    openTopMenu(true);
                }
            });
        }
    }

    private void applyOffset() {
        View menu = getMenu();
        if (menu == null) {
            return;
        }
        int menuHeight = menu.getHeight();
        menu.setTranslationY(mOffset - menuHeight);
        // hidden menu must not take touches or draw over the content
        menu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private void setOffset(float offset) {
        mOffset = Math.max(0, Math.min(offset, getMenuHeight()));
        applyOffset();
    }

    private void settleTo(final float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate || mOffset == target) {
            setOffset(target);
            setState(target > 0 ? STATE_OPEN : STATE_CLOSED);
            return;
        }
        mTarget = target;
        setState(STATE_SETTLING);
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                setOffset(target);
                setState(target > 0 ? STATE_OPEN : STATE_CLOSED);
            }
        });
        mAnimator.start();
    }

    private void setState(int state) {
        int old = mState;
        mState = state;
        if (old == state || mMenuStateListener == null) {
            return;
        }
        if (state == STATE_OPEN) {
            mMenuStateListener.onMenuOpen();
        } else if (state == STATE_CLOSED) {
            mMenuStateListener.onMenuClosed();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // with the menu out, a touch on the content below it belongs to the menu
                mDownOnContent = mOffset > 0 && ev.getY() > mOffset;
                return mDownOnContent;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean pullDown = dy > 0 && mOffset < getMenuHeight()
                            && !canScrollUp(this, (int) mDownX, (int) mDownY);
                    boolean pushUp = dy < 0 && mOffset > 0;
                    if (pullDown || pushUp) {
                        startDrag(ev.getY());
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(float y) {
        mDragging = true;
        mLastY = y;
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        setState(STATE_DRAGGING);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: a pull from here moves the menu too
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mDownY;
                    boolean moves = (dy > mTouchSlop && mOffset < getMenuHeight()) || (dy < -mTouchSlop && mOffset > 0);
                    if (!moves) {
                        return true;
                    }
                    startDrag(ev.getY());
                }
                setOffset(mOffset + ev.getY() - mLastY);
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // past half way it opens, otherwise it goes back up
                    settleTo(mOffset > getMenuHeight() / 2f ? getMenuHeight() : 0, true);
                } else if (mDownOnContent && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    closeTopMenu(true);
                }
                mDownOnContent = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Whether the view under (x, y) (in view's coordinates), or one of its ancestors below view,
     * can still scroll up: then a pull down scrolls it rather than opening the menu.
     */
    private static boolean canScrollUp(View view, int x, int y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float left = child.getLeft() + child.getTranslationX() - group.getScrollX();
                float top = child.getTop() + child.getTranslationY() - group.getScrollY();
                if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) {
                    return canScrollUp(child, (int) (x - left), (int) (y - top));
                }
            }
        }
        return false;
    }
}
