package com.jalsalia.flower.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when ImageLoader has put a picture into its view.
 */
public interface ImageLoaderListener {

    void onLoadingComplete(ImageView imageView, Bitmap bitmap);
}
