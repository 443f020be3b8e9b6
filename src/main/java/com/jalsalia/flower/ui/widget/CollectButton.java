/*
 * An image view that holds two flags, collected and animating, which callers set and read. The
 * constructors call an init that does nothing, so the view starts uncollected and not animating,
 * and only the collected flag changes the picture.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalsalia.flower.R;

public class CollectButton extends ImageView {

    private RectF rectF;
    private boolean collected = false;
    private boolean animating = false;

    public CollectButton(Context context) {
        super(context);
        init();
    }


    public CollectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CollectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * Setting true swaps in the collected drawable; setting false only clears the flag and leaves
     * the current image in place.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            setImageResource(R.drawable.btn_collect_6);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
