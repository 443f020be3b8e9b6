/*
 * Builds its screen in code, decodes the named picture at a reduced size and hands it to CropView,
 * which keeps the picture's placement in one Matrix. Drags and pinches change that matrix, and
 * keepFrameCovered pulls it back so the frame stays filled. On 确定, crop inverts the matrix to find
 * the frame's square in picture pixels, and saveAvatar writes that square as JPEG.
 */
package com.jalsalia.flower.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像: shows the picture named by the "filename" extra (in the app's Pictures folder) under a
 * round frame; the user moves and pinches it into the frame, and 确定 saves the framed square,
 * scaled to 200 x 200, as Pictures/head_pic.jpg and returns RESULT_OK. 取消 returns
 * RESULT_CANCELED.
 */
public class GetHeadPicActivity extends BaseActivity {

    /** side of the saved avatar, the size the upload announces */
    private static final int AVATAR_SIZE = 200;
    /** the picture is read at most about this wide or high */
    private static final int MAX_SOURCE_SIZE = 1280;

    /**
     * Created in initView and given its picture in initData, so initData relies on initView having
     * run first.
     */
    private CropView mCropView;

    @Override
    protected int provideLayoutResId() {
        // There is no layout resource; initView builds the view tree and sets it with
        // setContentView.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mCropView = new CropView(this);
        root.addView(mCropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAvatar();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the button row 16 dp above the bottom edge; density converts dp to pixels.
        lp.bottomMargin = (int) (16 * density);
        root.addView(buttons, lp);
        setContentView(root);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String fileName = getIntent().getStringExtra("filename");
        Bitmap source = null;
        if (!TextUtils.isEmpty(fileName)) {
            source = decode(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName));
        }
        // A missing extra, a missing file or an undecodable image all leave source null. The
        // screen then closes with RESULT_CANCELED and writes no avatar file.
        if (source == null) {
            ToastUtils.showToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropView.setBitmap(source);
    }

    /**
     * Reads only the image size first, then doubles inSampleSize while half the longer side still
     * reaches MAX_SOURCE_SIZE. For a 4000 x 3000 photo, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4
     * = 1000 < 1280 stops, so the photo is decoded at 2000 x 1500.
     */
    private static Bitmap decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // A file the decoder cannot read leaves the bounds not positive, so it counts as no
        // picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SOURCE_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * When crop returns nothing (no picture or no size yet), the tap does nothing. The result is
     * set only after the JPEG has been written and flushed, so on an IOException the screen stays
     * open with a toast and the user can tap again.
     */
    private void saveAvatar() {
        Bitmap avatar = mCropView.crop(AVATAR_SIZE);
        if (avatar == null) {
            return;
        }
        File target = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head_pic.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            ToastUtils.showToast("头像保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The picture under a centred round frame; a drag moves it and a pinch zooms it, never so far
     * that the frame would show anything but the picture.
     */
    private static class CropView extends View {

        /**
         * Maps picture pixels to view pixels. Drawing, the gestures, keepFrameCovered and crop all
         * share it, and crop inverts it.
         */
        private final Matrix mMatrix = new Matrix();
        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Paint mShadePaint = new Paint();
        private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The square around the round frame, in view pixels. It is empty until onSizeChanged, so
         * fitToFrame and crop check isEmpty.
         */
        private final RectF mFrame = new RectF();
        private final Path mShade = new Path();
        private final ScaleGestureDetector mScaleDetector;
        private Bitmap mBitmap;
        private float mLastX, mLastY;

        CropView(Context context) {
            super(context);
            // An alpha of 0x99 dims everything outside the frame to about 60% black.
            mShadePaint.setColor(0x99000000);
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales about the fingers' focus point, so the spot under the fingers stays
                    // put; keepFrameCovered then undoes any zoom-out past the frame.
                    mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        /**
         * May come before or after onSizeChanged. Both call fitToFrame, which does nothing until
         * the picture and the frame both exist, so whichever comes second places the picture.
         */
        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            fitToFrame();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame takes 80% of the shorter side, centred: a 1080 x 1920 view gets an 864 px
            // frame from x 108 to 972 and y 528 to 1392.
            float side = Math.min(w, h) * 0.8f;
            mFrame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
            mShade.reset();
            // EVEN_ODD makes the circle a hole in the rectangle, so the shade covers everything
            // except the frame.
            mShade.setFillType(Path.FillType.EVEN_ODD);
            mShade.addRect(0, 0, w, h, Path.Direction.CW);
            mShade.addCircle(mFrame.centerX(), mFrame.centerY(), side / 2f, Path.Direction.CW);
            // A new size throws away any move or zoom the user made.
            fitToFrame();
        }

        /** the picture just covering the frame, centred on it */
        private void fitToFrame() {
            if (mBitmap == null || mFrame.isEmpty()) {
                return;
            }
            // The larger ratio makes the shorter side fit the frame exactly while the other side
            // overflows it. A 2000 x 1500 picture in an 864 px frame scales by max(0.432, 0.576) =
            // 0.576, to 1152 x 864.
            float scale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                    mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
        }

        private RectF imageBounds() {
            RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // Only scales and translations reach mMatrix, so the mapped box is the picture's exact
            // outline on screen.
            mMatrix.mapRect(bounds);
            return bounds;
        }

        private void keepFrameCovered() {
            RectF bounds = imageBounds();
            // If the picture is zoomed out too far, it grows about the frame's centre just enough
            // for both sides to cover the frame, and is then measured again.
            if (bounds.width() < mFrame.width() || bounds.height() < mFrame.height()) {
                float grow = Math.max(mFrame.width() / bounds.width(), mFrame.height() / bounds.height());
                mMatrix.postScale(grow, grow, mFrame.centerX(), mFrame.centerY());
                bounds = imageBounds();
            }
            // With each side now at least the frame's size, at most one edge per axis can sit
            // inside the frame. For example, a left edge at 150 against a frame starting at 108
            // gives dx = -42, which moves it back flush.
            float dx = 0, dy = 0;
            if (bounds.left > mFrame.left) {
                dx = mFrame.left - bounds.left;
            } else if (bounds.right < mFrame.right) {
                dx = mFrame.right - bounds.right;
            }
            if (bounds.top > mFrame.top) {
                dy = mFrame.top - bounds.top;
            } else if (bounds.bottom < mFrame.bottom) {
                dy = mFrame.bottom - bounds.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null) {
                return false;
            }
            // The scale detector sees each event first so it can track pinches. Moves made during
            // a pinch or with two fingers are left to it.
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    // Updated even during a pinch, so a drag that resumes afterwards does not jump
                    // by the distance the fingers moved meanwhile.
                    mLastX = event.getX();
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // go on from the finger that stays down
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    mLastX = event.getX(stays);
                    mLastY = event.getY(stays);
                    break;
                default:
                    break;
            }
            // Returns true for every event once a picture is set, so the view keeps receiving the
            // gesture that follows ACTION_DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null) {
                return;
            }
            // The order gives the picture first, then the shade over it, then the white ring on
            // top.
            canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
            canvas.drawPath(mShade, mShadePaint);
            canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2f, mFramePaint);
        }

        /**
         * The part of the picture inside the frame's square, scaled to size x size; null before
         * the view has a picture and a size.
         */
        Bitmap crop(int size) {
            if (mBitmap == null || mFrame.isEmpty()) {
                return null;
            }
            Matrix inverse = new Matrix();
            if (!mMatrix.invert(inverse)) {
                return null;
            }
            // Maps the frame back into picture pixels. With the 2000 x 1500 picture fitted at
            // 0.576 and centred (left at -36, top at 528), the frame becomes 250, 0, 1750, 1500, a
            // 1500 px square.
            RectF src = new RectF(mFrame);
            inverse.mapRect(src);
            // Rounding and clamping keep createBitmap inside the bitmap; a box that ends up a
            // pixel off square is absorbed by the final scaling.
            int left = Math.max(0, Math.round(src.left));
            int top = Math.max(0, Math.round(src.top));
            int right = Math.min(mBitmap.getWidth(), Math.round(src.right));
            int bottom = Math.min(mBitmap.getHeight(), Math.round(src.bottom));
            if (right <= left || bottom <= top) {
                return null;
            }
            Bitmap square = Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
            // Filtered scaling to size x size; the 1500 px square is shrunk 7.5 times to 200 px.
            return Bitmap.createScaledBitmap(square, size, size, true);
        }
    }
}
