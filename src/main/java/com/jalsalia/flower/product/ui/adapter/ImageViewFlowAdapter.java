/*
 * Pager adapter that shows one page per image URL, with at least one page even for a null or empty
 * list. Page views are created lazily in instantiateItem and cached by position in mViews, so a
 * page removed in destroyItem is reused when it comes back. Each image is loaded with AQuery, and
 * its callback stores the HTTP status code in the page's tag. A tap reloads the image when that
 * status is not 200, and opens ProductDetailsLargeImageActivity when it is.
 */
package com.jalsalia.flower.product.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.ui.activity.ProductDetailsLargeImageActivity;

import java.util.ArrayList;

/**
 * 图片ViewPager的Adapter
 * 
 */
public class ImageViewFlowAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * One slot per page, null until the page is first built. Its size is fixed at getCount() in
     * the constructor.
     */
    private ArrayList<View> mViews = new ArrayList<View>();

    private ArrayList<String> mMiddleImageUrlList;

    private AQuery mAQuery;

    private Bitmap mDefaultBitmap;

    public ImageViewFlowAdapter(Context context, ArrayList<String> middleImageUrlList) {
        mContext = context;

        mMiddleImageUrlList = middleImageUrlList;
        // The list must be assigned before this call, because getCount reads it to size the cache.
        int size = getCount();
        for (int i = 0; i < size; i++) {
            mViews.add(null);
        }

        mAQuery = new AQuery(context);

        mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.new_image_default);
    }

    @Override
    public int getCount() {
        // A null or empty list still gives one page, which shows only the default image and has no
        // tap handler.
        if (mMiddleImageUrlList == null || mMiddleImageUrlList.size() == 0) {
            return 1;
        }
        return mMiddleImageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached page is added back as is, keeping its image, tag and click listener.
        View v = mViews.get(position);
        if (v != null) {
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            final RelativeLayout imageItem;        	
            imageItem = (RelativeLayout)LayoutInflater.from(mContext).inflate(
                        R.layout.layout_image_panel_item, null);        		
            final ImageView img = (ImageView) imageItem.findViewById(R.id.img);
        	container.addView(imageItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	mViews.set(position, imageItem);
        	
            // image
            if (mMiddleImageUrlList != null && mMiddleImageUrlList.size() > position) {
                // AQuery arguments: no memory cache, file cache on, target width 400, the default
                // drawable as fallback. The callback records the status code for the tap handler.
                mAQuery.id(img)
                        .image(mMiddleImageUrlList.get(position), false, true, 400,
                                R.drawable.new_image_default, new BitmapAjaxCallback() {

                                    @Override
                                    protected void callback(String url, ImageView iv, Bitmap bm,
                                            AjaxStatus status) {
                                        super.callback(url, iv, bm, status);
                                        imageItem.setTag(status.getCode());
                                    }
                                });
                imageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// A null tag means no load result yet, so taps before the first callback
                    	// do nothing.
                    	if(v.getTag()!=null){
                    		// Any status other than 200 triggers a fresh load with the same
                    		// settings, which then replaces the tag.
                    		if(((Integer)v.getTag()).intValue() != 200 ){
                    			mAQuery.id((ImageView)imageItem.findViewById(R.id.img)).image(mMiddleImageUrlList.get(position), false, true, 400,
                    					R.drawable.new_image_default, new BitmapAjaxCallback() {
		                                    @Override
		                                    protected void callback(String url, ImageView iv, Bitmap bm,
		                                    		AjaxStatus status) {
		                                        super.callback(url, iv, bm, status);
		                                        imageItem.setTag(status.getCode());
		                                    }
		                                });
                    		}else{
                                ProductDetailsLargeImageActivity.startMe(mContext, mMiddleImageUrlList.get(position));
                            }
                    	}
                    }
                });
            }
            
            img.setImageBitmap(mDefaultBitmap);
            
            v = imageItem;
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the pager. It stays in mViews for reuse.
        container.removeView((View) object);
    }

    /**
     * Returns the cached view, or null if the position is out of range or the page has not been
     * built yet.
     */
    public View getItemView(int position) {
        if (mViews != null && position < mViews.size()) {
            return mViews.get(position);
        }
        return null;

    }   	
}
