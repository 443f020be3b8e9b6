/*
 * Draws a blurred version of an image that ImageLoader has cached under imageUrl, and saves the
 * blurred pixels as a quality-100 JPEG in ImageLoader's file for imageUrl plus "_blur", so later
 * draws decode that file instead of blurring again. draw works synchronously: it tries the blurred
 * file first, otherwise it decodes the original, blurs it, draws it and writes the file.
 * getBlurredBitmapInBackground follows the same order inside a SimpleBackgroundTask, falls back to
 * the target view's drawing cache, and then posts the registered listeners through the handler.
 * The background path casts context to Activity.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.jalsalia.flower.utils.BitmapUtils;
import com.jalsalia.flower.utils.SimpleBackgroundTask;
import com.jalsalia.flower.utils.cache.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.List;

/**
 * 有模糊效果的drawable，模糊化处理后会缓存模糊后的bitmap
 *
 */
public class BlurDrawable2 extends Drawable {

    /**
     * Used only as the last source in the background path, when no original image file is cached.
     */
    private View targetView;
    private String imageUrl;
    /**
     * Cache key for the blurred file; for example, "img1" gives "img1_blur".
     */
    private String imageUrl_blur;
    /**
     * Assigned by the background task and used as its JPEG output; draw uses a local of the same
     * name instead.
     */
    private File blurFile;
    private Bitmap originalBitmap;
    /**
     * Held strongly and returned by getBlurredBitmap; draw replaces it by decoding again on every
     * call.
     */
    private Bitmap blurBitmap;

    private Paint paint;

    private int radius;

    private Handler handler = new Handler();
    private Context context;

    private ImageLoader imageLoader;

    /**
     * True while a background task is running, so further calls only register their listener.
     */
    private boolean isProcessing = false;
    private Thread thread;
    private SimpleBackgroundTask<Bitmap> task;
    private List<Runnable> blurCompleteListeners = new ArrayList<Runnable>();

    /**
     * Stores radius without the range check that setRadius applies.
     */
    public BlurDrawable2(Context context, View target, String imageUrl, int radius){
        this.context = context;
        this.targetView = target;
        this.radius = radius;
        this.imageUrl = imageUrl;
        this.imageUrl_blur = imageUrl + "_blur";

        imageLoader = ImageLoader.getInstance();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public BlurDrawable2(Context context, View target, String imageUrl) {
        this(context,target, imageUrl, 25);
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
        // A blurred file already on disk is still drawn by draw regardless of the radius; the new
        // value applies only when a blur is computed.
        if (radius < 0 || radius > 100)
            throw new InputMismatchException("Radius must be 0 <= radius <= 25 !");
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // 先尝试从blur文件获取缓存
        File blurFile = imageLoader.getFile(imageUrl_blur);
        // Decodes from disk on every draw; it does not reuse blurBitmap.
        if (blurFile != null && blurFile.exists()) {
            blurBitmap = BitmapFactory.decodeFile(blurFile.getAbsolutePath());
            if(blurBitmap != null){
                canvas.drawBitmap(blurBitmap, 0, 0, paint);
                return;
            }
        }
        // 从image文件获取缓存
        File originalFile = imageLoader.getFile(imageUrl);
        // Reached only without a usable blurred file; if neither file exists, nothing is drawn.
        if (originalFile != null && originalFile.exists()) {
            originalBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
            if (originalBitmap != null) {
                // Blurs synchronously on the drawing thread.
                blurBitmap = BitmapUtils.blurBitmap(context, originalBitmap, radius);
                if (blurBitmap != null){
                    canvas.drawBitmap(blurBitmap, 0, 0, paint);
                    // The file is written after drawing; a failed write is ignored, so the next
                    // draw simply blurs again.
                    try {
                        OutputStream os=new FileOutputStream(blurFile);
                        blurBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.close();
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Never computes a blur; returns the bitmap in memory or decodes the blurred file, otherwise
     * null.
     */
    public Bitmap getBlurredBitmap(){
        // 如果已有缓存
        if(blurBitmap != null)
            return blurBitmap;
        // 从blur文件获取缓存
        File blurFile = imageLoader.getFile(imageUrl_blur);
        if (blurFile != null && blurFile.exists()) {
            blurBitmap = BitmapFactory.decodeFile(blurFile.getAbsolutePath());
            if(blurBitmap != null)
                return blurBitmap;
        }
        return null;
    }

    public void getBlurredBitmapInBackground(final Runnable blurBitmapCompleteListener){
        if(!blurCompleteListeners.contains(blurBitmapCompleteListener))
            blurCompleteListeners.add(blurBitmapCompleteListener);
        if(isProcessing)
            return;
        isProcessing = true;
        // A context that is not an Activity throws ClassCastException here.
        task = new SimpleBackgroundTask<Bitmap>((Activity)context) {
            @Override
            protected Bitmap onRun() {
                // 从blur文件获取缓存
                blurFile = imageLoader.getFile(imageUrl_blur);
                // Requiring length above 0 skips empty cache files.
                if (blurFile != null && blurFile.exists() && blurFile.length()>0) {
                    blurBitmap = imageLoader.getCachedBitmap(imageUrl_blur, true);
                }
                // A blur already in memory, from an earlier run or from getBlurredBitmap, skips
                // the recompute.
                if (blurBitmap == null) {
                    // 从image文件获取缓存
                    if(originalBitmap == null){
                        File originalFile = imageLoader.getFile(imageUrl);
                        if (originalFile != null && originalFile.exists() && originalFile.length()>0) {
                            originalBitmap = imageLoader.getCachedBitmap(imageUrl, true);
                        }
                        // 从view获取bitmap
                        if (originalBitmap == null) {
                            // Last resort: the blur source is a snapshot of the view itself.
                            targetView.setDrawingCacheEnabled(true);
                            targetView.setDrawingCacheQuality(0);
                            originalBitmap = targetView.getDrawingCache(true);
                        }
                    }
                    // Output goes to blurFile, so the next draw can load it instead of blurring.
                    blurBitmap = BitmapUtils.blurBitmap(context, originalBitmap, radius);
                    if(blurBitmap != null){
                        try {
                            OutputStream os=new FileOutputStream(blurFile);
                            blurBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                        } catch (Exception e) {}
                        return blurBitmap;
                    }else{
                        // Clears the flag here so that a later call can retry after a failed blur.
                        isProcessing = false;
                        return null;
                    }
                } else {
                    return blurBitmap;
                }
            }

            @Override
            protected void onSuccess(Bitmap result) {
                // Clears the flag before posting, so a listener may start a new background
                // request.
                isProcessing = false;
                for(Runnable runnable:blurCompleteListeners)
                    handler.post(runnable);
            }
        };
        task.execute();
    }
}
