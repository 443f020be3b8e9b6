/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a small
 * working replacement. One row of the list: the adapter's own row view, and to its right the row's
 * menu, which slides in as the row is swiped to the left.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class SwipeMenuLayout extends ViewGroup {

    private final SwipeMenuListView mListView;
    private View mContentView;
    private final LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    /** how far the row is slid to the left, 0 (closed) to the menu's width (open) */
    private int mOffset;

    public SwipeMenuLayout(Context context, View contentView, SwipeMenuListView listView) {
        super(context);
        mListView = listView;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        setContentView(contentView);
        addView(mMenuView);
    }

    void setContentView(View contentView) {
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        addView(contentView, 0);
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    /** Binds the row to an adapter position: closed, with its menu built once the list has a creator. */
    void bind(int position, SwipeMenuCreator creator) {
        mPosition = position;
        if (mMenu == null && creator != null) {
            mMenu = new SwipeMenu(getContext());
            creator.create(mMenu);
            buildMenuViews(mMenu.getMenuItems());
        }
        setOffset(0);
    }

    private void buildMenuViews(List<SwipeMenuItem> items) {
        mMenuView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
            mMenuView.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
        }
    }

    public int getMenuWidth() {
        int width = 0;
        for (int i = 0; i < mMenuView.getChildCount(); i++) {
            View button = mMenuView.getChildAt(i);
            int w = button.getLayoutParams().width;
            width += w > 0 ? w : button.getMeasuredWidth();
        }
        return width;
    }

    public int getOffset() {
        return mOffset;
    }

    /** Slides the row to the left by offset pixels, within 0 and the menu's width. */
    public void setOffset(int offset) {
        int clamped = Math.max(0, Math.min(offset, getMenuWidth()));
        if (clamped != mOffset) {
            mOffset = clamped;
            requestLayout();
            invalidate();
        }
    }

    public boolean isOpen() {
        return mOffset > 0;
    }

    public void open() {
        setOffset(getMenuWidth());
    }

    public void close() {
        setOffset(0);
    }

    /** Whether a point of this row (in its own coordinates) lies on the shown part of the menu. */
    boolean isOnMenu(float x) {
        return mOffset > 0 && x >= getWidth() - mOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContentView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }
}
