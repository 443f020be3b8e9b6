/*
 * Lays out hot search words as a grid of equal-width text cells and reports a tap on a cell as a
 * hot-word search. setData builds one TextView per word, styled from the XML attributes read in
 * initAttr, and requests layout. onMeasure then sizes the cells and the widget, and onLayout
 * places them left to right, wrapping after COLOUM cells. The cell width is worked out once from
 * the first usable width and kept in mItemWidth for all later passes.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearchKicker;

import java.util.List;

public class HotWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Caps only the measured height; onLayout still places every child, so cells in later rows lie
     * below the measured height.
     */
    private final int MAX_ROW = 2; // 最大显示行数
    /**
     * Column count; the styleable attribute at index 5 may override it.
     */
    private int COLOUM = 3; // 每行显示列数

    private ISearchKicker mListener;
    private Drawable mItemBg;
    private int mItemTxtColor;
    private float mItemTxtSize;
    private int mItemHeight;

    private int mItemWidth;
    private int mPaddingH;
    private int mPaddingV;

    private List<String> mData;

    @TargetApi(11)
    public HotWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
    }

    public HotWidget(Context context) {
        this(context, null);
    }

    public HotWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attributes, background, text color, text size and height keep their zero or null
     * defaults, so cells get no background and zero height.
     */
    private void initAttr(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.HotWidget);
        if (array != null) {
            mItemBg = array.getDrawable(0);
            if (mItemBg == null) {
                mItemBg = getResources().getDrawable(R.drawable.search_hot_txt_bg);
            }
            mItemTxtColor = array.getColor(1, getResources().getColor(R.color.red));
            // Read as whole pixels, which is why the text size is later applied with
            // COMPLEX_UNIT_PX.
            mItemTxtSize = array.getDimensionPixelSize(2,
                    getResources().getDimensionPixelSize(R.dimen.search_frame_label_txt_szie));
            mItemHeight = array.getDimensionPixelSize(4,
                    getResources().getDimensionPixelSize(R.dimen.hot_key_text_height));
            COLOUM = array.getInt(5, COLOUM);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (mItemWidth == 0 && specWidth > 0) {
            // Example: a spec width of 720 with three columns and mPaddingH 20 gives (720 - 2*20)
            // / 3 = 226 px per cell; pixels left over from the integer division stay unused at the
            // right.
            mItemWidth = (specWidth - (COLOUM - 1) * mPaddingH) / COLOUM;
        }
        int specHeight = 0;
        for (int i = 0, N = getChildCount(); i < N; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = (android.widget.LinearLayout.LayoutParams) childView.getLayoutParams();
            // Children are measured at exactly their layout params size, so the width set in
            // initChildView, or filled in here while it was still zero, is the cell width.
            if (lp.width == 0) {
                lp.width = mItemWidth;
            }
            childView.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            // Every cell shares one height, so the last child's height stands for the row height.
            specHeight = lp.height;
        }

        // Ceiling division capped at MAX_ROW: 7 children in 3 columns give (7 + 2) / 3 = 3, cut to
        // 2 rows; with no children the height is 0.
        int row = Math.min((getChildCount() + COLOUM - 1) / COLOUM, MAX_ROW);
        specHeight = row * (specHeight + mPaddingV);
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The gaps are set only here, on inflation from XML; a widget built in code keeps zero
        // gaps.
        mPaddingH = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_h);
        mPaddingV = getResources().getDimensionPixelSize(R.dimen.hot_key_padding_v);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Computed only once, here if measuring has not already done so; children keep the width
        // they were given in initChildView or while measuring.
        if (mItemWidth == 0) {
            mItemWidth = (r - l - (COLOUM - 1) * mPaddingH) / COLOUM;
        }
        // 子控件坐标相对于本控件
        int left = 0;
        int top = 0;
        for (int i = 0, N = getChildCount(); i < N; i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            child.layout(left, top, left + childWidth, top + childHeight);
            // Advancing by measured width plus gap and resetting after every COLOUM-th child gives
            // row-major order; each row step uses the current child's height.
            left += childWidth + mPaddingH;
            if ((i + 1) % COLOUM == 0) {
                left = 0;
                top += childHeight + mPaddingV;
            }
        }
    }

    private void initChildView() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                String txt = mData.get(i);
                TextView childView = new TextView(getContext());
                childView.setTag(txt);
                childView.setText(txt);
                childView.setGravity(Gravity.CENTER);
                // mItemWidth may still be 0 if no measure has run yet; onMeasure then fills in the
                // width.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mItemWidth, mItemHeight);
                childView.setBackgroundDrawable(mItemBg);
                childView.setTextColor(mItemTxtColor);
                childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemTxtSize);
                childView.setOnClickListener(this);
                // Children are appended to those already present, so each call adds one cell per
                // word.
                addView(childView, lp);
            }
            requestLayout();
        }
    }

    public void setData(List<String> data) {
        mData = data;
        initChildView();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag holds the word set in initChildView, which is passed both as the keyword and as
        // the tag.
        if (tag != null && tag instanceof String && mListener != null) {
            String hotKey = (String) tag;
            mListener.onKickSearch(hotKey, ISearchKicker.SearchSource.SEARCH_HOTWORD, hotKey);
        }
    }

    public void setSearchKicker(ISearchKicker listener) {
        mListener = listener;
    }
}
