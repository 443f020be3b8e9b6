/*
 * Turns the ImageView's drawable into a bitmap on each draw and paints a circle filled by a
 * BitmapShader. The shader's matrix scales and shifts that bitmap so it covers the circle. The
 * paint and matrix are reused across draws. Nothing is drawn when there is no bitmap or the padded
 * area has no width or height.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：the image is scaled to cover the view (centre crop) and drawn inside the largest circle
 * that fits in the padded content area.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // For example, 100x80 content with no padding gives radius 40 and centre (50, 40).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;

        // centre crop the bitmap onto the circle's square
        float side = radius * 2;
        // The larger scale makes the bitmap cover the square on both axes. A 200x100 bitmap on
        // side 80 gets max(0.4, 0.8) = 0.8, so it is drawn 160x80. Then dx = 50 - 80 = -30, which
        // clips the overflow evenly on both sides.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        float dx = cx - bitmap.getWidth() * scale / 2f;
        float dy = cy - bitmap.getHeight() * scale / 2f;
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(dx, dy);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
    }

    /**
     * Drawables that are not BitmapDrawables are rendered into a new ARGB bitmap at their
     * intrinsic size. A ColorDrawable gets 2x2, since one colour fills it at any size. A drawable
     * with no intrinsic size gives null, and the view then draws nothing.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
        int height = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
