/*
 * Behaves exactly like CircleImageView, because onDraw only delegates to it. setTargetView,
 * setPosition and clear have empty bodies, so calling them changes nothing.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * 有模糊效果的圆形view
 * 暂不可用
 */
public class BlurredCircleImageView extends CircleImageView {
    
    public BlurredCircleImageView(Context context) {
        super(context);
    }

    public BlurredCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurredCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetView(View targetView) {
    }

    public void setPosition(int x, int y) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void clear() {
    }
}
