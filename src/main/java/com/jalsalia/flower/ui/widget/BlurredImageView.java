/*
 * ImageView that shows a blurred copy of the part of a target view lying under it. setPosition
 * snapshots the target's drawing cache on the calling thread. A SimpleBackgroundTask then crops a
 * region the size of this view at offset (x, y), blurs it with radius 25 and sets the result as
 * the image. The target is held only weakly, so this view does not keep it alive.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalsalia.flower.utils.BitmapUtils;
import com.jalsalia.flower.utils.SimpleBackgroundTask;

import java.lang.ref.WeakReference;

public class BlurredImageView extends ImageView {
    private WeakReference<View> targetView;

    public BlurredImageView(Context context) {
        super(context);
    }

    public BlurredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTargetView(View targetView) {
        this.targetView = new WeakReference<>(targetView);
    }

    /**
     * Expects setTargetView to have been called first and the context to be an Activity, since the
     * task is built from a cast of getContext().
     */
    public void setPosition(final int x, final int y) {

        Bitmap cache = null;
        final View target = targetView.get();
        if (target != null) {
            target.setDrawingCacheEnabled(true);
            target.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_LOW);
            Bitmap current = target.getDrawingCache(true);
            if (current != null) {
                // The drawing cache is copied into an immutable bitmap that the background task
                // reads on its own.
                cache = current.copy(current.getConfig(), false);
            }
        }
        final Bitmap drawingCache = cache;

        SimpleBackgroundTask<Bitmap> blurTask = new SimpleBackgroundTask<Bitmap>((Activity)getContext()) {
            @Override
            protected Bitmap onRun() {

                Bitmap bitmap = null;
                if (target != null) {

                    // A view not yet laid out (height 0) or a missing snapshot yields null, which
                    // onSuccess ignores, leaving the previous image.
                    if (getHeight() > 0 && drawingCache != null) {

                        final float radius = 25;
                        // The region starts at or below the target's top, so it is drawn from
                        // (x, y); any part lying outside the target stays empty.
                        if (y >= 0) {

                            Bitmap partOfAdaptedImage = Bitmap.createBitmap(getWidth(), getHeight(), drawingCache.getConfig());
                            new Canvas(partOfAdaptedImage).drawBitmap(drawingCache, -x, -y, null);
                            bitmap = BitmapUtils.blurBitmap(getContext(), partOfAdaptedImage, radius);

                        } else if (getHeight() + y > 0) {
                            Bitmap partOfAdaptedImage = Bitmap.createBitmap(getWidth(), getHeight() + y, drawingCache.getConfig());
                            new Canvas(partOfAdaptedImage).drawBitmap(drawingCache, -x, 0, null);
                            Bitmap canvasBitmap = Bitmap.createBitmap(
                                    getWidth(),
                                    getHeight(),
                                    partOfAdaptedImage.getConfig()
                            );
                            Canvas canvas = new Canvas(canvasBitmap);
                            canvas.drawBitmap(partOfAdaptedImage, 0, -y, null);
                            // The intermediate crop is recycled once drawn into the full-size
                            // canvas bitmap.
                            partOfAdaptedImage.recycle();

                            bitmap = BitmapUtils.blurBitmap(getContext(), canvasBitmap, radius);
                        }
                    }
                }

                return bitmap;
            }

            @Override
            protected void onSuccess(Bitmap blurred) {
                if (blurred != null) {
                    setImageBitmap(blurred);
                }
            }
        };
        blurTask.execute();
    }

    public void clear() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
