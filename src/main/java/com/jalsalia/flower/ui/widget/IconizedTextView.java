/*
 * Horizontal row that renders a string one character at a time, showing mapped characters as
 * drawable images and any other character as a plain TextView. Nothing is drawn until setText,
 * which stores the text and rebuilds every child through render. The character map, custom colour
 * filter and gray flag are read only during that rebuild, so setChar2ImageMap and setColorFilter
 * take effect on the next setText.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;

import java.util.HashMap;
import java.util.Map;

public class IconizedTextView extends LinearLayout {

    /**
     * Only setText calls render here, so this initial value is not displayed until setText is
     * called.
     */
    protected String text = "01:59:32";

    protected Map<String, Integer> char2ImageMap = new HashMap<String, Integer>();

    private ColorMatrixColorFilter mColorFilter;

    public IconizedTextView(Context context) {
        super(context);
        initView();
    }

    public IconizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IconizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setColorFilter(ColorMatrixColorFilter ColorFilter) {
        mColorFilter = ColorFilter;
    }


    public void setText(String text) {
        setText(text, false);
    }

    public void setText(String text, boolean applyGray) {
        this.text = text;

        render(applyGray);
    }

    public String getText() {
        return text;
    }

    public void setChar2ImageMap(Map<String, Integer> char2ImageMap) {
        this.char2ImageMap = char2ImageMap;
    }

    protected void initView() {
        initChar2ImageMap();


    }

    /**
     * The default map covers the digits and the colon, so a clock string like "01:59" renders
     * entirely as images.
     */
    protected void initChar2ImageMap() {

        char2ImageMap.put("0", R.drawable.ic_0);
        char2ImageMap.put("1", R.drawable.ic_1);
        char2ImageMap.put("2", R.drawable.ic_2);
        char2ImageMap.put("3", R.drawable.ic_3);
        char2ImageMap.put("4", R.drawable.ic_4);
        char2ImageMap.put("5", R.drawable.ic_5);
        char2ImageMap.put("6", R.drawable.ic_6);
        char2ImageMap.put("7", R.drawable.ic_7);
        char2ImageMap.put("8", R.drawable.ic_8);
        char2ImageMap.put("9", R.drawable.ic_9);
        char2ImageMap.put(":", R.drawable.ic_colon);

    }

    protected void render(boolean applyGray) {
        // Existing children are cleared first, so an empty or null text leaves the row blank.
        removeAllViews();

        if (TextUtils.isEmpty(text)) {
            return;
        }

        for (int i = 0; i < text.length(); i++) {

            String key = text.substring(i, i + 1);

            // A null map sends every character down the TextView path; e.g. "1a:" with the default
            // map gives image, text, image.
            if (char2ImageMap == null || !char2ImageMap.containsKey(key)) {

                TextView textView = new TextView(getContext());
                textView.setText(key);
                addView(textView);

            } else {

                // Weight 1 makes image characters share spare width equally; TextViews are added
                // with default params and no weight.
                LayoutParams param = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, 1);

                Drawable image = getResources().getDrawable(char2ImageMap.get(key));

                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(image);
                imageView.setLayoutParams(param);

                if (mColorFilter != null) {
                    imageView.setColorFilter(mColorFilter);
                }

                addView(imageView);

                // The zero-saturation filter is set after the custom one and replaces it, so gray
                // wins when both apply.
                if (applyGray) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    imageView.setColorFilter(filter);
                }
            }
        }
    }



}
