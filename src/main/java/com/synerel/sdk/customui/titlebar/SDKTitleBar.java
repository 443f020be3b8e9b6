/*
 * A RelativeLayout that builds its three text views in code: the left button pinned left, the
 * title centred and the right button pinned right. The constructor then styles them from the
 * SDKTitleBar XML attributes. Each button has a label and an optional icon on one side of it.
 * setRight restyles the right button at run time, and BaseActivity and BaseFragment reach the
 * buttons through the click setters. When the XML gives the left button neither a label nor an
 * icon on its left side, it gets a default back label.
 */
package com.synerel.sdk.customui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.customui.R;

/**
 * The SDK's title bar: a left button (back), the title and a right button, each a text with an
 * optional icon. The screens find it by the id sdk_titlebar and report its buttons through
 * onLeftClicked / onRightClicked.
 */
public class SDKTitleBar extends RelativeLayout {

    /** Where the icon stands beside the label: left, top, right or bottom. */
    public static final int ALIGN_LEFT = 0;
    /**
     * These values are also the indexes of the compound-drawable slots (left, top, right, bottom),
     * which setIcon relies on.
     */
    public static final int ALIGN_TOP = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_BOTTOM = 3;

    private TextView mLeft;
    private TextView mTitle;
    private TextView mRight;

    public SDKTitleBar(Context context) {
        this(context, null);
    }

    public SDKTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDKTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The ids let layouts and code find the children. The left button is added before the
        // title and the right button after it.
        mLeft = newButton(context, R.id.titlebar_left_tv, ALIGN_PARENT_LEFT);
        mTitle = new TextView(context);
        mTitle.setId(R.id.titlebar_title_tv);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setMaxLines(1);
        // Centred on the whole bar, not between the buttons; its width follows its text, kept to
        // one line.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);
        mRight = newButton(context, R.id.titlebar_right_tv, ALIGN_PARENT_RIGHT);

        // attrs is null when the one-argument constructor is used, and every read below then gets
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
        setLabel(mLeft, a.getString(R.styleable.SDKTitleBar_leftLabel));
        // A missing align attribute puts the icon on the left.
        setIcon(mLeft, a.getDrawable(R.styleable.SDKTitleBar_leftIcon), a.getInt(R.styleable.SDKTitleBar_leftIconAlign, ALIGN_LEFT));
        setLabel(mRight, a.getString(R.styleable.SDKTitleBar_rightLabel));
        setIcon(mRight, a.getDrawable(R.styleable.SDKTitleBar_rightIcon), a.getInt(R.styleable.SDKTitleBar_rightIconAlign, ALIGN_LEFT));
        mLeft.setTextColor(a.getColor(R.styleable.SDKTitleBar_leftTextColor, Color.DKGRAY));
        mRight.setTextColor(a.getColor(R.styleable.SDKTitleBar_rightTextColor, Color.DKGRAY));
        mTitle.setTextColor(a.getColor(R.styleable.SDKTitleBar_titleTextColor, Color.BLACK));
        // A size is set only when the attribute is given, so the 15sp from newButton stays
        // otherwise; getDimension returns pixels, hence COMPLEX_UNIT_PX.
        if (a.hasValue(R.styleable.SDKTitleBar_leftTextSize)) {
            mLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SDKTitleBar_leftTextSize, 0));
        }
        if (a.hasValue(R.styleable.SDKTitleBar_rightTextSize)) {
            mRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SDKTitleBar_rightTextSize, 0));
        }
        setTitle(a.getString(R.styleable.SDKTitleBar_title));
        // The attributes must not be read after recycle.
        a.recycle();
        // Only the left icon slot is checked: a leftIcon with leftIconAlign top and no label fills
        // slot 1 and leaves slot 0 null, so the default text is still added beside it.
        if (mLeft.getText().length() == 0 && mLeft.getCompoundDrawables()[0] == null) {
            // a bar without a left label still has its back button
            mLeft.setText("\u2039 返回");
        }
    }

    private TextView newButton(Context context, int id, int rule) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 10dp in pixels: a density of 2.0 gives 20, and 1.5 gives 15; the cast drops any
        // fraction.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(tv, lp);
        return tv;
    }

    /**
     * A null label becomes the empty string, so the length check in the constructor can read it.
     */
    private static void setLabel(TextView tv, CharSequence label) {
        tv.setText(label == null ? "" : label);
    }

    private static void setIcon(TextView tv, Drawable icon, int align) {
        Drawable[] d = new Drawable[4];
        if (icon != null) {
            // An align outside 0..3 falls back to the left slot; for example, 7 puts the icon in
            // slot 0.
            d[align >= ALIGN_LEFT && align <= ALIGN_BOTTOM ? align : ALIGN_LEFT] = icon;
        }
        // All four slots are set on every call, so an earlier icon on any side is removed, and a
        // null icon clears them all.
        tv.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title == null ? "" : title);
    }

    public void setTitle(int resId) {
        // TextView throws when the resource id does not exist.
        mTitle.setText(resId);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    /**
     * The right button: a label (0 for none), an icon (0 for none) and where the icon stands.
     */
    public void setRight(int labelRes, int iconRes, int align) {
        // A label id of 0 clears the label, and an icon id of 0 clears every icon.
        setLabel(mRight, labelRes == 0 ? null : getResources().getText(labelRes));
        setIcon(mRight, iconRes == 0 ? null : getResources().getDrawable(iconRes), align);
    }

    public void setRightVisibility(int visibility) {
        mRight.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        mLeft.setVisibility(visibility);
    }

    public void setOnLeftClickListener(OnClickListener l) {
        mLeft.setOnClickListener(l);
    }

    public void setOnRightClickListener(OnClickListener l) {
        // A button holds one listener, so each call replaces the one set before.
        mRight.setOnClickListener(l);
    }
}
