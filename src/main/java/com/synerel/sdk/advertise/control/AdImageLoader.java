package com.synerel.sdk.advertise.control;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * Shows an ad's picture in an ImageView, kept in memory and on disk (AQuery).
 */
public class AdImageLoader {

    private final AQuery mAQuery;

    public AdImageLoader(Context context) {
        mAQuery = new AQuery(context.getApplicationContext());
    }

    /** The picture at url into the view; placeholderResId (0: none) shows until it arrives and if it fails. */
    public void DisplayImage(String url, int placeholderResId, ImageView imageView) {
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        if (url != null && url.length() > 0) {
            mAQuery.id(imageView).image(url, true, true, 0, placeholderResId);
        }
    }
}
