/*
 * Produces blurred copies of bitmaps and wraps bitmaps as drawables. blurBitmap copies the source
 * pixels into an int array. Each of three passes blurs the rows into a second array and then the
 * columns back, and the result goes into a new ARGB_8888 bitmap. The source bitmap is only read,
 * never written.
 */
package com.jalsalia.flower.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.synerel.sdk.base.BaseApplication;

/**
 * Picture helpers: a blurred copy (box blur run three times, close to a Gaussian blur of the
 * radius) and a drawable of a bitmap.
 */
public class BitmapUtils {

    public static Bitmap blurBitmap(Context context, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }
        // The radius is rounded and held at 1 or more, so 0.3 becomes 1 and 2.5 becomes 3.
        int r = Math.max(1, Math.round(radius));
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows go from px into tmp and columns from tmp back into px, so each pass ends with its
        // result in px.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(px, tmp, w, h, r, true);
            boxBlur(tmp, px, w, h, r, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass of a running-sum box blur along the rows (or the columns). */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean rows) {
        // With rows, each line is a row of w pixels; otherwise each line is a column of h pixels.
        // Alpha uses >>> so it is read unsigned.
        int lines = rows ? h : w, len = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int n = 0;
            // Seeds the window of 2r+1 pixels centred on position 0, clamping positions outside
            // the line to its end pixels, so n is always 2r+1. With r=1 the window holds pixels 0,
            // 0 and 1.
            for (int i = -r; i <= r; i++) {
                int c = in[index(line, Math.min(Math.max(i, 0), len - 1), w, rows)];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                n++;
            }
            for (int i = 0; i < len; i++) {
                // Writes the window's average for position i. It then slides the window to i+1 by
                // adding the clamped pixel at i+r+1 and dropping the one at i-r, one channel at a
                // time.
                out[index(line, i, w, rows)] = (int) (a / n) << 24 | (int) (red / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                int add = in[index(line, Math.min(i + r + 1, len - 1), w, rows)];
                int sub = in[index(line, Math.max(i - r, 0), w, rows)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    /**
     * Rows are stored one after another, so a row pixel sits at line*w+i and a column pixel at
     * i*w+line.
     */
    private static int index(int line, int i, int w, boolean rows) {
        return rows ? line * w + i : i * w + line;
    }

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
    }
}
