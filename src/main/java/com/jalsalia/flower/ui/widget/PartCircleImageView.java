/*
 * Shows a view-sized window cut from a larger bitmap inside a circle image view, so callers can
 * move which region appears. setoriginalImage copies the bitmap and keeps that copy both strongly
 * and weakly, setPosition crops from the copy at (x, y), and clear recycles the copy and drops
 * both references, after which setPosition returns at once until a new image is set.
 */
package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;

public class PartCircleImageView extends CircleImageView {

	/**
	 * Weak reference to the copy; adaptedImageHolder keeps it reachable until clear is called.
	 */
	private WeakReference<Bitmap> adaptedImage;

	private Bitmap adaptedImageHolder;

	public PartCircleImageView(Context context) {
		super(context);
	}

	public PartCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PartCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setoriginalImage(Bitmap bmp) {
		Bitmap bitmap = Bitmap.createBitmap(bmp);
		adaptedImageHolder = bitmap;
		adaptedImage = new WeakReference<Bitmap>(bitmap);
		setImageBitmap(adaptedImage.get());
	}

	public void setPosition(int x, int y) {
		// Does nothing before layout gives the view a height, or when no copy is held.
		if (adaptedImage == null || adaptedImage.get() == null || getHeight() <= 0) {
			return;
		}
		Bitmap bitmap;
		if (y >= 0) {
			// The crop must lie inside the copy, so x plus the view width and y plus the view
			// height may not exceed its size, or createBitmap rejects the region.
			bitmap = Bitmap.createBitmap(adaptedImage.get(), x, y, getWidth(), getHeight());
			setImageBitmap(bitmap);
		} else {
			// A negative y shifts the image down: with height 100 and y = -30, the top 70 rows are
			// cropped and drawn 30 pixels down, leaving the first 30 rows blank; at y of -100 or
			// less the view is left unchanged.
			if (getHeight() + y > 0) {
				Bitmap partOfAdaptedImage = Bitmap.createBitmap(adaptedImage.get(), x, 0, getWidth(),
						getHeight() + y);
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(), partOfAdaptedImage.getConfig());
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(partOfAdaptedImage, 0, -y, null);
		        partOfAdaptedImage.recycle();
				setImageBitmap(bitmap);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void clear() {
		if(adaptedImage == null || adaptedImage.get() == null || adaptedImage.get().isRecycled()){
			return;
		}
		adaptedImage.get().recycle();
		adaptedImage = null;
		adaptedImageHolder = null;
	
	}
}
