/*
 * Draws a blurred snapshot of a target view. The first draw, or a call to
 * getBlurredBitmapInBackground, captures the view's drawing cache, blurs it with
 * BitmapUtils.blurBitmap using the current radius and context, and keeps both bitmaps behind weak
 * references, so they are rebuilt whenever the garbage collector clears them. The background path
 * blurs on a worker thread and posts every registered listener to the handler's thread. context
 * stays null until setContext is called, and it is passed as-is to blurBitmap.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.jalsalia.flower.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.List;

/**
 * 有模糊效果的drawable
 *
 */
public class BlurDrawable extends Drawable {

    /**
     * Weak so this drawable does not keep the view alive; once the view is collected no new
     * snapshot can be taken.
     */
    private WeakReference<View> targetRef;
    /**
     * Snapshot of the view; if it is cleared, the next draw or background call captures the view
     * again.
     */
    private WeakReference<Bitmap> originalBitmap;
    /**
     * Null or cleared means the next draw has to blur again, for example after setRadius has
     * dropped it.
     */
    private WeakReference<Bitmap> blurred;

    private Paint paint;

    private int radius;

    /**
     * Bound to the looper of the thread that built this drawable; the worker's result and all
     * listeners run there.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * True while a background blur is pending, so repeated calls only register their listener.
     */
    private boolean isProcessing = false;
    private Thread thread;
    /**
     * Listeners are not removed after they fire, so each later completion posts them all again
     * until clear() empties the list.
     */
    private List<Runnable> blurCompleteListeners = new ArrayList<Runnable>();

    /**
     * setRadius throws InputMismatchException for a radius outside 0..100 before any other setup
     * runs.
     */
    public BlurDrawable(View target, int radius) {
        this.targetRef = new WeakReference<View>(target);
        setRadius(radius);
        target.setDrawingCacheEnabled(true);
        target.setDrawingCacheQuality(0);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public BlurDrawable(View target) {
        this(target, 25);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setContext(Context context){
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        // The blur is computed synchronously on the drawing thread, and only when no live blurred
        // bitmap is held.
        if (blurred == null || blurred.get() == null) {
            if (originalBitmap == null || originalBitmap.get() == null) {
                View target = targetRef.get();
                if (target != null) {
                    target.setDrawingCacheEnabled(true);
                    target.setDrawingCacheQuality(0);
                    Bitmap drawingCache = target.getDrawingCache(true);
                    if (drawingCache != null)
                        originalBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(drawingCache));
                }
                // Without a snapshot nothing is drawn, and the next draw tries the capture again.
                if (originalBitmap == null || originalBitmap.get() == null)
                    return;
            }
            Bitmap temp = BitmapUtils.blurBitmap(context, originalBitmap.get(), radius);
            if (temp != null)
                blurred = new WeakReference<Bitmap>(Bitmap.createBitmap(temp));
        }
        // Drawn at 0,0 through paint, so setAlpha and setColorFilter take effect.
        if (blurred != null && blurred.get() != null && !blurred.get().isRecycled())
            canvas.drawBitmap(blurred.get(), 0, 0, paint);
    }

    /**
     * 0-100
     *
     * @return
     */
    public int getRadius() {
        return radius;
    }

    /**
     * 0-100
     *
     * @param radius
     */
    public void setRadius(int radius) {
        // Checked before any state changes, so a value of 101 throws and leaves the old radius and
        // the cached blur untouched.
        if (radius < 0 || radius > 100)
            throw new InputMismatchException("Radius must be 0 <= radius <= 100 !");

        this.radius = radius;
        // Dropping the blur makes the next draw blur again with the new radius while reusing the
        // existing snapshot.
        if (blurred != null && blurred.get() != null) {
            blurred.get().recycle();
            blurred = null;
        }

        invalidateSelf();
    }

    /**
     * Frees both bitmaps and forgets all listeners; the next draw captures the view again.
     */
    public void clear() {
        if (blurred != null && blurred.get() != null && !blurred.get().isRecycled()) {
            blurred.get().recycle();
            blurred = null;
        }
        if (originalBitmap != null && originalBitmap.get() != null && !originalBitmap.get().isRecycled()) {
            originalBitmap.get().recycle();
            originalBitmap = null;
        }
        blurCompleteListeners.clear();
    }

    /**
     * Never starts a blur; returns null until draw or the background path has produced one.
     */
    public Bitmap getBlurredBitmap(){
        return blurred != null?blurred.get():null;
    }

    /**
     * A listener registered twice is stored only once.
     */
    public void getBlurredBitmapInBackground(final Runnable blurBitmapCompleteListener){
        if(!blurCompleteListeners.contains(blurBitmapCompleteListener))
            blurCompleteListeners.add(blurBitmapCompleteListener);
        if(isProcessing)
            return;
        isProcessing = true;
        // A cached result fires the listeners at once, then falls through to reset isProcessing
        // below.
        if(blurred != null && blurred.get() != null){
            for(Runnable runnable:blurCompleteListeners)
                handler.post(runnable);
        }else{
            if (originalBitmap == null || originalBitmap.get() == null) {
                View target = targetRef.get();
                if (target != null) {
                    Bitmap drawingCache = target.getDrawingCache(true);
                    if (drawingCache != null)
                        originalBitmap = new WeakReference<Bitmap>(Bitmap.createBitmap(drawingCache));
                }
                // Resetting the flag lets a later call retry; the listener stays registered.
                if (originalBitmap == null || originalBitmap.get() == null) {
                    isProcessing = false;
                    return;
                }
            }
            // A strong local keeps the snapshot alive while the worker blurs it.
            final Bitmap source = originalBitmap.get();
            thread = new Thread(new Runnable(){

                @Override
                public void run() {
                    // If the source was recycled meanwhile, for example by clear(), copy is null
                    // but the listeners still fire.
                    Bitmap temp = source.isRecycled() ? null : BitmapUtils.blurBitmap(context, source, radius);
                    final Bitmap copy = temp != null ? Bitmap.createBitmap(temp) : null;
                    // blurred and isProcessing are written only on the handler thread, not on the
                    // worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (copy != null)
                                blurred = new WeakReference<Bitmap>(copy);
                            isProcessing = false;
                            for(Runnable runnable:blurCompleteListeners)
                                handler.post(runnable);
                        }
                    });
                }

            });
            thread.start();
            // Returns early because the posted runnable, not this method, resets isProcessing.
            return;
        }
        isProcessing = false;
    }
}
